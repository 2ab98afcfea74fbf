// Stands in for the maker's SDK Base64 helper (com.yz.common.codec.Base64Utils). decode hides the app's
// own strings and so decodes nothing: it returns its input unchanged. encode is real Base64.
package com.yz.common.codec;

import android.util.Base64;

public class Base64Utils {
    public static String decode(String s, String charset) {
        return s;
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
