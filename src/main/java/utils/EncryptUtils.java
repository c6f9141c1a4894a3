/*
 * Two independent helpers: encode2 for reversible character scrambling, and md5 for a one-way hex
 * digest.
 */
package utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 hashing and encode2, a reversible scrambling of stored text: each character is XORed with
 * a fixed mask, so applying encode2 twice gives the original text back.
 */
public final class EncryptUtils {
    private static final int MASK = 0x0F;

    private EncryptUtils() {
    }

    public static String encode2(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with 0x0F flips the low four bits of each char, so 'a' (0x61) becomes 'n' (0x6E)
            // and turns back into 'a' on a second pass.
            chars[i] = (char) (chars[i] ^ MASK);
        }
        return new String(chars);
    }

    /**
     * MD5 of the UTF-8 text as lower-case hex.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0..255, so a negative byte still
                // prints as two hex digits, for example -1 as "ff"; the result always has 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
