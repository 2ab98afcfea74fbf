// Stand-in for android-lockpattern's (haibison.android.lockpattern) util.AlpSettings: display and security settings, and the stored pattern.
package haibison.android.lockpattern.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The validators clamp a value to its range (out of range gives the default); the getters give
 * the defaults. The pattern is kept in the shared preferences file "lockpattern".
 */
public class AlpSettings {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lockpattern", Context.MODE_PRIVATE);
    }

    /** Display settings. */
    public static class Display {
        /** Minimum dots of a new pattern: 1 to 9, default 4. */
        public static int validateMinWiredDots(Context context, int minWiredDots) {
            return minWiredDots < 1 || minWiredDots > 9 ? 4 : minWiredDots;
        }

        public static int getMinWiredDots(Context context) {
            return 4;
        }

        /** Wrong tries allowed: at least 1, default 5. */
        public static int validateMaxRetries(Context context, int maxRetries) {
            return maxRetries < 1 ? 5 : maxRetries;
        }

        public static int getMaxRetries(Context context) {
            return 5;
        }

        /** Dots of a captcha: 1 to 9, default 4. */
        public static int validateCaptchaWiredDots(Context context, int captchaWiredDots) {
            return captchaWiredDots < 1 || captchaWiredDots > 9 ? 4 : captchaWiredDots;
        }

        public static int getCaptchaWiredDots(Context context) {
            return 4;
        }

        /** Whether the drawn path stays hidden: no. */
        public static boolean isStealthMode(Context context) {
            return false;
        }
    }

    /** Security settings. */
    public static class Security {
        /** Whether a newly created pattern is stored: yes. */
        public static boolean isAutoSavePattern(Context context) {
            return true;
        }

        /** The stored pattern, or null. */
        public static char[] getPattern(Context context) {
            String pattern = prefs(context).getString("pattern", null);
            return pattern == null ? null : pattern.toCharArray();
        }

        /** Stores the pattern; null removes it. */
        public static void setPattern(Context context, char[] pattern) {
            prefs(context).edit().putString("pattern", pattern == null ? null : new String(pattern)).apply();
        }

        /** The encrypter class name: none, so patterns are stored as their SHA-1. */
        public static char[] getEncrypterClass(Context context) {
            return null;
        }
    }
}
