// Stands in for the maker's SDK module registry (com.yz.base.SdkManager).
package com.yz.base;

import com.yz.module.SdkModule;

import java.util.ArrayList;
import java.util.List;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private final List<SdkModule> modules = new ArrayList<>();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(SdkModule module) {
        modules.add(module);
    }
}
