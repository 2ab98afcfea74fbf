// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAdListener (never called: no ad ever loads).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
