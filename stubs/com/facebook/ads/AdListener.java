// Stand-in for Facebook Audience Network's com.facebook.ads.AdListener (no ad ever loads, so it is never called).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
