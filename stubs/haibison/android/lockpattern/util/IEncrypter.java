// Stand-in for android-lockpattern's (haibison.android.lockpattern) util.IEncrypter: turns a pattern into stored chars and back.
package haibison.android.lockpattern.util;

import android.content.Context;

import haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

public interface IEncrypter {
    /** Decrypts stored chars to the pattern. */
    List<LockPatternView.Cell> decrypt(Context context, char[] encrypted);

    /** Encrypts the pattern to the chars to store. */
    char[] encrypt(Context context, List<LockPatternView.Cell> pattern);
}
