// Stand-in for android-lockpattern's (haibison.android.lockpattern) widget.LockPatternUtils: random captchas and pattern digests.
package haibison.android.lockpattern.widget;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LockPatternUtils {
    /**
     * A random pattern of size distinct cells (1 to 9), each one next to the one before (a
     * neighbour across a side or a corner) while such a cell is free.
     */
    public static ArrayList<LockPatternView.Cell> genCaptchaPattern(int size) {
        size = Math.max(1, Math.min(size, 9));
        Random random = new Random();
        ArrayList<LockPatternView.Cell> pattern = new ArrayList<>();
        pattern.add(LockPatternView.Cell.of(random.nextInt(3), random.nextInt(3)));
        while (pattern.size() < size) {
            LockPatternView.Cell last = pattern.get(pattern.size() - 1);
            List<LockPatternView.Cell> next = new ArrayList<>();
            List<LockPatternView.Cell> free = new ArrayList<>();
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    LockPatternView.Cell cell = LockPatternView.Cell.of(row, column);
                    if (!pattern.contains(cell)) {
                        free.add(cell);
                        if (Math.abs(row - last.row) <= 1 && Math.abs(column - last.column) <= 1) {
                            next.add(cell);
                        }
                    }
                }
            }
            List<LockPatternView.Cell> choices = next.isEmpty() ? free : next;
            pattern.add(choices.get(random.nextInt(choices.size())));
        }
        return pattern;
    }

    /** The SHA-1 of the cell indexes (row * 3 + column, one byte each), in hex. */
    public static String patternToSha1(List<LockPatternView.Cell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (pattern.get(i).row * 3 + pattern.get(i).column);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
