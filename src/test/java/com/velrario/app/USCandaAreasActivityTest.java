/*
 * Tests the launcher screen that lists the areas of this variant. It checks the list, the
 * filtering as the user types, and that choosing an area stores it and offers a dialog of
 * sections. It also checks that the purchased flag comes from the package name when a
 * USCandaAreasAdapter is built.
 */
package com.velrario.app;

import static com.veldabex.common.AreaTestCase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravelia.idaho.R;
import com.veldabex.common.CamerasListActivity;
import com.veldabex.common.TrafficApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class USCandaAreasActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set up launcher and
     * its list.
     */
    private final USCandaAreasActivity launcher = Robolectric.buildActivity(USCandaAreasActivity.class).setup().get();
    private final ListView areas = launcher.findViewById(R.id.listView1);

    @Test
    public void listsTheAreasWithTheirFlags() {
        // This variant has exactly one area.
        assertEquals(1, areas.getCount());
        View row = areas.getAdapter().getView(0, null, areas);
        assertEquals("Idaho", ((TextView) row.findViewById(R.id.state_view)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.flag_view)).getDrawable());
    }

    @Test
    public void typingNarrowsTheAreas() throws Exception {
        areas.setFilterText("Ohio");
        // List filtering runs asynchronously, so the count is awaited rather than read at once.
        waitFor(() -> areas.getAdapter().getCount() == 0);
        // Filtering ignores case, so "DAH" matches the area.
        areas.setFilterText("DAH");
        waitFor(() -> areas.getAdapter().getCount() == 1);
    }

    @Test
    public void choosingAnAreaStoresItAndACameraGroupOpensItsCameras() {
        areas.performItemClick(areas.getAdapter().getView(0, null, areas), 0, 0);
        // The tap stores the area under "Area", the same key AreaTestCase writes and the ad code
        // reads.
        assertEquals("Idaho", PreferenceManager.getDefaultSharedPreferences(launcher).getString("Area", null));

        AlertDialog sections = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog offers six sections, with Cities at index 3. Item 1 opens the camera list of
        // group I-86.
        assertEquals(6, sections.getListView().getCount());
        assertEquals("Cities", sections.getListView().getItemAtPosition(3));
        shadowOf(sections).clickOnItem(1);
        Intent cameras = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CamerasListActivity.class.getName(), cameras.getComponent().getClassName());
        assertEquals("I-86", cameras.getStringExtra("name"));
    }

    @Test
    public void onlyAPackageNamedProIsPurchased() {
        // Building the adapter sets the application's purchased flag from the package name: a name
        // ending in ".pro" counts as purchased, the base name does not.
        new USCandaAreasAdapter(packageNamed("com.bravelia.idaho.pro"));
        assertTrue(TrafficApplication.getApplication().isPurchased());
        new USCandaAreasAdapter(packageNamed("com.bravelia.idaho"));
        assertFalse(TrafficApplication.getApplication().isPurchased());
    }

    private Context packageNamed(String packageName) {
        // The info is a copy, so the launcher's own ApplicationInfo keeps its real package name.
        // Only getApplicationInfo is overridden.
        final ApplicationInfo info = new ApplicationInfo(launcher.getApplicationInfo());
        info.packageName = packageName;
        return new ContextWrapper(launcher) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }
}
