// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAdListener (obfuscated as k; never called: no ad ever loads).
package com.facebook.ads;

public interface k extends d {
    /** onInterstitialDisplayed */
    void b(a_2 ad);

    /** onInterstitialDismissed */
    void c(a_2 ad);
}
