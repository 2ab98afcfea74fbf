// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (remote service: no ad ever loads).
package com.facebook.ads;

public class NativeAd {
    /** Never. */
    public boolean isAdLoaded() {
        return false;
    }

    public void destroy() {
    }
}
