// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (obfuscated as i; remote service: no ad ever loads).
package com.facebook.ads;

public class i implements a_2 {
    /** setAdListener: no ad ever loads, so the listener is never called. */
    public void a(k listener) {
    }

    /** destroy */
    public void b() {
    }
}
