package com.veldabex.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravelia.idaho.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs with the "Area" setting stored as the launcher stores it when Idaho is chosen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AreaTestCase {

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storeArea() {
        storeArea("Idaho");
    }

    protected void storeArea(String area) {
        // commit rather than apply, so the value is written before a screen or adapter reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Area", area).commit();
    }

    /** Runs the main looper until the screen's own threads and tasks have done what is awaited. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of at least 10 ms, so about 10 s or more pass before the final
        // assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Running the posted main-thread tasks delivers results handed over from background
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The rows of a list once its screen has filled it, each as the name it shows. */
    protected static List<String> rows(AdapterView<?> list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) row(list, i).findViewById(R.id.text)).getText().toString());
        }
        return rows;
    }

    protected static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a fresh row rather than reuse one.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row that shows the name, as a user does. */
    protected static void tap(AdapterView<?> list, String name) throws InterruptedException {
        // The name must be among the shown rows, or position is -1.
        int position = rows(list).indexOf(name);
        // The position also serves as the row id.
        list.performItemClick(row(list, position), position, position);
    }
}
