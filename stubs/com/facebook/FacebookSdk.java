// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (remote service): nothing to start.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
