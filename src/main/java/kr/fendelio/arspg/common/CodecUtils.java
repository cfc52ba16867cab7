/*
 * Static helpers that turn strings and bytes into Base64 or hex text, build Base64 text of MD5 and
 * SHA-512 digests, and print a byte array as a titled hex dump. Each method stands alone and
 * shares no state with the others. String inputs become bytes through String.getBytes() with the
 * platform default charset, and decoded bytes become a String the same way.
 */
package kr.fendelio.arspg.common;

import java.security.MessageDigest;
import java.text.DecimalFormat;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodecUtils {

	private static final Logger logger = LoggerFactory.getLogger(CodecUtils.class);

    /**
     *  Base64 Encoding
     */
    public final static String encodeBase64(String Source) {
        return new String(Base64.encodeBase64(Source.getBytes()));
    }
    /**
     *  Base64 Encoding
     */
    public final static String encodeBase64(byte[] Source) {
        return new String(Base64.encodeBase64(Source));
    }

    /**
     *  Base64 Decoding
     */
    public final static String decodeBase64(String SourceBase64) {
        return new String(Base64.decodeBase64(SourceBase64.getBytes()));
    }

    /**
     *  Base64 Decoding
     */
    public final static byte[] decodeBase64Bytes(String SourceBase64) {
        return Base64.decodeBase64(SourceBase64.getBytes());
    }
    /**
     *  Base64 Decoding
     */
    public final static String decodeBase64(byte[] SourceBase64) {
        return new String(Base64.decodeBase64(SourceBase64));
    }

    /**
     * Encoding Base64(MD5(String))
     */
    public final static String encodeMD5Base64(String Source) {
        // Encodes the raw 16-byte MD5 digest, so the result is always 24 characters ending in
        // "==".
        return new String(Base64.encodeBase64(DigestUtils.md5(Source)));
    }
    /**
     * Encoding Base64(MD5Hex(String))
     */
    public final static String encodeMD5HexBase64(String Source) {
        // Encodes the 32-character lowercase hex form of the digest rather than its raw bytes,
        // giving 44 characters ending in one "=".
        return new String(Base64.encodeBase64(DigestUtils.md5Hex(Source).getBytes()));
    }

    /**
     * Hex Encoding
     */
    public final static String encodeHex(byte data[]) {
        char [] encChar = org.apache.commons.codec.binary.Hex.encodeHex(data);
        return new String(encChar);
    }
    /**
     * Despite its name, this does the same computation as encodeMD5HexBase64 and returns Base64
     * text, not hex.
     */
    public final static String toMD5Hex(String strBase) {
        return new String(Base64.encodeBase64(DigestUtils.md5Hex(strBase).getBytes()));
    }
    /**
     * Hex Decoding
     */
    public final static byte[] decodeHex(String data) throws Exception {
        // Commons Codec throws DecoderException on an odd-length string or a character that is not
        // a hex digit.
        return org.apache.commons.codec.binary.Hex.decodeHex(data.toCharArray());
    }

    /**
     * The method is synchronized on the CodecUtils class and gets a fresh digest on each call. The
     * 64-byte SHA-512 result encodes to 88 characters ending in "==".
     */
    public  final static synchronized String encodeSHA512Base64(String strBase) {
         MessageDigest Sha512Digest = null;
        try {
            Sha512Digest = MessageDigest.getInstance("SHA-512");
        }catch(Exception e){
            logger.error(e.getMessage(), e);
        }
        Sha512Digest.reset();
        Sha512Digest.update(strBase.getBytes());
        return new String(Base64.encodeBase64(Sha512Digest.digest()));
    }

    /**
     * Copies the first n bytes, so n must not exceed target.length or arraycopy throws. Each line
     * holds 16 bytes: a 4-digit decimal offset, the bytes as uppercase hex with "- " between the
     * 8th and 9th, then a character column.
     */
    public static String hexdump(String title, byte[] target, int n)
    {
        byte[] data = new byte[n];
        byte[] mk = new byte[16];

        System.arraycopy(target, 0, data, 0, n);
        StringBuffer sb = new StringBuffer();
        sb.append("-------------------------------------------------------------------------\n");
        sb.append(title+"\n");
        sb.append("-------------------------------------------------------------------------\n");

        int j = 0;
        for (int idx = 1, i = 0; i < n; i++)
        {
            if (j % 16 == 0)
            {
                // Offsets are 1-based and count in decimal, so the lines are labelled 0001, 0017,
                // 0033.
                sb.append(new DecimalFormat("0000").format(idx) + " ");
                idx += 16;
            }
            mk[j++] = data[i];
            if (j == 9)
                sb.append("- ");
            // Masking with 0xFF maps negative bytes to 0..255, so the byte -1 prints as FF rather
            // than ffffffff.
            String h = Integer.toHexString(data[i] & 0xFF);
            if (h.length() == 1)
                sb.append("0" + h.toUpperCase());
            else
                sb.append(h.toUpperCase());
            sb.append(" ");

            if (j == 16)
            {
                sb.append("  ");
                // Only letters and digits are shown as themselves; spaces, punctuation and control
                // bytes print as '.'.
                for (int k = 0; k < 16; k++)
                {	if (Character.isLetterOrDigit((char) mk[k]))
                    sb.append((char)mk[k]);
                else
                    sb.append('.');
                }
                sb.append("\n");
                j = 0;
            }
        }
        // Pads a short last line so its character column lines up with full lines. With 5 bytes
        // left, k runs from 5 to 15, adding three spaces per slot and two extra spaces at k == 8
        // in place of "- ".
        if (j > 0)
        {
            for (int k = j; k < 16; k++)
            {
                if (k == 8 && j >= 8)
                    sb.append("- ");
                else if (k == 8)
                    sb.append("  ");
                sb.append("   ");
            }
            sb.append("  ");
            for (int k = 0; k < j; k++)
            {	if (Character.isLetterOrDigit((char) mk[k]))
                sb.append((char)mk[k]);
            else
                sb.append('.');
            }
            sb.append("\n");
        }
        // The closing rule begins with the time of day returned by TimeUtils.getHHmmss().
        sb.append("[" + TimeUtils.getHHmmss() +  "]");
        sb.append("---------------------------------------------------------------\n");
        return sb.toString();
    }


}
