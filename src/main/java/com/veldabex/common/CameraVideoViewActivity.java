/*
 * Plays a camera's video stream chosen by the "name" extra. It looks the camera up in
 * CameraFeedDbAdapter for its url and title. A cancellable progress dialog covers loading. The
 * dialog is dismissed once the player is prepared, and cancelling it, whether by the user or after
 * a playback error, stops playback and closes the activity. A button saves the camera name into a
 * private preferences file as a favorite, and an ad layout is added unless the app reports a
 * purchase.
 */
package com.veldabex.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.idaho.R;
import com.google.android.gms.ads.AdView;

public class CameraVideoViewActivity extends AppCompatActivity {

    ProgressDialog dialog;
    VideoView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_window_view);
        dialog = new ProgressDialog(this);
        dialog.setTitle("loading...");
        dialog.setMessage("please wait for a while!");
        dialog.setCancelable(true);
        dialog.show();
        // The name extra is read only if present, and name is the key used to look up the camera
        // below.
        id = getIntent().getStringExtra("id");
        if (getIntent().hasExtra("name"))
            name = getIntent().getStringExtra("name");

        add_to_favorites = (Button) findViewById(R.id.add_to_favorites);
        add_to_favorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddToFavorites();
            }
        });
        // Favorites live in the private "PrefFile" file, separate from the default preferences
        // that hold the area.
        preferences = getSharedPreferences(
                PREF_FILE_NAME, MODE_PRIVATE);
        editor = preferences.edit();

        // open must run before getCamera, because it sets the shared database handle and the area.
        dbAdapter = new CameraFeedDbAdapter(this).open(this);
        CameraFeed feed = dbAdapter.getCamera(name);
        String url = feed.getUrl();
        this.setTitle(feed.getName());

        AddAdView();
        view = (VideoView) findViewById(R.id.videoView1);
        view.setMediaController(new MediaController(this));
        view.setVideoURI(Uri.parse(url));

        // Cancelling the dialog stops playback and finishes the activity, so backing out while
        // loading leaves the screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                view.stopPlayback();
                view.destroyDrawingCache();
                finish();
            }
        });

        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                dialog.dismiss();
            }
        });

        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(CameraVideoViewActivity.this, "play video error!", Toast.LENGTH_SHORT).show();
                // cancel also fires the cancel listener above, so a playback error ends the
                // activity after the toast.
                dialog.cancel();
                return false;
            }
        });

        // VideoView holds this start request and begins playback once the stream is prepared.
        view.start();
    }

    private String id;
    private String name;
    private Button add_to_favorites;
    private Button back;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    public static final String PREF_FILE_NAME = "PrefFile";

    CameraFeedDbAdapter dbAdapter;

    private AdLayout mAdLayout;
    private AdView mAdView;

    private void AddAdView() {
        // The ad is added only when no purchase is reported; the app key comes from the saved
        // "Area" preference.
        if (!TrafficApplication.getApplication().isPurchased()) {
            String state = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("Area", null);

            AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(state));
            mAdLayout = new AdLayout(this);

            LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(mAdLayout, lp);

            AdTargetingOptions adOptions = new AdTargetingOptions();
            mAdLayout.loadAd(adOptions);
        }
    }

    @Override
    public void onDestroy() {
        if (mAdLayout != null) {
            mAdLayout.destroy();
        }
        super.onDestroy();
    }

    private void AddToFavorites() {
        // The camera name serves as both key and value, and an existing key is left untouched, so
        // each favorite is stored once. commit writes it synchronously.
        if (!preferences.contains(name)) {
            editor.putString(name, name);
            editor.commit();
        }

    }
}
