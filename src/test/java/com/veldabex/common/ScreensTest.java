/*
 * Drives each screen under Robolectric the way a user would, with Idaho stored as the area. A
 * screen is started with string extras, its list is read and tapped through the AreaTestCase
 * helpers, and the next intent it starts is checked for its target and extras. The map test counts
 * live timer threads to make sure camera reloads stop. The last test compares the free and
 * purchased layouts.
 */
package com.veldabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.device.ads.AdLayout;
import com.bravelia.idaho.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AreaTestCase {

    /**
     * Extras come as name/value pairs, so an odd count throws on the missing value. setup() runs
     * create, start and resume before the activity is returned.
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Every list screen uses the id listView1 for its list.
     */
    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.listView1);
    }

    private static Intent next(Activity screen) {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity, or null if none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void camerasListOpensEachCameraByItsTypeAndViewAllOpensTheGrid() throws Exception {
        // The US-20 group holds only a video camera, which opens the video screen. I-84's image
        // cameras open CameraViewActivity instead.
        CamerasListActivity screen = start(CamerasListActivity.class, "name", "US-20");
        assertEquals(Arrays.asList("US-20 at Idaho Falls"), rows(list(screen)));
        tap(list(screen), "US-20 at Idaho Falls");
        Intent video = next(screen);
        assertEquals(CameraVideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("US-20 at Idaho Falls", video.getStringExtra("name"));

        screen = start(CamerasListActivity.class, "name", "I-84");
        assertEquals(Arrays.asList("I-84 at Broadway", "I-84 at Eisenman"), rows(list(screen)));
        tap(list(screen), "I-84 at Eisenman");
        assertEquals(CameraViewActivity.class.getName(), next(screen).getComponent().getClassName());

        // View all passes the group name on to the grid screen in the same "name" extra.
        screen.findViewById(R.id.viewall).performClick();
        Intent grid = next(screen);
        assertEquals(CamerasGridViewActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("I-84", grid.getStringExtra("name"));
    }

    @Test
    public void cameraViewShowsTheCameraAndKeepsItAsAFavorite() {
        CameraViewActivity screen = start(CameraViewActivity.class, "name", "I-84 at Broadway");
        assertEquals("I-84 at Broadway", screen.getTitle().toString());
        assertEquals("I-84 at Broadway", ((TextView) screen.findViewById(R.id.camera_name)).getText().toString());
        // A drawable is already set right after start, before any image could have arrived.
        assertNotNull(((ImageView) screen.findViewById(R.id.image)).getDrawable());
        screen.findViewById(R.id.add_to_favorites).performClick();
        // Mode 0 is MODE_PRIVATE. The file is the one CameraViewActivity.PREF_FILE_NAME names.
        assertEquals("I-84 at Broadway", context.getSharedPreferences("PrefFile", 0).getString("I-84 at Broadway", null));
    }

    @Test
    public void cameraVideoViewPlaysTheStreamAndKeepsItAsAFavorite() {
        CameraVideoViewActivity screen = start(CameraVideoViewActivity.class, "name", "US-20 at Idaho Falls");
        assertEquals("http://localhost/idaho/us20-idaho-falls.m3u8",
                shadowOf((VideoView) screen.findViewById(R.id.videoView1)).getVideoURIString());
        screen.findViewById(R.id.add_to_favorites).performClick();
        assertEquals("US-20 at Idaho Falls",
                context.getSharedPreferences("PrefFile", 0).getString("US-20 at Idaho Falls", null));
    }

    @Test
    public void camerasGridShowsTheGroupAndOpensACamera() throws Exception {
        CamerasGridViewActivity screen = start(CamerasGridViewActivity.class, "name", "I-84");
        AdapterView<?> grid = screen.findViewById(R.id.gridView1);
        assertEquals(Arrays.asList("I-84 at Broadway", "I-84 at Eisenman"), rows(grid));
        tap(grid, "I-84 at Broadway");
        Intent camera = next(screen);
        assertEquals(CameraViewActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("I-84 at Broadway", camera.getStringExtra("name"));
    }

    @Test
    public void cameraAreasListsTheCitiesAndOpensTheMapAtOne() throws Exception {
        CameraAreasListActivity screen = start(CameraAreasListActivity.class);
        // This list includes Twin Falls, which the weather list leaves out.
        assertEquals(Arrays.asList("Boise", "Idaho Falls", "Pocatello", "Twin Falls"), rows(list(screen)));
        tap(list(screen), "Twin Falls");
        Intent map = next(screen);
        assertEquals(TrafficMapActivity.class.getName(), map.getComponent().getClassName());

        // The map is started from the captured intent, so it receives the extras the areas list
        // put in for Twin Falls.
        TrafficMapActivity mapScreen = Robolectric.buildActivity(TrafficMapActivity.class, map).setup().get();
        GoogleMap googleMap = ((MapFragment) mapScreen.getFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(42.5558, googleMap.getCamera().target.latitude, 1e-4);
        assertEquals(12f, googleMap.getCamera().zoom, 0f);
        mapScreen.finish();
    }

    @Test
    public void trafficMapShowsMarkersMovesToALocationAndShowsATappedCamera() throws Exception {
        // A baseline of timer threads, so the later checks still hold when other tests have left
        // timers running.
        int timers = reloadTimers();
        ActivityController<TrafficMapActivity> controller = Robolectric.buildActivity(TrafficMapActivity.class, new Intent()
                .putExtra("name", "Boise").putExtra("lat", "43.6150").putExtra("lon", "-116.2023").putExtra("zoom", "11")).setup();
        TrafficMapActivity screen = controller.get();
        GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
        // Markers arrive through the screen's own background work, so the test waits for them.
        waitFor(() -> !map.getMarkers().isEmpty());
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Cameras come first in the database's order, then the rest areas.
        assertEquals(Arrays.asList("I-84 at Broadway", "I-84 at Eisenman", "I-86 at Pocatello", "US-20 at Idaho Falls",
                "Boise Rest Area", "Bliss Rest Area"), titles);

        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        assertEquals("Pocatello", menu.getItem(2).getTitle().toString());
        // The menu has one item per located place. Picking Pocatello moves the camera to its
        // longitude at zoom 12.
        assertTrue(screen.onOptionsItemSelected(menu.getItem(2)));
        assertEquals(-112.4455, map.getCamera().target.longitude, 1e-4);
        assertEquals(12f, map.getCamera().zoom, 0f);

        View image = screen.findViewById(R.id.image);
        // A marker tap goes to the screen's click listener or info-window adapter. The second tap
        // replaces the first, so URL ends up as Eisenman's image.
        map.tap(map.getMarkers().get(0));
        map.tap(map.getMarkers().get(1));
        waitFor(() -> screen.URL.equals("http://localhost/idaho/i84-eisenman.jpg"));
        assertEquals(View.VISIBLE, image.getVisibility());
        // At most one timer above the baseline means the reload started for the first marker was
        // stopped when the second replaced it.
        waitFor(() -> reloadTimers() <= timers + 1);
        // A tap on open map, away from markers, hides the image.
        map.tap(new LatLng(43.6, -116.2));
        assertEquals(View.GONE, image.getVisibility());
        controller.destroy();
        // Destroying the screen must stop its last reload timer.
        waitFor(() -> reloadTimers() <= timers);
    }

    /** The live threads of java.util.Timer, which the map's camera reloads run on. */
    private static int reloadTimers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number, so any timer in the JVM is
            // counted, not only the map's.
            if (thread.isAlive() && thread.getName().startsWith("Timer-")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void weatherAndTravelOpenTheirPageOfAPlace() throws Exception {
        WeatherAreasListActivity weather = start(WeatherAreasListActivity.class);
        assertEquals(Arrays.asList("Boise", "Idaho Falls", "Pocatello"), rows(list(weather)));
        tap(list(weather), "Boise");
        Intent page = next(weather);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is built from the stored lat and lon strings exactly as they are.
        assertEquals("http://mobile.weather.gov/index.php?lat=43.6150&lon=-116.2023", page.getStringExtra("url"));

        TravelAreasListActivity travel = start(TravelAreasListActivity.class);
        tap(list(travel), "Idaho Falls");
        assertEquals("http://en.m.wikivoyage.org/wiki/Idaho_Falls", next(travel).getStringExtra("url"));
    }

    @Test
    public void webViewLoadsItsUrlOrTheWeatherOfItsPlace() {
        WebViewActivity screen = start(WebViewActivity.class, "name", "Boise", "url", "http://en.m.wikivoyage.org/wiki/Boise");
        assertEquals("http://en.m.wikivoyage.org/wiki/Boise",
                shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());

        screen = start(WebViewActivity.class, "name", "Boise", "lat", "43.5", "lon", "-116.25");
        // When lat and lon are given instead of a url, they are formatted to six decimals: 43.5
        // becomes 43.500000.
        assertEquals("http://mobile.weather.gov/index.php?lat=43.500000&lon=-116.250000",
                shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void theFreeVariantShowsAnAdAndAPurchasedOneNone() {
        ViewGroup layout = start(WeatherAreasListActivity.class).findViewById(R.id.mainLayout);
        // In the free variant the ad is the layout's last child. The list's positive height shows
        // the ad has not taken all the space.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdLayout);
        assertTrue(layout.findViewById(R.id.listView1).getHeight() > 0);

        // The flag stays set on the shared application object for the rest of this test, so the
        // second layout holds only its own child.
        TrafficApplication.getApplication().setPurchased(true);
        layout = start(WeatherAreasListActivity.class).findViewById(R.id.mainLayout);
        assertEquals(1, layout.getChildCount());
    }
}
