/*
 * Hashes bytes, text or a stream with a named MessageDigest algorithm, reading streams in
 * 4096-byte chunks.
 */
package com.ss.android.downloadlib.am.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class DigestUtils {

    public static final String ALGORITHM_MD5 = "MD5";


    public static byte[] get(InputStream s, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buf = new byte[4096];
            int readlen;

            // The loop ends when read returns 0 or -1; empty input yields the digest of zero
            // bytes.
            while ((readlen = s.read(buf)) > 0) {
                md.update(buf, 0, readlen);
            }

            return md.digest();
        } catch (Throwable e) {
            // 不声明受检异常，原样抛出
            throw DigestUtils.<RuntimeException>sneakyThrow(e);
        }
    }


    public static byte[] get(CharSequence cs, String algorithm) {
        // The text is encoded with the platform default charset before hashing.
        return get(cs.toString().getBytes(), algorithm);
    }

    public static byte[] get(byte[] data, String algorithm) {
        return get(new ByteArrayInputStream(data), algorithm);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass through as if it were unchecked.
        throw (T) thrown;
    }

}
