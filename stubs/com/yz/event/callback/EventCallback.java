// Stands in for the maker's SDK event bridge (com.yz.event.callback.EventCallback).
package com.yz.event.callback;

import android.os.Bundle;

public interface EventCallback {
    void onEvent(String category, String action, String label);

    void onBundleEvent(String category, Bundle value);
}
