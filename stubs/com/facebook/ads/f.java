// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (obfuscated as f; remote service: no ad ever loads).
package com.facebook.ads;

public class f implements a_2 {
    /** destroy */
    public void b() {
    }
}
