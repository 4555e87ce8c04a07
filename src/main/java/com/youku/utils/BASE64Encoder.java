/*
 * Encodes bytes as standard padded Base64 without line breaks.
 */
package com.youku.utils;

/**
 * Plain Base64 encoding.
 */
public class BASE64Encoder {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
