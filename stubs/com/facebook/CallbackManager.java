// Stand-in for the Facebook SDK's com.facebook.CallbackManager: no Facebook activity ever returns a result here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Whether the result belonged to a Facebook operation: never. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
