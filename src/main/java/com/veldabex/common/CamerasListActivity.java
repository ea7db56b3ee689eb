/*
 * Shows a scrolling list of traffic cameras for the "name" passed in the launching intent, with a
 * thumbnail and title per row. onCreate reads the CameraFeed list from the database, fills an
 * ArrayAdapter of feeds on a background thread, then wraps it in a pass-through BaseAdapter and
 * attaches that to the ListView on the UI thread. Tapping a row looks the camera up again by its
 * displayed title and opens a video or still viewer depending on its type. A button opens the same
 * set as a grid, a menu entry clears the image cache, and an Amazon banner is added unless the app
 * has been purchased.
 */
package com.veldabex.common;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.idaho.R;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CamerasListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	private ArrayList<String> names;
	private HashMap<String, String> ids;
	private Button back;
	
	private ArrayAdapter<String> adapter;
	protected ListView camerasList;
	private String id;
    private String name;
	private Button viewall; 
	private AdLayout mAdLayout;
	private AdView mAdView;
	
	CameraFeedDbAdapter dbAdapter;
	ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
	SimpleAdapter simadapter;
	boolean isVideo;
	
	MyAdapter mAdapter;
	public CamerasListActivity() {
		names = new ArrayList<String>();
		ids = new HashMap<String, String>();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.cameras_list_layout);
         // A missing extra becomes an empty string rather than null, so getCameras and the grid
         // intent always receive a non-null name.
         if(getIntent().hasExtra("name"))
             name = getIntent().getStringExtra("name");
		 else
             name = "";

         // The adapter stays open for the activity's lifetime because onItemClick queries it again
         // on every tap.
         dbAdapter = new CameraFeedDbAdapter(this).open(this);
         // The database query runs here on the UI thread; the background thread below only copies
         // this list into the adapter.
         cameras = dbAdapter.getCameras(name, getResources());
			
		 camerasList = (ListView) findViewById(R.id.listView1);

	        
        // Fill the adapter off the UI thread, then attach it on the UI thread
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {

                    // Every add runs before MyListAdapter registers its observer, so the change
                    // notifications these adds fire reach no view.
                    mAdapter = new MyAdapter(CamerasListActivity.this);
                    for (int i = 0; i < cameras.size(); i++) {

                        CameraFeed feed = cameras.get(i);
                        mAdapter.add(feed);


                    }


                    runOnUiThread(new Runnable() {
                        public void run() {

                            // The wrapper is created only after filling, so the ListView sees the
                            // complete list at once.
                            MyListAdapter a = new MyListAdapter(mAdapter);
                            camerasList.setAdapter(a);


                        }
                    });

                } catch (final Exception ex) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            Toast.makeText(CamerasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();


                        }
                    });
                }
            }
        };

        thread.start();
		 
         
        camerasList.setOnItemClickListener(this);

        viewall = (Button)findViewById(R.id.viewall);

        // In video mode the grid button is hidden.
        if(TrafficApplication.IsCameraVideo(getResources()))
        {
            viewall.setVisibility(View.GONE);
        }
        viewall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CamerasListActivity.this, CamerasGridViewActivity.class);
				// Passing the same name lets the grid show the same camera set.
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});

		AddAdView();

    }

	private void AddAdView()
	{
		if(!TrafficApplication.getApplication().isPurchased())
		{

            // The "Area" preference may be null, and it is passed as is to choose the Amazon app
            // key.
            String area = PreferenceManager.getDefaultSharedPreferences(this).getString("Area",null);

			AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(area));


			mAdLayout = new AdLayout(this);

			LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT
			);
			// The banner is appended to mainLayout and asks to fill both dimensions of it.
			layout.addView( mAdLayout, lp );

			AdTargetingOptions adOptions = new AdTargetingOptions();
			mAdLayout.loadAd( adOptions );
		}
	}    
    @Override
    public void onPause()
    {
    	if(mAdView != null)
    	{
    		mAdView.pause();
    	}
    	super.onPause();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	if(mAdView != null)
    	{
    		mAdView.resume();
    	}
    }
    
    @Override
    public void onDestroy()
    {
    	if(mAdView != null)
    	{
    		mAdView.destroy();
    	}
        // mAdLayout exists only when AddAdView ran for an unpurchased app, hence the null check.
        if(mAdLayout != null)
        {
            mAdLayout.destroy();
        }
    	super.onDestroy();
    }
    
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The camera is found by the row's title text, which MyAdapter sets from feed.getName(),
        // so this lookup relies on camera names being unique.
        String name = ((TextView)view.findViewById(R.id.text)).getText().toString();
        
    	CameraFeed feed = dbAdapter.getCamera(name);
    	

            
    	// Only an exact, case-sensitive "video" type opens the video viewer; every other type
    	// opens the still-image viewer.
    	if(feed.getType().equals("video"))
    	{
    		Intent cameraViewIntent = new Intent(this, CameraVideoViewActivity.class);
    		cameraViewIntent.putExtra("name", name);    		
    		startActivity(cameraViewIntent);
    	}
    	else
    	{
    		
	        Intent cameraViewIntent = new Intent(this, CameraViewActivity.class);
	        cameraViewIntent.putExtra("name", name);
	        startActivity(cameraViewIntent);
    	}
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	

        MenuItem clear = menu.add("Clear Cache");
        clear.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {

                // An age of 0 asks the helper to discard all cached images, and invalidateViews
                // then redraws the visible rows so they fetch fresh images.
                UrlImageViewHelper.cleanup(CamerasListActivity.this, 0);

				camerasList.invalidateViews();
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
    }
    
    class LoadAdapterTask extends AsyncTask<Void, String, Void>
    {

		@Override
		protected Void doInBackground(Void... item) {


            return null;
		}

		protected void onProgressUpdate(String... item) {
        }

		@Override
		protected void onPostExecute(Void unused) {
		}
    	
    }
    /**
     * Forwards count and row views to the wrapped adapter, and relays its data-change events to
     * the ListView.
     */
    private class MyListAdapter extends BaseAdapter {
        Adapter mAdapter;
        public MyListAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Without this observer, later changes to the wrapped adapter would never refresh the
            // list.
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
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position, for example row 3 has id 3.
            return i;
        }

        // Always builds a fresh row view; recycled views are not reused
        @Override

        public View getView(int i, View view, ViewGroup viewGroup) {
            return mAdapter.getView(i, null, null);
        }
    }
    private class MyAdapter extends ArrayAdapter<CameraFeed> {
        public MyAdapter(Context context) {
            // A resource id of 0 is passed because getView below inflates its own layout instead
            // of using the ArrayAdapter default.
            super(context, 0);
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            // A given convertView is reused; when called through MyListAdapter it is always null,
            // so a new row is inflated each time.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.camera_list_item, null);
            }
            CameraFeed feed = getItem(position);



            ImageView iv = (ImageView) convertView.findViewById(R.id.image);
            // Animations are cleared so a reused row does not carry one over from its previous
            // item.
            iv.setAnimation(null);

            String url = "";
            if(TrafficApplication.IsCameraVideo(getResources()))
            {
                url = feed.getUrl();
            }
            else
            {
                url = feed.getUrl();
            }

            // The webcam drawable is shown as the placeholder while the image at url loads.
            UrlImageViewHelper.setUrlDrawable(iv, url,R.drawable.webcam, 6000);


            TextView tv = (TextView) convertView.findViewById(R.id.text);
            tv.setAnimation(null);
            // This title is the text onItemClick reads back to find the camera.
            tv.setText(feed.getName());

            return convertView;
        }
    }


}
