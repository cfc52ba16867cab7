package kr.fendelio.arspg.common;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encrypts single web parameters (card number, expiry, password, id number) under a key string
 * such as the merchant LicenseKey: AES-128/CBC with the MD5 of the key, a random IV in front of
 * the cipher text, Base64 text out. A value that cannot be processed gives null.
 */
public class WebParamsCrypto {

    private static final Logger logger = LoggerFactory.getLogger(WebParamsCrypto.class);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;
    private static final SecureRandom random = new SecureRandom();

    private SecretKeySpec key = null;

    public WebParamsCrypto(String secretKey) {
        this.key = new SecretKeySpec(DigestUtils.md5(StringUtils.defaultString(secretKey)), "AES");
    }

    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_SIZE];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_SIZE + body.length];
            System.arraycopy(iv, 0, out, 0, IV_SIZE);
            System.arraycopy(body, 0, out, IV_SIZE, body.length);
            return new String(Base64.encodeBase64(out));
        } catch (Exception e) {
            logger.error("Web Param Encrypt Error", e);
            return null;
        }
    }

    public String decrypt(String encrypted) {
        try {
            byte[] in = Base64.decodeBase64(encrypted.getBytes(StandardCharsets.US_ASCII));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_SIZE));
            return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.error("Web Param Decrypt Error", e);
            return null;
        }
    }
}
