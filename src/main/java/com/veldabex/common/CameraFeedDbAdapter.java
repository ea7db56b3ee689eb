/*
 * Reads and edits the camera database shipped as an asset. It answers queries for states, camera
 * groups, single cameras, rest areas and map locations. open must run before any query, because it
 * sets the static database handle they all use and stores the saved "Area" preference that most of
 * them filter by. Camera rows leave with their url rewritten through
 * TrafficApplication.getCameraImageUrl, and a camera whose type is "video" is marked as video in
 * that call. Inserts go through the nested DatabaseHelper, which skips cameras with a zero
 * coordinate, and addCamera deletes a same-named row first only when the new one will be kept.
 */
package com.veldabex.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * SQLiteAssetHelper opens the database packaged in the app's assets under the name passed to the
 * constructor.
 */
public class CameraFeedDbAdapter extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "Cameras.db";
    private static final int DATABASE_VERSION = 2;
    private static final String US_CAMERAS_DATABASE_NAME = "usacameras-v8-android.db";
    /**
     * The database handle and its helper are static, so every instance shares them. Each open call
     * replaces the handle.
     */
    private static SQLiteDatabase mUSCameraDb;
    private static DatabaseHelper mUSCamerasHelper;
    private SharedPreferences app_preferences;
    private String area;

    public CameraFeedDbAdapter(Context context) {
        super(context, US_CAMERAS_DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Reads the "Area" preference, which may be null, and opens the database. On the first call in
     * the process it creates the static DatabaseHelper on the same file and switches the shared
     * handle to that helper's connection.
     */
    public CameraFeedDbAdapter open(Context context) throws SQLException {
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        area = app_preferences.getString("Area", null);
        mUSCameraDb = getWritableDatabase();
        if (mUSCamerasHelper == null) {
            mUSCamerasHelper = new DatabaseHelper(context, US_CAMERAS_DATABASE_NAME, null, DATABASE_VERSION);
            mUSCameraDb = mUSCamerasHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Returns each distinct state in CAMERAFEED, sorted. A query error is printed and an empty or
     * partial list is returned.
     */
    public ArrayList<String> getUSCameraAreas() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            String sql = "select distinct state from CAMERAFEED order by state";
            Cursor cursor = mUSCameraDb.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e);

        }
        return list;
    }

    public ArrayList<String> getGroups() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // String.valueOf turns a null area into the text "null", so with no saved area the
            // query matches only a state stored under that text.
            String sql = "select distinct groupname from CAMERAFEED where state = ? order by groupname";
            Cursor cursor = mUSCameraDb.rawQuery(sql, new String[]{String.valueOf(this.area)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e);
        }
        return list;
    }

    /**
     * Returns the first camera with this exact name. When none exists, it returns a new CameraFeed
     * with no fields set instead of null.
     */
    public CameraFeed getCamera(String name) {
        String sql = "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED where name = ? ";

        CameraFeed cameraFeed = new CameraFeed();
        Cursor cursor = mUSCameraDb.rawQuery(sql, new String[]{String.valueOf(name)});
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            cameraFeed.setId(cursor.getInt(0));
            cameraFeed.setParentid(cursor.getInt(1));
            cameraFeed.setName(cursor.getString(2));
            cameraFeed.setUrl(cursor.getString(3));
            cameraFeed.setGroupName(cursor.getString(4));
            cameraFeed.setLat(cursor.getString(5));
            cameraFeed.setLon(cursor.getString(6));
            cameraFeed.setType(cursor.getString(7));
            cameraFeed.setState(cursor.getString(8));
            // The video flag passed to getCameraImageUrl is true only for type "video"; every
            // other type is treated as an image.
            if (cameraFeed.getType().equals("video"))
                cameraFeed.setUrl(TrafficApplication.getCameraImageUrl(true, cameraFeed.getUrl()));
            else
                cameraFeed.setUrl(TrafficApplication.getCameraImageUrl(false, cameraFeed.getUrl()));
        }

        cursor.close();
        return cameraFeed;
    }

    public ArrayList<RestAreaFeed> getRestAreas() {
        ArrayList<RestAreaFeed> list = new ArrayList<RestAreaFeed>();
        try {
            // The rest area table is keyed by state abbreviation, so the area name is first looked
            // up in the states table. With no match, or a null abbreviation, the empty string is
            // used.
            String state = "";
            String sql = "select name, abbreviation from states where name = ?";
            Cursor cursor = mUSCameraDb.rawQuery(sql, new String[]{String.valueOf(this.area)});

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                if (cursor.getString(1) != null)
                    state = cursor.getString(1);
                else
                    state = "";
            }

            cursor.close();
            sql = "select _id, name, latitude, longitude, state, info from RestAreas where state = ?";
            cursor = mUSCameraDb.rawQuery(sql, new String[]{state});
            cursor.moveToFirst();
            // Reading stops at the first row whose latitude is null, and rows after it are not
            // returned.
            while (!cursor.isAfterLast() && (cursor.getString(2) != null)) {
                RestAreaFeed location = new RestAreaFeed();
                location.setId(cursor.getInt(0));
                location.setName(cursor.getString(1));
                location.setLat(cursor.getString(2));
                location.setLon(cursor.getString(3));
                location.setArea(cursor.getString(4));
                if (cursor.getString(5) != null)
                    location.setInfo(cursor.getString(5));
                else
                    location.setInfo("");
                list.add(location);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e);
        }
        return list;
    }

    public ArrayList<LocationFeed> getLocations() {
        ArrayList<LocationFeed> list = new ArrayList<LocationFeed>();
        try {
            // lat != '0' drops locations stored with a zero latitude. As with rest areas, a null
            // latitude ends the scan.
            String sql = "select _id, name, lat, lon, area, zoom from locations where area = ? and lat != '0'";
            Cursor cursor = mUSCameraDb.rawQuery(sql, new String[]{String.valueOf(this.area)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && (cursor.getString(2) != null)) {
                LocationFeed location = new LocationFeed();
                location.setId(cursor.getInt(0));
                location.setName(cursor.getString(1));
                location.setLat(cursor.getString(2));
                location.setLon(cursor.getString(3));
                location.setArea(cursor.getString(4));
                location.setZoom(cursor.getString(5));
                list.add(location);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e);
        }
        return list;
    }

    public ArrayList<CameraFeed> getCameras(String groupName, Resources resources) {
        ArrayList<CameraFeed> list = new ArrayList<CameraFeed>();
        // A missing area falls back to the name from the app resources and is stored in the field,
        // so later calls reuse it.
        if (this.area == null || this.area.length() == 0) {
            this.area = TrafficApplication.getAreaName(resources);
        }
        String sql;
        String[] args;
        // Two groups get a geographic order: Colorado I-25 cameras by latitude, along the
        // north-south route, and I-70 cameras by longitude. Any other non-empty group is
        // unordered, and an empty group name returns every camera in the area.
        if (this.area.equals("Colorado") && groupName.equals("I-25")) {
            sql = "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED where groupName = ? and state = ? order by lat";
            args = new String[]{groupName, this.area};
        } else if (this.area.equals("Colorado") && groupName.equals("I-70")) {
            sql = "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED where groupName = ? and state = ? order by lon";
            args = new String[]{groupName, this.area};
        } else if (groupName.length() > 0) {
            sql = "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED where groupName = ? and state = ? ";
            args = new String[]{groupName, this.area};
        } else {
            sql = "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED where state = ? ";
            args = new String[]{this.area};
        }

        Cursor cursor = mUSCameraDb.rawQuery(sql, args);
        cursor.moveToFirst();

        // The scan ends at the first row with a null name; rows without a url are skipped but do
        // not end it.
        while (!cursor.isAfterLast() && (cursor.getString(2) != null)) {
            CameraFeed cameraFeed = new CameraFeed();
            cameraFeed.setId(cursor.getInt(0));
            cameraFeed.setParentid(cursor.getInt(1));
            cameraFeed.setName(cursor.getString(2));
            if (cameraFeed.getName().contains("SB @ 40th Avenue")) {
                Log.i("Name:", cameraFeed.getName());
            }
            cameraFeed.setUrl(cursor.getString(3));
            cameraFeed.setGroupName(cursor.getString(4));
            cameraFeed.setLat(cursor.getString(5));
            cameraFeed.setLon(cursor.getString(6));
            cameraFeed.setType(cursor.getString(7));
            cameraFeed.setState(cursor.getString(8));

            // Skip cameras without a url
            if (cameraFeed.getUrl() == null || cameraFeed.getUrl().length() == 0) {
                cursor.moveToNext();
                continue;
            }

            if (cameraFeed.getType().equals("video"))
                cameraFeed.setUrl(TrafficApplication.getCameraImageUrl(true, cameraFeed.getUrl()));
            else
                cameraFeed.setUrl(TrafficApplication.getCameraImageUrl(false, cameraFeed.getUrl()));
            list.add(cameraFeed);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The old row is deleted only when both coordinates are non-zero. For lat "0" and lon
     * "-105.2", no delete happens and addCameraFeed returns -1, so an existing camera of that name
     * is kept. Float.parseFloat throws on null or non-numeric text.
     */
    public Long addCamera(Resources resources, CameraFeed camera) {
        // First delete any existing feed, unless the new one has no location and is skipped
        if (Float.parseFloat(camera.getLat()) != 0.0 && Float.parseFloat(camera.getLon()) != 0.0)
            this.deleteCamera(camera.getName());
        return mUSCamerasHelper.addCameraFeed(camera, mUSCameraDb);
    }

    public boolean deleteCamera(String name) {
        // Returns true only when exactly one row was removed. Deleting two rows with the same name
        // returns false even though both are gone.
        return mUSCameraDb.delete("CAMERAFEED", "name = ?", new String[]{String.valueOf(name)}) == 1;
    }

    /**
     * Serves as the insert path for addCamera. onCreate creates no tables, and onUpgrade only
     * calls it, so the schema comes from the shipped asset.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context,
                              String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        public Long addCameraFeed(CameraFeed cameraFeed, SQLiteDatabase writableDb) {
            Long key = -1L;
            float lat = Float.parseFloat(cameraFeed.getLat());
            float lon = Float.parseFloat(cameraFeed.getLon());

            // A camera with a zero coordinate is not stored, and the method returns -1 as its key.
            if (lat == 0.0 || lon == 0.0) {
                Log.i("AddCAmeraFeed", "Skip cameras with no location");
                return key;
            }

            ContentValues values = new ContentValues();
            values.put("_id", cameraFeed.getId());
            values.put("parentid", cameraFeed.getParentid());
            values.put("name", cameraFeed.getName());
            values.put("url", cameraFeed.getUrl());
            values.put("groupName", cameraFeed.getGroupName());
            values.put("lat", cameraFeed.getLat());
            values.put("lon", cameraFeed.getLon());
            values.put("type", cameraFeed.getType());
            values.put("state", cameraFeed.getState());

            // insert returns the new row id, or -1 on failure. The "_id" column is the null-column
            // hack that insert requires for empty value sets.
            key = writableDb.insert("CAMERAFEED", "_id", values);

            return key;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
