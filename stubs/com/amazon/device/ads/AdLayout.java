// Stand-in for Amazon's ad SDK (an ad service, not rebuilt): an empty view that fetches no ad and, like a banner,
// takes the width it is offered and a fixed height of 50dp, whatever layout params it is given.
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

public class AdLayout extends View {

    private static final int BANNER_HEIGHT_DP = 50;

    public AdLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density));
    }

    public boolean loadAd(AdTargetingOptions options) {
        // This never fetches an ad, unlike the SDK's loadAd.
        return false;
    }

    public void destroy() {
    }
}
