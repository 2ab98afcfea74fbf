// Stands in for the maker's SDK configuration (com.yz.base.SdkConfigBuilder). The hosts and paths it is
// given are for the maker's servers, which the stand-in SDK never calls, so it keeps none of them.
package com.yz.base;

import com.yz.event.callback.EventCallback;

public class SdkConfigBuilder {
    public SdkConfigBuilder primaryBase(String s) { return this; }
    public SdkConfigBuilder secondaryBase(String s) { return this; }
    public SdkConfigBuilder tertiaryBase(String s) { return this; }
    public SdkConfigBuilder sizeLimit(long bytes) { return this; }
    public SdkConfigBuilder firstPath(String s) { return this; }
    public SdkConfigBuilder secondPath(String s) { return this; }
    public SdkConfigBuilder thirdPath(String s) { return this; }
    public SdkConfigBuilder fourthPath(String s) { return this; }
    public SdkConfigBuilder fifthPath(String s) { return this; }
    public SdkConfigBuilder idBase(String base, String appId) { return this; }
    public SdkConfigBuilder firstRoute(String base, String path) { return this; }
    public SdkConfigBuilder secondRoute(String base, String path) { return this; }
    public SdkConfigBuilder appKey(String key) { return this; }

    public void init(EventCallback callback) {
    }
}
