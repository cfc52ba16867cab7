/*
 * Encodes a DocumentBox into the fixed-width layout DocumentReader decodes. write takes the body
 * layout from the box's model or from its Version and ID values, encodes the body into a memory
 * buffer while summing byte sizes, sets Length to body size plus header length, then writes the
 * header columns and the buffered body. Each field is padded or cut to its column size according
 * to the column's mode.
 */
package kr.fendelio.arspg.document;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kr.fendelio.arspg.document.model.Column;
import kr.fendelio.arspg.document.model.Document;
import kr.fendelio.arspg.document.model.DynamicColumn;
import kr.fendelio.arspg.document.model.Header;
import kr.fendelio.arspg.document.model.Loop;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentWriter extends DocumentCharset {
    private static final Logger logger = LoggerFactory.getLogger(DocumentWriter.class);
    private DocumentManager documentManager = null;

    public DocumentWriter(DocumentManager documentManager, Charset charset) {
        this.documentManager = documentManager;
        this.charset = charset;
        logger.debug("DocumentWriter created");
    }

    public DocumentWriter(DocumentManager documentManager) {
        this(documentManager, null);
    }

    public void write(DocumentBox data, OutputStream out) throws Exception {
        synchronized (this) {
            long time1 = System.nanoTime();
            Document model = null;
            // A model already on the box wins over its Version and ID values; a looked-up model is
            // attached so later writes skip the lookup.
            if (data.getModel() != null) {
                model = data.getModel();
            } else {
                String id = data.getString("ID");
                String version = data.getString("Version");
                logger.debug("Document version:" + version);
                logger.debug("Document ID:" + id);
                model = documentManager.getMessage(version + id);
                if (model == null)
                    throw new Exception("Not Found Document");
                data.setModel(model);
            }
            data.put("Length", "0");
            data.validate();
            Header header = model.getHeader();
            long bodySize = 0;
            // The body is buffered because the header, written first, carries the total length,
            // known only after every body column is encoded.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            for (Column column : model.values()) {
                logger.debug("ID:{} value:{}", column.getName(), data.get(column.getName()));
                if (column instanceof Loop)
                    bodySize += writeColumn(buffer, (Loop) column, data);
                else if (column instanceof DynamicColumn)
                    bodySize += writeColumn(buffer, (DynamicColumn) column, data);
                else {
                    bodySize += writeColumn(buffer, column, data);
                }
            }
            logger.debug("Total Size {}", bodySize + header.getLength());
            // Example: body columns of 10 and 25 bytes with a 50-byte header give Length "85", the
            // total readFull expects.
            data.put("Length", String.valueOf(bodySize + header.getLength()));
            for (Column ct : header.values()) {
                write(out, ct, data.getString(ct.getName()));
            }
            out.write(buffer.toByteArray());
            logger.debug("Writer time: {}", (System.nanoTime() - time1));
        }
    }

    /**
     * A missing or null value is written as an empty string, so the column is all padding.
     */
    private int writeColumn(ByteArrayOutputStream buffer, Column column, Box data) throws IOException {
        Object o = data.get(column.getName());
        int size = 0;
        String s = o != null ? o.toString() : "";
        size += write(buffer, column, s);
        return size;
    }

    /**
     * Writes the byte count of the inner column's value in the DynamicColumn's fixed field, then
     * the raw bytes unpadded. Example: "héllo" in UTF-8 is 6 bytes, so the prefix holds "6" and
     * the returned size is the prefix width plus 6.
     */
    private int writeColumn(ByteArrayOutputStream buffer, DynamicColumn loop, Box data) throws IOException {
        int size = 0;

        Column ct2 = loop.getColumn();
        Object o = data.get(ct2.getName());

        String s = o != null ? o.toString() : "";
        byte[] bytes = getBytes(s);

        int valueSize = bytes != null ? bytes.length : 0;

        size += write(buffer, loop, String.valueOf(valueSize));
        if (bytes != null) {
            buffer.write(bytes);
        }
        size += valueSize;
        return size;
    }

    /**
     * Writes the row count in the loop's field, then every row's columns in loop order; a missing
     * or non-LoopValue value writes a count of "0" and no rows.
     */
    @SuppressWarnings("rawtypes")
    private int writeColumn(ByteArrayOutputStream buffer, Loop loop, Box data) throws IOException {
        int size = 0;
        Object o = data.get(loop.getName());
        if (o != null) {
            if (o instanceof LoopValue<?>) {
                LoopValue loopValue = (LoopValue) o;

                int loopSize = loopValue.size();
                size += write(buffer, loop, String.valueOf(loopSize));

                for (int i = 0; i < loopSize; i++) {
                    Box loopData = (Box) loopValue.get(i);
                    for (Column ct : loop.values()) {
                        if (ct instanceof DynamicColumn) {
                            size += writeColumn(buffer, (DynamicColumn) ct, loopData);
                        } else
                            size += writeColumn(buffer, ct, loopData);
                    }
                }

            } else {
                logger.warn("Not Loop Value {} = {}", loop.getName(), o);
                size += write(buffer, loop, "0");
            }
        } else {
            logger.debug("Loop Value Not Found {}", loop.getName());
            size += write(buffer, loop, "0");
        }
        return size;
    }

    /**
     * Returns the column size, since every mode pads or cuts to exactly that width. Mode 2
     * right-aligns with '0', mode 4 uses fixPadWriteAH, and all others left-align with spaces.
     */
    private int write(OutputStream out, Column ct, String source) throws IOException {

        switch (ct.getMode()) {
            case 1:
                fixPadWrite(ct.getName(), out, ct.getSize(), source, ' ', false);
                break;
            case 2:
                fixPadWrite(ct.getName(), out, ct.getSize(), source, '0', true);
                break;
            case 3:
                fixPadWrite(ct.getName(), out, ct.getSize(), source, ' ', false);
                break;
            case 4:
                fixPadWriteAH(ct.getName(), out, ct.getSize(), source, ' ', false);
                break;
            default:
                fixPadWrite(ct.getName(), out, ct.getSize(), source, ' ', false);
                break;
        }

        return ct.getSize();
    }

    /**
     * With split the padding goes before the value, otherwise after. Example: size 5, source "42",
     * pad '0' with split gives "00042"; pad ' ' without split gives "42   ". Longer values keep
     * only their first fixSize bytes.
     */
    private void fixPadWrite(String idName, OutputStream out, int fixSize, String source, char pad, boolean split) throws IOException {
        byte[] bytes = source != null ? getBytes(source) : null;
        int size = bytes != null ? bytes.length : 0;
        if (size > fixSize) {
            logger.warn(idName + " Column Data Fix Size Over: fix:" + fixSize + " size:" + size);
            size = fixSize;
        }

        int margin = fixSize - size;

        if (split) {
            for (int i = 0; i < margin; i++)
                out.write((byte) pad);
        }
        if (bytes != null) {
            for (int i = 0; i < size; i++)
                out.write(bytes[i]);
        }
        if (!split) {
            for (int i = 0; i < margin; i++)
                out.write((byte) pad);
        }
    }


    /**
     * Cuts over-long text by whole characters through getLenBytes, so the kept bytes may fall
     * short of fixSize and are then padded. Example: fixSize 5 and three 2-byte characters keep
     * two characters, 4 bytes, plus one pad byte.
     */
    public void fixPadWriteAH(String idName, OutputStream out, int fixSize, String source, char pad, boolean split) throws IOException {
        byte[] bytes = source != null ? getBytes(source) : null;

        if (source != null) {
            if(getBytes(source).length > fixSize){
                logger.warn(idName + " Column Data Fix Size Over: fix:" + fixSize + " size:" + getBytes(source).length);
                bytes = getLenBytes(source,fixSize);
            }
        }

        int size = bytes != null ? bytes.length : 0;

        if (size > fixSize) {
            logger.warn(idName + " Column Data Fix Size Over: fix:" + fixSize + " size:" + size);
            size = fixSize;
        }

        int margin = fixSize - size;

        if (split) {
            for (int i = 0; i < margin; i++)
                out.write((byte) pad);
        }
        if (bytes != null) {
            for (int i = 0; i < size; i++)
                out.write(bytes[i]);
        }
        if (!split) {
            for (int i = 0; i < margin; i++)
                out.write((byte) pad);
        }
    }

    /**
     * Cuts to fixSize characters first, then drops one character at a time from the end until the
     * encoded bytes fit. Returns null for a null or empty source or a fixSize below 1.
     */
    public byte[] getLenBytes(String source,int fixSize){

        if(source == null || source.length() == 0){
            return null;
        }
        if(fixSize < 1){
            return null;
        }

        String newStr = source;

        if(newStr.length() > fixSize){
            newStr = newStr.substring(0,fixSize);
        }

        while(true) {
            if (getBytes(newStr).length > fixSize) {
                newStr = newStr.substring(0, newStr.length()-1);
            }else {
                return getBytes(newStr);
            }
        }

    }

}
