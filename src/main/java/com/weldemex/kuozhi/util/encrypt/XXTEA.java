/*
 * Encrypts text with XXTEA. The bytes are packed little-endian into 32-bit words, with the byte
 * count appended as an extra word, and the key is packed into four words. The word array is then
 * mixed in place for a number of rounds that grows as the data shrinks. Finally it is unpacked and
 * Base64-encoded without line breaks.
 */
package com.weldemex.kuozhi.util.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA block cipher (Corrected Block TEA) over UTF-8 text; the key is the UTF-8 bytes of the key
 * string, cut or zero-padded to 16 bytes. The plaintext length is stored in the last word.
 */
public final class XXTEA {
    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    public static String encryptToBase64String(String data, String key) {
        byte[] bytes = encrypt(data.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        // Empty input is returned as is, with no length word added.
        if (data.length == 0) {
            return data;
        }
        return toByteArray(encrypt(toIntArray(data, true), toIntArray(fixKey(key), false)));
    }

    /**
     * Mixes the neighbouring words y and z with the round sum and with the key word picked by p
     * and e.
     */
    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int p;
        // Round count: 5 bytes give 2 data words plus the length word, so n is 2 and q is 6 + 52 /
        // 3 = 23.
        int q = 6 + 52 / (n + 1);
        int z = v[n];
        int y;
        int sum = 0;
        int e;
        while (q-- > 0) {
            sum = sum + DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        if (key.length == 16) {
            return key;
        }
        byte[] fixedKey = new byte[16];
        System.arraycopy(key, 0, fixedKey, 0, Math.min(key.length, 16));
        return fixedKey;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // Words needed, rounded up, so 5 bytes give n = 2. Byte i goes into word i / 4 at bit 8 *
        // (i % 4).
        int n = ((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; ++i) {
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data) {
        // Every word becomes four bytes, the length word included, so 5 bytes of text encrypt to
        // 12 bytes.
        int n = data.length << 2;
        byte[] result = new byte[n];
        for (int i = 0; i < n; ++i) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
