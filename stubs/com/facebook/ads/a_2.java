// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (obfuscated as a_2; remote service: no ad ever loads).
package com.facebook.ads;

public interface a_2 {
}
