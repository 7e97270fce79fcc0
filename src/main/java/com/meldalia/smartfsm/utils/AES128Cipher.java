package com.meldalia.smartfsm.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>This class provides a wrapper around the AES 128-bit cipher functions
 * and has methods to create a encrypted text.
 */
public class AES128Cipher {
    /**
     * Both buffers are reused across calls. Each call zeroes them and copies the key and IV bytes
     * into their leading positions.
     */
    byte[] key = new byte[16];  // internal 128 bit key
    byte[] iv = new byte[16];   // internal 128 bit initialization vector

    Cipher cipher;
    private enum EncryptMode
    {
        ENCRYPT,DECRYPT;
    }

    /**
     * Constructor
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     */
    public AES128Cipher() throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        // set to use AES in CBC mode with PKCS5 padding
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    /**
     * Hex digest of the input's platform-default bytes. Returns an empty string if MD5 is
     * unavailable.
     */
    public static final String md5(final String inputString) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(inputString.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            int len = messageDigest.length;

            for (int i = 0; i < len; i++) {
                String s = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads to two digits, so byte 0x0A becomes "0a". 16 digest bytes give 32
                // characters.
                while (s.length() < 2)
                    s = "0" + s;
                hexString.append(s);

            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encrypts or decrypts the given text with the given KEY and IV, which are converted in to bytes using UTF-8
     * and copied into the internal 128-bit buffers. Encrypted text is encoded in to a string using Base64 Encoding.
     *
     * @param stringTobeEncryptDecrypt text to encrypt, or Base64 text to decrypt
     * @param key the key
     * @param encryptMode whether to encrypt or decrypt
     * @param IV_KEY the initialization vector
     * @return the result, or an empty string on failure
     * @throws UnsupportedEncodingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */

    private String encryptDecrypt(String stringTobeEncryptDecrypt, String key, EncryptMode encryptMode, String IV_KEY)
            throws UnsupportedEncodingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException
    {
        // Any exception is caught below, logged, and leaves this empty initial value as the
        // result.
        String returnText = "";
        try
        {
            int len = key.getBytes("UTF-8").length; // length of the key	provided
            // should be same as required
            if (key.getBytes("UTF-8").length > this.key.length)
            {
                len = this.key.length;
            }

            int ivlen = IV_KEY.getBytes("UTF-8").length;
            // The IV is cut to 16 UTF-8 bytes in the same way.
            if (IV_KEY.getBytes("UTF-8").length > iv.length)
            {
                ivlen = iv.length;
            }

            Arrays.fill(this.key, (byte) 0);
            Arrays.fill(iv, (byte) 0);
            System.arraycopy(key.getBytes("UTF-8"), 0, this.key, 0, len);
            System.arraycopy(IV_KEY.getBytes("UTF-8"), 0, iv, 0, ivlen);

            SecretKeySpec keySpec = new SecretKeySpec(this.key, "AES"); // Create
            // a
            // new
            // SecretKeySpec
            // for
            // the
            // specified
            // key
            // data and
            // algorithm
            // name.

            IvParameterSpec ivSpec = new IvParameterSpec(iv); // Create a new
            // IvParameterSpec
            // instance with
            // the bytes
            /*from the specified buffer iv used as initialization vector.*/

            if (encryptMode.equals(EncryptMode.ENCRYPT))
            {
                // Encryption
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                byte[] results = cipher.doFinal(stringTobeEncryptDecrypt.getBytes("UTF-8"));

                // Base64.DEFAULT inserts line breaks in long output, and decoding accepts them.
                returnText = Base64.encodeToString(results, Base64.DEFAULT);
            }
            if (encryptMode.equals(EncryptMode.DECRYPT))
            {
                // Decryption
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

                // Input is Base64 text. Invalid Base64, a wrong key or bad padding fails here or
                // in doFinal and yields "".
                final byte[] decodedValue = Base64.decode(stringTobeEncryptDecrypt.getBytes(), Base64.DEFAULT);

                byte[] decryptedBytes = cipher.doFinal(decodedValue);

                returnText = new String(decryptedBytes);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Utils.appendLog(e.getMessage());
        }
        return returnText;
    }


    /**
     * Returns the first length hex characters of the SHA-256 digest. The full digest is 64
     * characters, so a length of 10 gives 10 and 100 gives all 64. A negative length throws.
     */
    public static String SHA256(String str, int length) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(str.getBytes("UTF-8")); // Change this to UTF-16 if needed
        byte[] digest = md.digest();

        StringBuffer hexString = new StringBuffer();
        for (byte aDigest : digest) {
            hexString.append(String.format("%02x", 0xFF & aDigest));
        }
        if (length > hexString.toString().length()) {
            return hexString.toString();
        } else {
            return hexString.toString().substring(0, length);
        }
    }

    public String encrypt(String text, String key, String iv) throws InvalidKeyException,
            UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptDecrypt(text, key, EncryptMode.ENCRYPT, iv);
    }

    public String decrypt(String text, String key, String iv) throws InvalidKeyException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptDecrypt(text, key, EncryptMode.DECRYPT, iv);
    }

/**
 * The size argument only trims the output. The byte count is fixed at 16, giving 32 hex
 * characters. size 16 gives 16 ASCII characters, whose UTF-8 form exactly fills the 16-byte IV
 * buffer.
 */
public static String generateRandomIV(int size) {
    SecureRandom random = new SecureRandom();
    byte bytes[] = new byte[16];
    random.nextBytes(bytes);
    StringBuffer hexString = new StringBuffer();
    for (int i = 0; i < 16; i++) {
        hexString.append(String.format("%02x", 0xFF & bytes[i]));
    }
    if (size > hexString.toString().length()) {
        return hexString.toString();
    } else {
        return hexString.toString().substring(0, size);
    }
}

/**
 * Same scheme as generateRandomIV: 16 random bytes as 32 hex characters, cut to size if size is 32
 * or less.
 */
public static String generateRandomKEY(int size) {
    SecureRandom random = new SecureRandom();
    byte bytes[] = new byte[16];
    random.nextBytes(bytes);
    StringBuffer hexString = new StringBuffer();
    for (int i = 0; i < 16; i++) {
        hexString.append(String.format("%02x", 0xFF & bytes[i]));
    }
    if (size > hexString.toString().length()) {
        return hexString.toString();
    } else {
        return hexString.toString().substring(0, size);
    }
}


}
