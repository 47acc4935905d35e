/*
 * Checks whether text has Base64 form, and decodes it with Android's decoder in its default mode.
 */
package com.calrovel.live.utils.string.security;

import android.util.Base64;

/** Base64 of the IM system commands. */
public class Base64Utils {

    /** Whether text is well-formed Base64 (whole 4-character groups, padding only at the end). */
    public static boolean isBase64(String text) {
        // Null and empty text are rejected. "QQ==" passes, while "Q=QQ" fails because '=' may only
        // come at the end.
        return text != null && !text.isEmpty() && text.length() % 4 == 0 && text.matches("[A-Za-z0-9+/]*={0,2}");
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
