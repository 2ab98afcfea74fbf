// Stand-in for AdvancedLuban's (me.shaohui.advancedluban, obfuscated as me.a.a) OnCompressListener.
package me.a.a;

import java.io.File;

public interface d {
    /** Compression starts. */
    void a();

    /** The compressed file. */
    void a(File file);

    void a(Throwable error);
}
