/*
 * Lists the areas from USCandaAreasAdapter and filters them as the user types. A tap saves the
 * chosen area under the preference key "Area", then shows a dialog of the database's camera groups
 * followed by three fixed section names. Picking an entry opens that group's camera list or that
 * section's screen.
 */
package com.velrario.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravelia.idaho.R;
import com.veldabex.common.CameraAreasListActivity;
import com.veldabex.common.CameraFeedDbAdapter;
import com.veldabex.common.CamerasListActivity;
import com.veldabex.common.TravelAreasListActivity;
import com.veldabex.common.WeatherAreasListActivity;

import java.util.ArrayList;

/**
 * The launcher: lists the areas of this variant, narrowed as the user types, and opens the sections of the one chosen:
 * its camera groups, then its cities, weather and travel pages.
 */
public class USCandaAreasActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * SECTIONS and SECTION_NAMES run in parallel: entry i of one is labelled by entry i of the
     * other, so both must keep the same length and order.
     */
    private static final Class<?>[] SECTIONS = {
            CameraAreasListActivity.class, WeatherAreasListActivity.class, TravelAreasListActivity.class};
    private static final int[] SECTION_NAMES = {R.string.cities, R.string.weather, R.string.travel};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.areas_list_layout);
        ListView areasList = (ListView) findViewById(R.id.listView1);
        areasList.setAdapter(new USCandaAreasAdapter(this));
        areasList.setTextFilterEnabled(true);
        areasList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter view, not from a stored list, so after filtering it is
        // the area actually shown at the tapped row.
        String area = (String) parent.getItemAtPosition(position);
        // commit writes synchronously, so the area is saved before any next screen reads it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("Area", area).commit();

        final ArrayList<String> sections = new CameraFeedDbAdapter(this).open(this).getGroups();
        // groups marks where the database groups end and the fixed sections begin. For example,
        // with 4 groups, which 0 to 3 opens a camera list and which 5 opens SECTIONS[1],
        // WeatherAreasListActivity.
        final int groups = sections.size();
        for (int sectionName : SECTION_NAMES) {
            sections.add(getString(sectionName));
        }
        new AlertDialog.Builder(this).setTitle(area)
                .setItems(sections.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The group's name is sent as the "name" extra, which CamerasListActivity
                        // gets for choosing its cameras.
                        if (which < groups) {
                            startActivity(new Intent(USCandaAreasActivity.this, CamerasListActivity.class)
                                    .putExtra("name", sections.get(which)));
                        } else {
                            startActivity(new Intent(USCandaAreasActivity.this, SECTIONS[which - groups]));
                        }
                    }
                }).show();
    }
}
