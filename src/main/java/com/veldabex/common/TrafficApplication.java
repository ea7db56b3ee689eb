package com.veldabex.common;

import android.app.Application;
import android.content.res.Resources;

import com.bravelia.idaho.R;

/**
 * The running app: whether it is purchased, its ad unit, and the settings of its variant (res/values/settings.xml).
 */
public class TrafficApplication extends Application {

    private static TrafficApplication application;
    private boolean purchased;
    private String adunitId;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static TrafficApplication getApplication() {
        return application;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setAdunitId(String adunitId) {
        this.adunitId = adunitId;
    }

    /** The ad key of this variant; its areas share one. */
    public static String getAmazonAdunitId(String area) {
        return application.adunitId;
    }

    /** The area of this variant, for when none has been chosen. */
    public static String getAreaName(Resources resources) {
        return resources.getString(R.string.area_name);
    }

    /** Whether this variant's cameras are video streams rather than still images. */
    public static boolean IsCameraVideo(Resources resources) {
        return resources.getString(R.string.camera_view).equals("video");
    }

    public boolean IsCameraVideoView() {
        return IsCameraVideo(getResources());
    }

    public boolean IsCameraImageView() {
        return getResources().getString(R.string.camera_view).equals("image");
    }

    public boolean IsCameraWebView() {
        return getResources().getString(R.string.camera_view).equals("web");
    }

    /** The address that loads a feed: the database keeps each video stream and image at its own address. */
    public static String getCameraImageUrl(boolean video, String url) {
        return url;
    }

    /** The address that loads a camera image kept on another state's page, as the web view shows it. */
    public static String getPACameraImageUrl(String url) {
        return url;
    }
}
