// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (remote service: no ad ever loads).
package com.facebook.ads;

public class InterstitialAd implements Ad {
    /** No ad ever loads, so the listener is never called. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void destroy() {
    }
}
