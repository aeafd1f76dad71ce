/*
 * Computes MD5 digests of strings and prints bytes as uppercase hex, two chars per byte.
 */
package com.lanbetra.now.util;

import java.security.MessageDigest;

public class Md5Utils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 before the unsigned shift strips sign extension: byte -1 gives
            // 0xf0 >>> 4 = 15, printed 'F'.
            ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0xf]);
        }
        return ret.toString();
    }

    public static String md5(String paramString) {
        try {

            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset; a null paramString throws inside the try and
            // yields an empty string, as does any other failure.
            localMessageDigest.update(paramString.getBytes());
            String str = toHexString(localMessageDigest.digest());
            return str;
        } catch (Exception localException) {
            Logger.logDebugError(
                    "MD5",
                    "=== MD5加密异常 ===",
                    localException);
        }
        return "";
    }
}
