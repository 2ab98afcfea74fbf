// Stands in for the maker's SDK module registry (com.yz.base.SdkManager).
package com.yz.base;

import com.yz.module.SdkModule;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** There is no SDK to run the module. */
    public void register(SdkModule module) {
    }
}
