package com.meldalia.smartfsm.utils;

import android.content.Context;

/**
 * AES (AES128Cipher) for the server traffic and for the task fields kept in the local database.
 * Request and reply bodies use the app key with the IV sent in the "iVector" header; database
 * fields use the given value (MyAppConstants.DB_IV) as both key and IV. A failure, a null value
 * or a null IV gives "", never an exception.
 */
public class EncryptionUtils {

    private static final String KEY = "MeldaliaFsm2024!";
    private static EncryptionUtils encryptionUtils;

    private EncryptionUtils() {
    }

    public static EncryptionUtils getInstance(Context context) {
        if (encryptionUtils == null) {
            encryptionUtils = new EncryptionUtils();
        }
        return encryptionUtils;
    }

    public String getEncryptedData(Context context, String data, String iv) {
        return crypt(true, data, KEY, iv);
    }

    public String getDecryptedData(String data, String iv) {
        return crypt(false, data, KEY, iv);
    }

    public String getEncryptedDataDB(Context context, String data, String iv) {
        return crypt(true, data, iv, iv);
    }

    public String getDecryptedDataDB(String data, String iv) {
        return crypt(false, data, iv, iv);
    }

    /**
     * A new cipher for each call: AES128Cipher reuses its key and IV buffers, and
     * the calls come from several threads. AES128Cipher already turns every failure into "".
     */
    private String crypt(boolean encrypt, String data, String key, String iv) {
        try {
            AES128Cipher cipher = new AES128Cipher();
            return encrypt ? cipher.encrypt(data, key, iv) : cipher.decrypt(data, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
            return "";
        }
    }
}
