/*
 * Hashes text with MD5 and writes the 16 digest bytes as 32 lowercase hex characters.
 */
package com.dh.gamecenter.utls;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DH_MD5 {

    /**
     * @return the MD5 of the UTF-8 bytes of str, as hex
     */
    public static String sign(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "%02x" keeps leading zeros and maps negative bytes to two digits, so byte 0x0a
                // becomes "0a" and byte -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
