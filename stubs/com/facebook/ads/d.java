// Stand-in for Facebook Audience Network's com.facebook.ads.AdListener (obfuscated as d; no ad ever loads, so it is never called).
package com.facebook.ads;

public interface d {
    /** onError */
    void a(a_2 ad, c error);

    /** onAdLoaded */
    void d(a_2 ad);

    /** onAdClicked */
    void e(a_2 ad);

    /** onLoggingImpression */
    void a(a_2 ad);
}
