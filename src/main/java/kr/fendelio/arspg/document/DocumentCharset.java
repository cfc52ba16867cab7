/*
 * Converts between strings and bytes with the protected charset, which subclasses set in their
 * constructors, falling back to the platform default charset when it is null; getBytes maps a null
 * string to null.
 */
package kr.fendelio.arspg.document;

import java.nio.charset.Charset;

public class DocumentCharset {
    protected Charset charset = null;

    protected byte[] getBytes(String str) {
        if (str == null) {
            return null;
        }
        if (charset != null) {
            return str.getBytes(charset);
        }
        return str.getBytes();
    }

    protected String newString(byte[] bytes) {
        if (charset != null) {
            return new String(bytes, charset);
        }
        return new String(bytes);
    }

    protected String newString(byte[] bytes, int offset, int length) {
        if (charset != null) {
            return new String(bytes, offset, length, charset);
        }
        return new String(bytes, offset, length);
    }
}
