/*
 * Stand-in for the app's REST server and chat server, which are not in the checkout.
 * The keys these servers share with the app: the same names the native "const" stand-in
 * (stubs/native/const.c) reads, and the app's AES helper (common/extension/StringKt.kt:
 * AES/CBC/PKCS5Padding, key and IV = the bytes of the key strings, Base64 without line breaks).
 */
package com.calnelor.go.stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Gives a key by its environment name (e.g. "CONST_ENC_KEY"); null or "" when none is given. */
@FunctionalInterface
public interface Keys {
    String ENC_KEY = "CONST_ENC_KEY";
    String IV = "CONST_IV";
    String PASSWORD_ENC_KEY = "CONST_PASSWORD_ENC_KEY";
    String PASSWORD_IV = "CONST_PASSWORD_IV";
    String JWT_ENC_KEY = "CONST_JWT_ENC_KEY";
    String JWT_IV = "CONST_JWT_IV";
    String CHAT_ENC_KEY = "CONST_CHAT_ENC_KEY";

    String get(String name);

    /** The environment of this process; with dev, the *_DEV variables. */
    static Keys env(boolean dev) {
        return name -> System.getenv(dev ? name + "_DEV" : name);
    }

    default boolean has(String name) {
        String v = get(name);
        return v != null && !v.isEmpty();
    }

    /** Encrypts with the named key and IV; null when either is not given. */
    default String encrypt(String keyName, String ivName, String text) {
        return has(keyName) && has(ivName) ? aes(Cipher.ENCRYPT_MODE, get(keyName), get(ivName), text) : null;
    }

    /** Decrypts with the named key and IV; null when either is not given or the text does not decrypt. */
    default String decrypt(String keyName, String ivName, String text) {
        return has(keyName) && has(ivName) ? aes(Cipher.DECRYPT_MODE, get(keyName), get(ivName), text) : null;
    }

    static String aes(int mode, String key, String iv, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
