/*
 * Builds a request signature: sign sorts the parameters by key, joins them as key=value pairs and
 * returns the MD5 of that text as lowercase hex.
 */
package com.calrovel.live.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class Md5 {
    private Md5() {
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Formatting a byte with %02x gives two unsigned hex digits, so -1 becomes ff and
                // 10 becomes 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** MD5 of the parameters as key=value pairs joined by '&', in key order. */
    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // Example: {b=2, a=1} is hashed as a=1&b=2. Keys sort case-sensitively, so B comes before
        // a.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text.toString());
    }
}
