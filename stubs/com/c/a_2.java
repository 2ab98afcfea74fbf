// Stand-in for an unidentified obfuscated bitmap helper (com.c): decodes an image file.
package com.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class a_2 {
    /** The image at path, or null when it cannot be decoded. */
    public static Bitmap a(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
