/*
 * Shows a list of place names read from the raw locations resource and opens a map of the place
 * the user taps. onCreate fills a MyAdapter on a background thread. It then wraps that adapter in
 * a MyListAdapter on the UI thread and attaches it to the list. onItemClick reads the same
 * resource again to find the tapped name's coordinates and zoom. An ad layout is added unless the
 * application reports a purchase, and it is destroyed along with the activity.
 */
package com.veldabex.common;

import android.content.Context;
import android.content.Intent;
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
import java.util.List;

public class CameraAreasListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ArrayList<String> names = new ArrayList<String>();
    private HashMap<String, String> ids = new HashMap<String, String>();
    protected ListView areasList;
    private AdLayout mAdLayout;
    private AdView mAdView;

    private String id;
    private String name;

    private Button viewall;
    private Button back;

    private ArrayAdapter<String> adapter;
    CameraFeedDbAdapter dbAdapter;

    private RadioGroup mOptions;

    SimpleAdapter simadapter;

    ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.areas_list_layout);
        // The name extra falls back to an empty string rather than null.
        if (getIntent().hasExtra("name"))
            name = getIntent().getStringExtra("name");
        else
            name = "";

        this.areasList = (ListView) findViewById(R.id.listView1);

        // The raw resource is read on a worker thread so that file input stays off the UI thread;
        // only the adapter hand-off below goes back to it.
        Thread thread = new Thread() {
            public void run() {
                try {

                    // MyAdapter is an inner class, so it can inflate rows with this activity's
                    // layout inflater and resources.
                    mAdapter = new MyAdapter(CameraAreasListActivity.this);

                    try {
                        // Each line of the resource is comma separated as id, name, latitude,
                        // longitude and zoom; only the name is used here. An exception on any line
                        // is printed and ends the loop, so the rows added before it stay in the
                        // adapter.
                        List<String> locations = new RawResourceFileLoader(getResources())
                                .LoadFile(R.raw.locations);

                        for (String entry : locations){
                            String [] pieces = entry.split(",");
                            String locId = pieces[0];
                            String locName = pieces[1];
                            mAdapter.add(locName);
                        }
                    } catch (Exception e) { e.printStackTrace(); }

                    // The list view can only be touched from the UI thread, so the wrapped adapter
                    // is attached there, after every row has been added.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            MyListAdapter adapter = new MyListAdapter(mAdapter);
                            CameraAreasListActivity.this.areasList.setAdapter(adapter);
                        }
                    });

                } catch (final Exception ex) {
                    // Any other failure during loading is shown to the user as a long toast
                    // holding the exception text, again posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(CameraAreasListActivity.this, ex
                                    .toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
        // The click listener is set before loading finishes. Taps can only arrive once rows exist,
        // because the adapter is attached later.
        areasList.setOnItemClickListener(this);
        AddAdView();
    }

    private void AddAdView() {
        // Ads are set up only when the application reports no purchase; otherwise mAdLayout stays
        // null and onDestroy skips it.
        if (!TrafficApplication.getApplication().isPurchased()) {
            /*
             * Configure the Amazon ad layout
             */
            String state = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("Area", null);

            // The app key is chosen from the saved "Area" preference, which is null when no area
            // has been saved.
            AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(state));
            mAdLayout = new AdLayout(this);

            LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
            // The ad layout is appended to mainLayout filling both width and height of the space
            // the parent gives it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(mAdLayout, lp);

            /*
             * This call will asynchronously load an ad
             */
            AdTargetingOptions adOptions = new AdTargetingOptions();
            mAdLayout.loadAd(adOptions);
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        // mAdLayout exists only if AddAdView created it, so the null check covers the purchased
        // case.
        if(mAdLayout != null)
            mAdLayout.destroy();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's name is read back from its text view. It must match the second field of
        // a resource line exactly for anything to open.
        String name = ((TextView) view.findViewById(R.id.text)).getText()
                .toString();



        try {
            // The resource is read again on the UI thread to recover the latitude, longitude and
            // zoom that onCreate did not keep.
            List<String> list = new RawResourceFileLoader(getResources())
                    .LoadFile(R.raw.locations);

            for (String entry : list) {
                String[] pieces = entry.split(",");
                String locId = pieces[0];
                String locName = pieces[1];
                String lat = pieces[2];
                String lon = pieces[3];
                // Lines are checked in file order, and the first one whose name matches is used.
                // For a tapped "Boise", a line "7,Boise,43.6,-116.2,10" passes lat "43.6", lon
                // "-116.2" and zoom "10" as string extras.
                if (!locName.equals(name)) {
                    continue;
                }
                Intent mapViewIntent = new Intent(this,
                        TrafficMapActivity.class);
                mapViewIntent.putExtra("name", name);
                mapViewIntent.putExtra("lat", lat);
                mapViewIntent.putExtra("lon", lon);
                mapViewIntent.putExtra("zoom", pieces[4]);

                startActivity(mapViewIntent);
                // Stopping after the first match means a duplicated name opens only one map. If
                // nothing matches, no activity starts.
                break;
            }
        } catch (Exception e) { e.printStackTrace(); }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item only asks the list to redraw its rows. It does not reload the resource.
        MenuItem clearCache = menu.add("Clear Cache");

        clearCache.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                CameraAreasListActivity.this.areasList.invalidateViews();
                return true;
            }

        });

        return super.onCreateOptionsMenu(menu);
    }

    class LoadAdapterTask extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    // ----------------------------------------------------
    // List Adapters ---------------------
    // ----------------------------------------------------

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context) {
            // A resource id of 0 is passed because getView below inflates its own row layout and
            // never uses the base class layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and a new one is inflated only when none is
            // given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.areas_list_item, null);
            }

            String item = getItem(position);

            ImageView iv = (ImageView) convertView.findViewById(R.id.image);
            // Animations are cleared on reused views, and every row gets the same city drawable
            // plus the item text.
            iv.setAnimation(null);
            Drawable image = CameraAreasListActivity.this.getResources().getDrawable(R.drawable.city);
            iv.setImageDrawable(image);

            TextView tv = (TextView) convertView.findViewById(R.id.text);
            tv.setAnimation(null);
            tv.setText(item);

            return convertView;
        }
    }

    MyAdapter mAdapter;

    /**
     * Wraps another Adapter, passing on its count and row views, and passes on its change and
     * invalidation events so the ListView redraws when the wrapped adapter changes.
     */
    private class MyListAdapter extends BaseAdapter {

        Adapter mAdapter;

        public MyListAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Without this observer, rows added to the wrapped adapter after attachment would not
            // show until the list was redrawn for some other reason.
            mAdapter.registerDataSetObserver(new DataSetObserver() {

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
            // Ids are list positions, so they only stay stable while the wrapped adapter's order
            // is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Null is passed as the convert view and the parent, so the wrapped adapter inflates a
            // new row for each call instead of recycling.
            return mAdapter.getView(position, null, null);
        }

    }
}
