// Stands in for the maker's SDK byte encoder (com.yz.common.codec.ByteEncoder): each byte XOR the key,
// written as two hex digits.
package com.yz.common.codec;

public class ByteEncoder {
    public static String encode(byte[] data, int key) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", (b ^ key) & 0xff));
        }
        return sb.toString();
    }
}
