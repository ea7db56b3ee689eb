// Stand-in for Amazon's ad SDK (an ad service, not rebuilt): an empty view that fetches no ad.
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

public class AdLayout extends View {

    public AdLayout(Context context) {
        super(context);
    }

    public boolean loadAd(AdTargetingOptions options) {
        return false;
    }

    public void destroy() {
    }
}
