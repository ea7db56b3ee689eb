/*
 * Shows a traffic map centred on coordinates passed in the launching intent, then adds camera and
 * rest-area markers read from CameraFeedDbAdapter once LoadCamerasTask finishes. When a marker's
 * info window is drawn, CustomInfoWindowAdapter records the marker, prepares the camera view and
 * starts LoadCameraTask, which resolves the camera's feed address into the shared URL field on a
 * background thread. A video, image or web view, chosen by the TrafficApplication mode checks,
 * then shows that feed, and ReloadWebView or ReloadImageView refresh it every three seconds on the
 * single reloadTimer. A tap on the map hides the camera view, and the options menu recentres the
 * map on a saved location.
 */
package com.veldabex.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.idaho.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficMapActivity extends AppCompatActivity implements GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {

  public static final String PREF_FILE_NAME = "PrefFile";

  private AdView mAdView;

  private Button back;
  private Button add_to_favorites;
  /**
   * Written by SetupCameraView on a background thread and read on the UI thread by LoadCameraTask
   * and both reload tasks; it stays empty until a camera is resolved, and a failed lookup leaves
   * the previous camera's address in place.
   */
  String URL = "";
  /**
   * Last address loaded by ReloadWebView, so the web view reloads only when URL changes, not on
   * every timer tick.
   */
  String oldURL = "";


  GoogleMap map;
  VideoView view;
  private Marker marker;



  double xmin = Double.MAX_VALUE;
  double ymin = Double.MAX_VALUE;
  double xmax = -Double.MAX_VALUE;
  double ymax = -Double.MAX_VALUE;
  private AdLayout mAdLayout;

  private ArrayList<RestAreaFeed> restareas;

  private ArrayList<LocationFeed> locations = new ArrayList<LocationFeed>();

  String name;
  String latString;
  String lonString;
  String zoomString;
  CameraFeed selectedCamera;
  /**
   * Refilled by AddCameras; the marker titles made from these names are later passed back to
   * getCamera to find the clicked camera.
   */
  ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
  CameraFeedDbAdapter dbAdapter;

  ProgressDialog dialog;
  /**
   * Shared by both reload task types: each new task cancels the timer stored here before
   * scheduling its own, so only the most recent camera view keeps refreshing, and onDestroy
   * cancels whichever is left.
   */
  Timer reloadTimer;


  // Called when the activity is first created.

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.map);
    dbAdapter = new CameraFeedDbAdapter(this);
    // The adapter returned by open is the one kept and used from here on.
    dbAdapter = dbAdapter.open(this);
    if (getIntent().hasExtra("name"))
      name = getIntent().getStringExtra("name");
    if (getIntent().hasExtra("lat"))
      latString = getIntent().getStringExtra("lat");
    if (getIntent().hasExtra("lon"))
      lonString = getIntent().getStringExtra("lon");
    if (getIntent().hasExtra("zoom"))
      zoomString = getIntent().getStringExtra("zoom");

    // The lat, lon and zoom extras must all be present and numeric text, because Float.parseFloat
    // rejects null or malformed input.
    float lat = Float.parseFloat(latString);
    float lon = Float.parseFloat(lonString);
    float zoom = Float.parseFloat(zoomString);
    // This runs while the map field is still null, so it installs the marker, info-window and
    // click listeners; it turns zoom controls off, which the call at 117 turns back on.
    setUpMapIfNeeded();

    map = ((MapFragment) this.getFragmentManager().findFragmentById(R.id.map)).getMap();
    LatLng center = new LatLng(lat, lon);
    map.setMyLocationEnabled(true);
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));

    map.setTrafficEnabled(true);
    map.setOnMapClickListener(this);
    map.getUiSettings().setZoomControlsEnabled(true);

    AddAdView();

    // Markers are added in this task's onPostExecute, so they appear only after the camera,
    // traffic layer and listeners above are set.
    LoadCamerasTask task = new LoadCamerasTask();
    task.execute();

  }

  @Override
  protected void onDestroy() {
    // Stops the reload timer so it posts no more UI work once the activity is gone.
    if (reloadTimer != null)
      reloadTimer.cancel();
    if (mAdLayout != null)
      mAdLayout.destroy();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // After onCreate the map is already set, so this does nothing unless the earlier lookup
    // returned null.
    setUpMapIfNeeded();
  }

  /**
   * Configures the map only once, the first time the fragment yields a non-null map.
   */
  private void setUpMapIfNeeded() {
    // Do a null check to confirm that we have not already instantiated the map.
    if (map == null) {
      // Try to obtain the map from the MapFragment.
      map = ((MapFragment) this.getFragmentManager().findFragmentById(R.id.map))
              .getMap();
      // Check if we were successful in obtaining the map.
      if (map != null) {
        setUpMap();
      }
    }
  }

  private void setUpMap() {
    map.getUiSettings().setZoomControlsEnabled(false);
    map.setInfoWindowAdapter(new CustomInfoWindowAdapter());

    map.setOnMarkerClickListener(this);
    map.setOnInfoWindowClickListener(this);
  }

  /**
   * Adds one rest-area marker per stored entry with usable coordinates; a lat or lon of exactly
   * "0" is skipped before parsing, and the numeric check at 174 also catches text such as "0.0",
   * which passes the string test but parses to zero.
   */
  private void AddRestAreas()
  {
    dbAdapter = new CameraFeedDbAdapter(this);
    dbAdapter = dbAdapter.open(this);
    restareas = dbAdapter.getRestAreas();
    for (RestAreaFeed rest : restareas){
      if (rest.getLon().equals("0") || rest.getLat().equals("0")) {
        Log.i("MapView","No a valid map point");
        continue;
      }
      float lon = Float.parseFloat(rest.getLon());
      float lat = Float.parseFloat(rest.getLat());
      if (lon != 0.0 && lat != 0.0){
        LatLng marker = new LatLng(lat, lon);
        MarkerOptions options = new MarkerOptions().position(marker)
            .title(rest.getName()).snippet(rest.getInfo())
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.restarea));
        map.addMarker(options);
      } else {
        Log.i("MapView","No a valid map point");
      }
    }
  }

  /**
   * Adds one camera marker per stored camera, titled with the camera name and using its group name
   * as the snippet; coordinates equal to "0" or parsing to zero are skipped exactly as in
   * AddRestAreas.
   */
  private void AddCameras()
  {
    dbAdapter = new CameraFeedDbAdapter(this);
    dbAdapter = dbAdapter.open(this);
    cameras = dbAdapter.getCameras("", getResources());
    for (CameraFeed item : cameras){
      if (item.getLon().equals("0") || item.getLat().equals("0")) {
        Log.i("MapView","No a valid map point");
        continue;
      }
      float lon = Float.parseFloat(item.getLon());
      float lat = Float.parseFloat(item.getLat());
      if (lon != 0.0 && lat != 0.0){
        LatLng marker = new LatLng(lat, lon);
        MarkerOptions options = new MarkerOptions().position(marker)
            .title(item.getName()).snippet(item.getGroupName())
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.camera));
        map.addMarker(options);
      } else {
        Log.i("MapView","No a valid map point");
      }
    }
  }

  /**
   * Adds a banner only when no purchase is recorded; the ad key depends on the "Area" preference,
   * which is null if it was never set, and the banner is appended to mainLayout.
   */
  private void AddAdView() {
    boolean purchased = TrafficApplication.getApplication().isPurchased();
    if (!purchased) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
      String area = preferences.getString("Area", null);

      AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(area));
      mAdLayout = new AdLayout(this);

      LinearLayout layout = (LinearLayout) this.findViewById(R.id.mainLayout);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

      layout.addView(mAdLayout, lp);

      AdTargetingOptions adOptions = new AdTargetingOptions();
      mAdLayout.loadAd(adOptions);

    }
  }

  SharedPreferences preferences;
  SharedPreferences.Editor editor;

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.clear();
    // Rebuilds the menu from the stored locations each time, using each location's id as the item
    // id so onOptionsItemSelected can match the choice.
    locations = dbAdapter.getLocations();
    for (LocationFeed loc : locations){
      menu.add(Menu.NONE, loc.getId(), Menu.NONE, loc.getName());
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Reloads the locations and finds the one whose id equals the chosen item; a location at 0,0
    // is consumed without moving the map, and false is returned when no id matches so the
    // framework handles the item.
    locations = dbAdapter.getLocations();
    for (LocationFeed loc : locations){
      if (item.getItemId() == loc.getId()){
        float lat = Float.parseFloat(loc.getLat());
        float lon = Float.parseFloat(loc.getLon());
        float zoom = Float.parseFloat(loc.getZoom());
        if (lat == 0 && lon == 0)
          return true;
        GoogleMap map = ((MapFragment) this.getFragmentManager().findFragmentById(R.id.map)).getMap();
        LatLng center = new LatLng(lat, lon);
        map.setMyLocationEnabled(true);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
        map.setTrafficEnabled(true);
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Returning false keeps the default marker behaviour, which opens the info window and so
    // triggers CustomInfoWindowAdapter.getInfoWindow.
    return false;
  }

  @Override
  public void onInfoWindowClick(Marker marker) {
  }

  @Override
  public void onMapClick(LatLng point) {
    ResetCameraView();
  }

  /**
   * Hides the camera view picked by the same video, image, otherwise-web order that InitCameraView
   * uses to show it.
   */
  private void ResetCameraView() {
    if (TrafficApplication.getApplication().IsCameraVideoView()) {
      VideoView video = (VideoView) this.findViewById(R.id.videoView1);
      video.setVisibility(View.GONE);
    }
    else if (TrafficApplication.getApplication().IsCameraImageView()) {
      ImageView image = (ImageView) this.findViewById(R.id.image);
      image.setVisibility(View.GONE);
    }
    else {
      WebView browser = (WebView) this.findViewById(R.id.webView1);
      browser.setVisibility(View.GONE);
    }

  }

  /**
   * Shows the camera view for the current mode; in image and web modes it also starts a
   * three-second reload task, which replaces any reload timer already running.
   */
  private void InitCameraView() {

    if (TrafficApplication.getApplication().IsCameraVideoView()) {
      VideoView video = (VideoView) this.findViewById(R.id.videoView1);
      video.setVisibility(View.VISIBLE);
      MediaController mediaController = new MediaController(this);
      video.setMediaController(mediaController);
    }
    else if (TrafficApplication.getApplication().IsCameraImageView()) {
      ImageView image = (ImageView) this.findViewById(R.id.image);
      image.setVisibility(View.VISIBLE);
      // The constructor schedules the task on reloadTimer, so no reference needs to be kept.
      new ReloadImageView(this, 3, image);
    }
    else {
      WebView browser = (WebView) this.findViewById(R.id.webView1);
      browser.setVisibility(View.VISIBLE);
      browser.getSettings().setJavaScriptEnabled(true);
      new ReloadWebView(this, 3, browser);
    }

  }

  /**
   * Resolves the camera named by params[0], which is the marker title, off the UI thread, then
   * shows its feed in onPostExecute; execute must be given at least one argument.
   */
  class LoadCameraTask extends AsyncTask<String, String, Void> {

    @Override
    protected Void doInBackground(String... params) {
      SetupCameraView(params[0]);
      return null;
    }

    @Override
    protected void onProgressUpdate(String... item) {
    }

    @Override
    protected void onPostExecute(Void result) {
      if (TrafficApplication.getApplication().IsCameraVideoView()) {
        // The video starts only when some address has been resolved; with an empty URL nothing is
        // shown.
        if (URL.length() > 0) {
          VideoView video = (VideoView) findViewById(R.id.videoView1);
          video.setVisibility(View.VISIBLE);
          video.setVideoURI(Uri.parse(URL));
          video.start();
        }
      }
      else if (TrafficApplication.getApplication().IsCameraWebView()) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // Every web load sends this fixed Referer header; ReloadWebView sends the same one.
        extraHeaders.put("Referer", "http://www.511pa.com/webmapi.aspx?VIEWTYPE=S2");
        WebView browser = (WebView) findViewById(R.id.webView1);
        browser.setVisibility(View.VISIBLE);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.loadUrl(URL, extraHeaders);
        // This task replaces the reload timer started by InitCameraView for the same view.
        new ReloadWebView(TrafficMapActivity.this, 3, browser);
      }
      else {
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        new ReloadImageView(TrafficMapActivity.this, 3, image);
      }
    }
  }

  /**
   * Runs on LoadCameraTask's background thread; URLs containing one particular host prefix are
   * converted through TrafficApplication.getPACameraImageUrl, others are used as stored, and URL
   * and selectedCamera change only when a feed with a URL is found.
   */
  private void SetupCameraView(String name) {
    dbAdapter = new CameraFeedDbAdapter(this);
    dbAdapter = dbAdapter.open(this);
    CameraFeed feed = dbAdapter.getCamera(name);
    if (feed != null && feed.getUrl() != null) {
      if (feed.getUrl().indexOf("http://www.sunguide.info") != -1) {
        URL = TrafficApplication.getPACameraImageUrl(feed.getUrl());
      } else {
        URL = feed.getUrl();
      }
      selectedCamera = feed;
    }
  }


  /**
   * Inflates one view in its constructor and reuses it for every marker; because getInfoWindow
   * returns that view, it replaces the whole default window frame.
   */
  class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View mWindow;

    CustomInfoWindowAdapter() {
      mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {
      render(marker, mWindow);
      return mWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
      return null;
    }

    /**
     * Besides filling the view, each call records the marker, shows the camera view and starts a
     * new camera lookup for the marker's title.
     */
    private void render(Marker marker, View view) {
      TrafficMapActivity.this.marker = marker;
      String title = marker.getTitle();
      InitCameraView();
      new LoadCameraTask().execute(title);
      TextView titleUi = ((TextView) view.findViewById(R.id.title));
      if (title != null) {
        // Spannable string allows us to edit the formatting of the text.
        SpannableString titleText = new SpannableString(title);
        titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
        titleUi.setText(titleText);
      } else {
        titleUi.setText("");
      }



      String snippet = marker.getSnippet();
      TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
      // Snippets of 12 characters or fewer are blanked; for longer ones, characters 0 to 9 are
      // magenta, 10 and 11 keep the default colour, and 12 onward are blue, so a 15-character
      // snippet gets 10 magenta, 2 plain and 3 blue characters.
      if (snippet != null && snippet.length() > 12) {
        SpannableString snippetText = new SpannableString(snippet);
        snippetText.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, 10, 0);
        snippetText.setSpan(new ForegroundColorSpan(Color.BLUE), 12, snippet.length(), 0);
        snippetUi.setText(snippetText);
      } else {
        snippetUi.setText("");
      }
    }



  }

  /**
   * Timer task that, on each tick, reloads the web view with URL when it is non-empty and differs
   * from oldURL; the load is posted to the UI thread because the timer runs on its own thread.
   */
  protected class ReloadWebView extends TimerTask {

    WebView wv;
    Activity context;
    Timer timer;

    public ReloadWebView(Activity context, int time, WebView wv) {
      this.context = context;
      this.wv = wv;
      if (reloadTimer != null)
        reloadTimer.cancel();
      timer = reloadTimer = new Timer();
      // The first run comes after one period, which is time seconds; with time 3, that is at 3000
      // ms and then every 3000 ms.
      timer.schedule(this, time * 1000, time * 1000);
    }

    @Override
    public void run() {
      // Stops posting work once the activity is finishing.
      if (context != null && !context.isFinishing()) {
        context.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (!URL.equals("") && !URL.equals(oldURL)) {
              Map<String, String> extraHeaders = new HashMap<String, String>();
              extraHeaders.put("Referer", "http://www.511pa.com/webmapi.aspx?VIEWTYPE=S2");
              wv.loadUrl(URL, extraHeaders);
              oldURL = URL;
            }
          }
        });
      }
    }
  }

  /**
   * Timer task that re-requests the image at URL on every tick, without checking oldURL, passing
   * the image currently shown as the placeholder.
   */
  protected class ReloadImageView extends TimerTask {

    ImageView iv;
    Activity context;
    Timer timer;

    public ReloadImageView(Activity context, int time, ImageView iv) {
      this.context = context;
      this.iv = iv;
      if (reloadTimer != null)
        reloadTimer.cancel();
      timer = reloadTimer = new Timer();
      timer.schedule(this, time * 1000, time * 1000);
    }

    @Override
    public void run() {
      if (context != null && !context.isFinishing()) {
        context.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            UrlImageViewHelper.setUrlDrawable(iv, URL, iv.getDrawable(), 1);
          }
        });
      }
    }
  }


  /**
   * Its background step does no work; the marker adding in onPostExecute runs on the UI thread,
   * where the map is used.
   */
  class LoadCamerasTask extends AsyncTask<Void, String, Void> {

    @Override
    protected Void doInBackground(Void... params) {
      return null;
    }

    @Override
    protected void onProgressUpdate(String... item) {
    }

    @Override
    protected void onPostExecute(Void v) {
      AddCameras();
      AddRestAreas();
    }
  }



}
