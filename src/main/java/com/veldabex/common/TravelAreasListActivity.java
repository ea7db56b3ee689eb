/*
 * Lists saved travel locations from CameraFeedDbAdapter and opens a WebViewActivity for the row
 * tapped. A background thread fills MyAdapter with the location names and then, on the UI thread,
 * wraps it in MyListAdapter, which forwards its count, rows and change notifications. A tap
 * matches the row's text against the loaded locations and sends that location's name, coordinates
 * and a wiki page address built from the name to the next screen. An ad banner is added when no
 * purchase is recorded.
 */
package com.veldabex.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.idaho.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class TravelAreasListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

  private ArrayList<String> names;
  private ArrayList<LocationFeed> locations;
  private ArrayAdapter<String> adapter;
  private HashMap<String, String> ids;
  private AdView mAdView;
  private AdLayout mAdLayout;
  private String id;
  private String name;

  CameraFeedDbAdapter dbAdapter;
  private RadioGroup mOptions;
  protected ListView areasList;
  private Button back;
  private Button viewall;
  MyAdapter mAdapter;

  ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();


  SimpleAdapter simadapter;

  /**
   * Starting with empty collections lets onItemClick loop safely if a row is tapped before the
   * loading thread replaces locations.
   */
  public TravelAreasListActivity() {
    ids = new HashMap<String, String>();
    names = new ArrayList<String>();
    locations = new ArrayList<LocationFeed>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.areas_list_layout);

    dbAdapter = new CameraFeedDbAdapter(this);
    dbAdapter = dbAdapter.open(this);

    // With no "name" extra the field defaults to the empty string.
    if (getIntent().hasExtra("name"))
      name = getIntent().getStringExtra("name");
    else
      name = "";

    areasList = (ListView) findViewById(R.id.listView1);

    // Reads the locations off the UI thread and attaches the adapter through runOnUiThread,
    // because the list view may only be touched on the UI thread; any exception is shown as a long
    // toast instead.
    Thread thread = new Thread() {
      @Override
      public void run() {
        try {
          // All names are added before the adapter is attached to the list, so the list first
          // appears complete.
          mAdapter = new MyAdapter(TravelAreasListActivity.this);
          locations = dbAdapter.getLocations();
          for (LocationFeed loc : locations){
            mAdapter.add(loc.getName());
          }
          runOnUiThread(new Runnable() {
            public void run() {
              MyListAdapter adapter = new MyListAdapter(mAdapter);
              areasList.setAdapter(adapter);
            }
          });
        }
        catch(Exception ex) {
          runOnUiThread(new Runnable() {
            public void run() {
              Toast.makeText(TravelAreasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
            }
          });
        }
      }
    };
    thread.start();

    areasList.setOnItemClickListener(this);
    AddAdView();
  }

  /**
   * Adds a banner only when no purchase is recorded, keyed by the "Area" preference, which is null
   * if never set, and appended to mainLayout.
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

  @Override
  public void onPause() {
    // Pause the AdView.
    if (mAdView != null)
      mAdView.pause();

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resume the AdView.
    if (mAdView != null)
      mAdView.resume();
  }

  @Override
  public void onDestroy() {
    if (mAdView != null)
      mAdView.destroy();
    // Releases the banner created by AddAdView.
    if (mAdLayout != null)
      mAdLayout.destroy();
    super.onDestroy();
  }

  /**
   * Matches by the row's displayed text, not its position, so with duplicate names the first
   * matching location is opened; spaces become underscores in the page name, so "Blue River"
   * becomes "Blue_River".
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    String name = ((TextView) view.findViewById(R.id.text)).getText().toString();

    for (LocationFeed loc : locations){
      if (name.equals(loc.getName())){
        Intent webViewIntent = new Intent(this, WebViewActivity.class);
        webViewIntent.putExtra("name", name);
        webViewIntent.putExtra("lat", loc.getLat());
        webViewIntent.putExtra("lon", loc.getLon());
        String areaName = name.replaceAll(" ", "_");
        String url = String.format("http://en.m.wikivoyage.org/wiki/%s", areaName);
        webViewIntent.putExtra("url", url);
        startActivity(webViewIntent);
        break;
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Create and add new menu items.
    MenuItem clearCache= menu.add("Clear Cache");
    clearCache.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Only redraws the visible rows; no stored data is cleared.
        areasList.invalidateViews();
        return true;
      }
    });

    // Call through to super. Returning true makes the menu
    // visible; false keeps the menu hidden.
    return super.onCreateOptionsMenu(menu);
  }

  class LoadAdapterTask extends AsyncTask<Void, String, Void> {

    @Override
    protected Void doInBackground(Void... params) {
      return null;
    }

    @Override
    protected void onProgressUpdate(String... item) {
    }

    @Override
    protected void onPostExecute(Void v) {
    }
  }

  /**
   * Delegating adapter whose observer relays changes in the wrapped adapter to the list view;
   * getView always passes a null convertView, so the wrapped adapter inflates a new row each time.
   */
  private class MyListAdapter extends BaseAdapter{

    Adapter mAdapter;

    public MyListAdapter(Adapter adapter){
      mAdapter = adapter;
      mAdapter.registerDataSetObserver(new DataSetObserver(){
        @Override
        public void onChanged() {
          super.onChanged();
          notifyDataSetChanged();
        }
        @Override
        public void onInvalidated() {
          super.onInvalidated();
          notifyDataSetInvalidated();
        }

      });
    }

    @Override
    public int getCount() {
      return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return mAdapter.getView(position, null, null);
    }

  }

  /**
   * The resource id of 0 is not used, because getView inflates areas_list_item itself and fills
   * each row with the city icon and the location name.
   */
  private class MyAdapter extends ArrayAdapter<String> {

    public MyAdapter(Context context) {
      super(context, 0);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.areas_list_item, null);
      }

      String name = getItem(position);
      ImageView iv = (ImageView) convertView.findViewById(R.id.image);
      // Clearing animations keeps a recycled row from carrying over a running animation.
      iv.setAnimation(null);
      Drawable d = getResources().getDrawable(R.drawable.city);
      iv.setImageDrawable(d);


      TextView tv = (TextView) convertView.findViewById(R.id.text);
      tv.setAnimation(null);
      tv.setText(name);

      return convertView;
    }
  }

}
