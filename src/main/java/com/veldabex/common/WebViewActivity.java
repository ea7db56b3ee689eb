/*
 * Shows a weather page in a WebView under a title taken from the intent's "name" extra. The
 * address is built from "lat" and "lon" extras when both parse to nonzero values, and a "url"
 * extra replaces it when present. JavaScript is enabled, and a plain WebViewClient keeps
 * navigation inside the view. Installs that are not purchased get a banner ad layout, released in
 * onDestroy.
 */
package com.veldabex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.idaho.R;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class WebViewActivity extends AppCompatActivity {

	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	public static final String PREF_FILE_NAME = "PrefFile";

	private String name;

	private ImageView frame;
	private Button back;
	private Button add_to_favorites;
	private String URL;
	private WebView webView;
	private AdView mAdView;
	CameraFeedDbAdapter dbAdapter;

	float lat;
	private String latString;
	float lon;
	private String lonString;
	private AdLayout mAdLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_view_layout);

		if (getIntent().hasExtra("name")) {
			this.name = getIntent().getStringExtra("name");
		}

		if (getIntent().hasExtra("lat")) {
			latString = getIntent().getStringExtra("lat");
			// Float.parseFloat throws NumberFormatException on a non-numeric extra, which ends
			// onCreate.
			lat = Float.parseFloat(latString);
		}

		if (getIntent().hasExtra("lon")) {
			lonString = getIntent().getStringExtra("lon");
			lon = Float.parseFloat(lonString);
		}

		// Both fields default to 0, so a zero coordinate counts as absent and no URL is built from
		// it.
		if (lat != 0 && lon != 0) {
			// Locale.US keeps a dot as the decimal separator, and %f prints six decimals, so 45.5
			// becomes 45.500000.
			URL = String
					.format(Locale.US, "http://mobile.weather.gov/index.php?lat=%f&lon=%f",
							lat, lon);
		}

		// A "url" extra, as WeatherAreasListActivity sends, takes precedence over the coordinates.
		if (getIntent().hasExtra("url")) {
			this.URL = getIntent().getStringExtra("url");
		}

		// Runs only after URL is settled, because SetupWebView loads whatever URL holds.
		SetupWebView();

		TextView cameraName = (TextView) findViewById(R.id.camera_name);
		cameraName.setText(this.name);

		preferences = this.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);

		editor = preferences.edit();

		this.AddAdView();
	}

	/**
	 * Chooses the ad app key from the saved "Area" preference, then adds a full-size AdLayout to
	 * the main layout and requests an ad.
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

		if (mAdLayout != null) {
			mAdLayout.destroy();
		}

		super.onDestroy();
	}

	private void SetupWebView() {
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Setting a WebViewClient makes followed links load in this WebView instead of leaving the
		// app.
		webView.setWebViewClient(new WebViewClient());

		webView.loadUrl(URL);
	}

}
