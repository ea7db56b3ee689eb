/*
 * Shows one camera's still image, looked up by the name given in the launching intent. onCreate
 * fetches the feed from the camera database, puts its name in the title and the label, and loads
 * its image from the feed's address. The favorites button records the name in a private preference
 * file of its own. Unless the app is purchased, an ad layout is appended to the main layout and
 * then released in onDestroy.
 */
package com.veldabex.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.idaho.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * Shows the image of the camera named in extra "name".
 */
public class CameraViewActivity extends AppCompatActivity {

    /**
     * Favorites live in this file, apart from the default preferences that hold "Area".
     * ScreensTest reads it by this literal name, so renaming it there too is needed.
     */
    public static final String PREF_FILE_NAME = "PrefFile";

    private String name;
    SharedPreferences preferences;
    /**
     * Created once here and reused by every AddToFavorites call.
     */
    SharedPreferences.Editor editor;
    CameraFeedDbAdapter dbAdapter;
    private AdLayout mAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_view_layout);
        name = getIntent().getStringExtra("name");

        Button add_to_favorites = (Button) findViewById(R.id.add_to_favorites);
        add_to_favorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddToFavorites();
            }
        });
        preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        editor = preferences.edit();

        dbAdapter = new CameraFeedDbAdapter(this).open(this);
        // The intent's name is the lookup key, so the feed is expected to exist for any name a
        // list screen passes.
        CameraFeed feed = dbAdapter.getCamera(name);
        this.setTitle(feed.getName());
        ((TextView) findViewById(R.id.camera_name)).setText(feed.getName());
        // The webcam drawable is shown until the image at the feed's address has loaded.
        UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.image), feed.getUrl(), R.drawable.webcam);

        // Run after the content view is set, so the ad lands after the layout's existing children,
        // which is where ScreensTest looks for it.
        AddAdView();
    }

    private void AddAdView() {
        // isPurchased stays false until something calls setPurchased(true).
        if (!TrafficApplication.getApplication().isPurchased()) {
            String state = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("Area", null);

            // The stored area is passed in, but getAmazonAdunitId ignores it and returns the one
            // key set on the application.
            AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(state));
            mAdLayout = new AdLayout(this);

            LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
            // Although the params ask for MATCH_PARENT, AdLayout's onMeasure fixes its height at
            // 50dp, so the views above it keep their space.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(mAdLayout, lp);

            AdTargetingOptions adOptions = new AdTargetingOptions();
            mAdLayout.loadAd(adOptions);
        }
    }

    @Override
    public void onDestroy() {
        // mAdLayout is null when the app was purchased, because AddAdView then created nothing.
        if (mAdLayout != null) {
            mAdLayout.destroy();
        }
        super.onDestroy();
    }

    private void AddToFavorites() {
        // The name is both key and value, and an existing entry is left alone. commit writes
        // synchronously, so a read right after the click already sees it.
        if (!preferences.contains(name)) {
            editor.putString(name, name);
            editor.commit();
        }
    }
}
