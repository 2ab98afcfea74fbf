// Stand-in for AdvancedLuban's (me.shaohui.advancedluban) OnCompressListener.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    /** Compression starts. */
    void onStart();

    /** The compressed file. */
    void onSuccess(File file);

    void onError(Throwable error);
}
