// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (remote service: no ad ever loads).
package com.facebook.ads;

public class AdView implements Ad {
    public void destroy() {
    }
}
