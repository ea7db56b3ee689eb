// Stand-in for Google Play services' map settings (not rebuilt): the map draws no controls.
package com.google.android.gms.maps;

public class UiSettings {

    /**
     * Ignored, whereas the real map shows or hides its zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
