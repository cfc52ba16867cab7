/*
 * Encrypts and decrypts strings with AES, using a 256-bit key derived by PBKDF2 with HMAC-SHA1
 * from the fixed password constant and a 32-byte salt. The salt is the hex key given to the
 * constructor; if that is empty, a random salt is made on first use, kept in m_strCyptoKey and
 * passed to the application's SaveCyptoKey, so later calls on the same object reuse it. Ciphertext
 * is turned into hex and then wrapped in Base64, and decrypt reverses both layers. The key is
 * derived again on every call.
 */
package com.BeldaTro;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {

	public final static String CRYPTO_SEED_PASSWORD = "CRYPTO_SEED_PLACEHOLDER";

    private static final byte[] key = new byte[] {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };
	private final static String HEX = "0123456789ABCDEF";
	private myApplication m_myAppData = null;
	private String m_strCyptoKey = "";
 
    /**
     * Used as both the salt length and the derived key length, in bytes.
     */
    private static final int KEY_SIZE = 32;
    private static final int JELLY_BEAN_4_2 = 17;
 
    SimpleCrypto(myApplication myAppData, String strKey) {
        this.m_myAppData = myAppData;
        this.m_strCyptoKey = strKey;
    }

    /**
     * Null or empty input returns null. str.getBytes uses the platform charset, and decrypt must
     * use the same one. Example: 16 cipher bytes become 32 hex characters and then 44 Base64
     * characters plus line terminators, because flag 0 is Base64.DEFAULT.
     */
    public String encrypt(String str) throws Exception {
        if (str == null || str.length() == 0)
            return null;

        String strKey = toHex(encrypt(getRawKey(CRYPTO_SEED_PASSWORD), str.getBytes()));

        return new String(Base64.encodeToString(strKey.getBytes(), 0));
    }

    /**
     * Reverses encrypt: Base64 back to hex text, hex back to cipher bytes, then AES with the same
     * derived key. Input that encrypt did not produce with the same salt fails in hex parsing or
     * in the cipher.
     */
    public String decrypt(String str) throws Exception {
        if (str == null || str.length() == 0)
            return null;

        byte[] cyptoByte = CRYPTO_SEED_PASSWORD.getBytes();

        System.arraycopy(cyptoByte, 0, key, 0, cyptoByte.length < 16 ? cyptoByte.length : 16);

        String strKey = new String(Base64.decode(str, 0));

        byte[] decrypted = decrypt(getRawKey(CRYPTO_SEED_PASSWORD), toByte(strKey));
 
        return new String(decrypted);
    }
 
    /**
     * Derives the key from the caller's seed instead of the fixed password but with the same salt,
     * so decryptBytes needs the same seed.
     */
    public byte[] encryptBytes(String seed, byte[] rawBytes) throws Exception {
        byte[] rawKey = getRawKey(seed);
 
        return encrypt(rawKey, rawBytes);
    }
    
    public byte[] decryptBytes(String seed, byte[] rawBytes) throws Exception {
        byte[] rawKey = getRawKey(seed);
 
        return decrypt(rawKey, rawBytes);
    }

    private byte[] getRawKey(String seed) throws Exception {
        SecretKey key = deriveKeySecurely(seed, KEY_SIZE);
        byte[] raw = key.getEncoded();

		String strKey = toHex(raw);			// Just Test
        return raw;
    }
 

	/**
	 * 100 iterations producing 8 × 32 = 256 bits give a 32-byte AES key; any provider failure is
	 * rethrown as an unchecked exception.
	 */
	private SecretKey deriveKeySecurely(String seedKey, int keyByteSize) {
        char[] password = seedKey.toCharArray();
        int iterations = 100;
        int keyLength = 8 * keyByteSize; // in bits

		PBEKeySpec keySpec = new PBEKeySpec(password, retrieveSalt(), iterations, keyLength);

        try {
            String algorithm = "PBKDF2WithHmacSHA1";
            SecretKeyFactory keyFactory = null;

            keyFactory = SecretKeyFactory.getInstance(algorithm);

			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			byte[] secretKeyBuffer = secretKey.getEncoded();

            return new SecretKeySpec(secretKeyBuffer, "AES");
        } catch (Exception e) {
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }
 
    private byte[] retrieveSalt() {
        byte[] salt = new byte[KEY_SIZE];
        String fileName = "salt";
 
        readFromFileOrCreateRandom(fileName, salt);
 
        return salt;
    }
 
    // The salt comes from the stored key; without one a random salt is made and saved.
    private void readFromFileOrCreateRandom(String fileName, byte[] buffer) {
        // The stored hex must decode to at most 32 bytes, or arraycopy throws; a shorter key
        // leaves the rest of the buffer zero.
        if(m_strCyptoKey.length() > 0) {
            byte[] cyptoByte = toByte(m_strCyptoKey);

            System.arraycopy(cyptoByte, 0, buffer, 0, cyptoByte.length);
            Logout.d("## fileExists");
        } else {
            new SecureRandom().nextBytes(buffer);

            // Stored on the object before saving so that later derivations in this instance reuse
            // this salt instead of drawing a new one.
            m_strCyptoKey = toHex(buffer);
            m_myAppData.SaveCyptoKey(m_strCyptoKey);
            Logout.d("## New File");
        }
    }
 
    private boolean fileExists(String fileName) {
        return new File(m_myAppData.getFilesDir().getAbsolutePath(), fileName).exists();
    }
 
    /**
     * Loops because one read may return fewer bytes than asked; the buffer is either filled or an
     * exception is thrown, so the result is true whenever the buffer is non-empty.
     */
    private boolean readBytesFromFile(String fileName, byte[] buffer) {
        int offset = 0;
        try {
            FileInputStream fis = m_myAppData.openFileInput(fileName);
 
            while (offset < buffer.length) {
                int read = fis.read(buffer, offset, buffer.length - offset);
                if (read <= 0)
                    throw new RuntimeException("Couldn't read from " + fileName);

                offset += read;
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read from " + fileName, e);
        }
 
        return offset > 0;
    }
 
    /**
     * Mode 0 is private mode and replaces any existing file.
     */
    private void writeToFile(String fileName, byte[] buffer) {
        try {
            m_myAppData.openFileOutput(fileName, 0).write(buffer);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't write to " + fileName, e);
        }
    }
 
    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
 
        return cipher.doFinal(clear);
    }
 
    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
 
        return cipher.doFinal(encrypted);
    }
    
    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }
 
    /**
     * Parses two hex digits per byte and drops an odd trailing digit. Example: "FF" parses to 255,
     * whose byteValue is -1.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
 
        return result;
    }
 
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
 
        StringBuffer result = new StringBuffer(2*buf.length);
 
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
 
        return result.toString();
    }
 
    /**
     * The mask is needed after the shift because bytes are signed: for -1, b>>4 is -1, and & 0x0f
     * turns it into 15, giving "FF".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }
}
