// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (obfuscated as n; remote service: no ad ever loads).
package com.facebook.ads;

public class n {
    /** isAdLoaded: never. */
    public boolean j() {
        return false;
    }

    /** destroy */
    public void i() {
    }
}
