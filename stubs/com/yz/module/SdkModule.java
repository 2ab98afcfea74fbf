// Stands in for the maker's SDK module (com.yz.module.SdkModule).
package com.yz.module;

import android.content.Context;

public class SdkModule {
    public SdkModule(Context context, int id) {
    }
}
