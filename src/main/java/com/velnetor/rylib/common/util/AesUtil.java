package com.velnetor.rylib.common.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the UTF-8 bytes of a key string, zero-padded or cut to 16 bytes.
 */
public class AesUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The Base64 of the encrypted UTF-8 text. */
    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // copyOf cuts the key to 16 bytes or pads it with zeros. A 20-byte key keeps its first
            // 16 bytes, and a multi-byte character can be split.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES"));
            // Padding adds 1 to 16 bytes, so a 16-byte text gives 32 bytes, which is 44 Base64
            // characters.
            return Base64Util.encode(cipher.doFinal(text.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            // Wrapped as unchecked, so callers handle no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
