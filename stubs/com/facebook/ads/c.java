// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (obfuscated as c).
package com.facebook.ads;

public class c {
}
