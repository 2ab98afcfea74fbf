// Stands in for the maker's SDK string decoder (com.yz.common.codec.StringDecoder). It hides the app's
// own strings, so it decodes nothing and returns its input unchanged.
package com.yz.common.codec;

public class StringDecoder {
    public static String decode(String s, String charset) {
        return s;
    }
}
