/*
 * Shows a list of location names read from the local camera feed database and opens a weather web
 * page for the row tapped. onCreate opens the database adapter, then a background thread fills an
 * ArrayAdapter of names and the locations list, and hands the adapter to the ListView on the UI
 * thread, wrapped in a delegating BaseAdapter. A click reads the tapped row's text, finds the
 * location with that name and starts WebViewActivity with the name and a URL built from its
 * latitude and longitude. Installs that are not purchased get a banner ad layout, released in
 * onDestroy.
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

public class WeatherAreasListActivity extends AppCompatActivity
		implements AdapterView.OnItemClickListener {

	protected ListView areasList;
	private ArrayAdapter<String> adapter;
	private ArrayList<String> names = new ArrayList<String>();
	private HashMap<String, String> ids = new HashMap<String, String>();

	private Button back;
	private Button viewall;
	private String id;
	private String name;
	private RadioGroup mOptions;
	private AdView mAdView;
	SimpleAdapter simadapter;
	ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();

	private CameraFeedDbAdapter dbAdapter;
	/**
	 * Starts as an empty list and is replaced by the loader thread; onItemClick searches it by
	 * name.
	 */
	private ArrayList<LocationFeed> locations = new ArrayList<LocationFeed>();
	private AdLayout mAdLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areas_list_layout);
		// The opened adapter is kept so the loader thread can read locations from it.
		dbAdapter = new CameraFeedDbAdapter(this).open(this);

		if (getIntent().hasExtra("name")) {
			this.name = getIntent().getStringExtra("name");
		} else {
			this.name = "";
		}

		areasList = (ListView) findViewById(R.id.listView1);
		// The database read runs off the UI thread, and only the step that sets the ListView's
		// adapter is posted back with runOnUiThread, since views may only be touched there.
		Thread myThread = new Thread() {
			@Override
			public void run() {
				try {
					mAdapter = new MyAdapter(WeatherAreasListActivity.this);
					locations = dbAdapter.getLocations();

					// Names are added in database order, and a repeated name becomes a second row.
					for (LocationFeed location : locations) {
						mAdapter.add(location.getName());
					}

					runOnUiThread(new Runnable() {
						public void run() {
							// The wrapper forwards counts and row views to mAdapter and relays its
							// change notifications to the ListView.
							MyListAdapter listAdapter = new MyListAdapter(
									mAdapter);
							areasList.setAdapter(listAdapter);
						}
					});
				} catch (final Exception ex) {
					// Any failure while loading is shown as a long toast with the exception text,
					// and the list is left without an adapter.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(WeatherAreasListActivity.this,
									ex.toString(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		};
		myThread.start();
		areasList.setOnItemClickListener(this);

		this.AddAdView();
	}

	/**
	 * Reads the saved "Area" preference (null when unset) to choose the ad app key, then adds an
	 * AdLayout that fills the main layout and requests an ad.
	 */
	private void AddAdView() {
		if (!TrafficApplication.getApplication().isPurchased()) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);

			String region = preferences.getString("Area", null);
			AdRegistration.setAppKey(TrafficApplication
					.getAmazonAdunitId(region));

			mAdLayout = new AdLayout(this);
			LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layout.addView(mAdLayout, lp);

			AdTargetingOptions adOptions = new AdTargetingOptions();
			mAdLayout.loadAd(adOptions);

		}
	}

	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}

	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}

		// mAdLayout exists only when AddAdView created it, so purchased installs skip this.
		if (mAdLayout != null) {
			mAdLayout.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Called when an item in the ListView is clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's visible text is the lookup key, since MyListAdapter.getItem returns null.
		String name = ((TextView) view.findViewById(R.id.text)).getText()
				.toString();

		// The first location with an equal name wins, so a later duplicate is never reached, and
		// with no match nothing opens.
		for (LocationFeed location : locations) {
			if (name.equals(location.getName())) {
				Intent webViewIntent = new Intent(this, WebViewActivity.class);
				webViewIntent.putExtra("name", name);
				// %s uses each value's string form; for example, lat 43.5 and lon -116.25 give
				// lat=43.5&lon=-116.25.
				String url = String
						.format("http://mobile.weather.gov/index.php?lat=%s&lon=%s",
								location.getLat(), location.getLon());
				webViewIntent.putExtra("url", url);
				startActivity(webViewIntent);
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem mi = menu.add("Clear Cache");

		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Redraws the visible rows, each rebuilt by MyAdapter.getView.
				areasList.invalidateViews();
				return true;
			}

		});

		return super.onCreateOptionsMenu(menu);
	}

	MyAdapter mAdapter;

	/**
	 * Resource id 0 is never inflated by ArrayAdapter itself, because getView is overridden and
	 * inflates areas_list_item.
	 */
	private class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// When called through MyListAdapter, convertView is always null, so every row is
			// freshly inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.areas_list_item, null);
			}

			String name = getItem(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.image);

			// Each row gets the same weather icon, with any animation on the view cleared first.
			iv.setAnimation(null);
			Drawable weather = getResources().getDrawable(R.drawable.weather);
			iv.setImageDrawable(weather);

			TextView tv = (TextView) convertView.findViewById(R.id.text);
			tv.setAnimation(null);
			tv.setText(name);
			return (convertView);
		}
	}

	class LoadAdapterTask extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... item) {
			return null;
		}

		@Override
		protected void onProgressUpdate(String... item) {

		}

		@Override
		protected void onPostExecute(Void item) {

		}
	}

	/**
	 * Wraps any Adapter; the registered observer turns changes in the wrapped adapter into changes
	 * of this one, so the ListView refreshes.
	 */
	private class MyListAdapter extends BaseAdapter {

		Adapter mAdapter;

		public MyListAdapter(Adapter baseAdapter) {
			this.mAdapter = baseAdapter;
			this.mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					MyListAdapter.this.notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					super.onInvalidated();
					MyListAdapter.this.notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return this.mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return this.mAdapter.getView(position, null, null);
		}
	}

}
