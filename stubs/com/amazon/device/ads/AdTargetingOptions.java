// Stand-in for Amazon's ad SDK (an ad service, not rebuilt): no targeting.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
