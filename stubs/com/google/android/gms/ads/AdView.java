// Stand-in for Google Play services' AdView (an ad service, not rebuilt): shows no ad.
package com.google.android.gms.ads;

/**
 * This is not a view, unlike the real AdView, which is a ViewGroup.
 */
public class AdView {

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
