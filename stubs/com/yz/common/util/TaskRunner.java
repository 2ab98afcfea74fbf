// Stands in for the maker's SDK background runner (com.yz.common.util.TaskRunner): it has no SDK work
// of its own, so it only calls back, on a worker thread.
package com.yz.common.util;

import android.content.Context;

public class TaskRunner {
    public interface Callback {
        void onDone();
    }

    public static void run(Context context, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDone();
            }
        }).start();
    }
}
