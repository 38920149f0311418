package app.key;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user name and password saved with a bookmark, with an AES key made from the random
 * "saved_key" preference (BrowserUtils.initDefaultSettings). Cipher text is Base64 of IV + data.
 */
public class SavedKeyReader {

    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key;

    private SavedKeyReader(SecretKeySpec key) {
        this.key = key;
    }

    public static SavedKeyReader fromKey(String savedKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(savedKey.getBytes(StandardCharsets.UTF_8));
        return new SavedKeyReader(new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
    }

    public String encrypt(String plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + data.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(data, 0, out, IV_LENGTH, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * An empty value, or one that is not cipher text of this key (a login saved in plain text),
     * is returned as it is.
     */
    public String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return cipherText;
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return cipherText;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return cipherText;
        }
    }
}
