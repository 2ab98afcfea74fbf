// Stand-in for android-lockpattern's (haibison.android.lockpattern, obfuscated) util.IEncrypter: turns a pattern into stored chars and back.
package haibison.android.lockpattern.util;

import android.content.Context;

import haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

public interface c {
    /** Decrypts stored chars to the pattern. */
    List<LockPatternView.Cell> a(Context context, char[] encrypted);

    /** Encrypts the pattern to the chars to store. */
    char[] a(Context context, List<LockPatternView.Cell> pattern);
}
