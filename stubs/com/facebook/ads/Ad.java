// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (remote service: no ad ever loads).
package com.facebook.ads;

public interface Ad {
}
