// Stand-in for Amazon's ad SDK (an ad service, not rebuilt): registers nothing.
package com.amazon.device.ads;

public final class AdRegistration {

    private AdRegistration() {
    }

    /**
     * The key is ignored, unlike the SDK.
     */
    public static void setAppKey(String appKey) {
    }
}
