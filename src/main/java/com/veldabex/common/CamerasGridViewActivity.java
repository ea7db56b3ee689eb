/*
 * Loads the cameras of the group named by the "name" extra from CameraFeedDbAdapter and shows each
 * in a grid cell with its fetched image and its name. A tap opens the video or still-image screen
 * for that camera and hands it the camera's name.
 */
package com.veldabex.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.idaho.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

/**
 * Shows every camera of the group named in extra "name" at once, each with its image.
 */
public class CamerasGridViewActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * The grid adapter and onItemClick share this list, so a tapped position indexes the same feed
     * drawn in that cell.
     */
    ArrayList<CameraFeed> cameras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_grid_layout);
        // A missing extra becomes "" and is passed to getCameras unchanged.
        String name = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : "";
        cameras = new CameraFeedDbAdapter(this).open(this).getCameras(name, getResources());

        GridView grid = (GridView) findViewById(R.id.gridView1);
        grid.setAdapter(new ArrayAdapter<CameraFeed>(this, 0, cameras) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell handed back by the grid is reused; a new one is inflated only
                // when none is given.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.camera_list_item, parent, false);
                }
                CameraFeed feed = getItem(position);
                // R.drawable.webcam is the placeholder the helper shows in place of the camera
                // image from the feed's url.
                UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.image), feed.getUrl(),
                        R.drawable.webcam, 6000);
                ((TextView) convertView.findViewById(R.id.text)).setText(feed.getName());
                return convertView;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraFeed feed = cameras.get(position);
        // Only a type of exactly "video" picks the video screen; any other type goes to
        // CameraViewActivity. Only the name is passed on, so the next screen must find the camera
        // by name.
        Class<?> screen = feed.getType().equals("video") ? CameraVideoViewActivity.class : CameraViewActivity.class;
        startActivity(new Intent(this, screen).putExtra("name", feed.getName()));
    }
}
