// Stands in for the maker's SDK install tracking (com.yz.base.ptoes.BaseSyncService): sends nothing.
package com.yz.base.ptoes;

import android.content.Context;

public class BaseSyncService {
    public static void reportInstall(Context context) {
    }
}
