/*
 * Decodes fixed-width byte messages into DocumentBox maps. readFull reads the header, takes the
 * total length from a digit field inside it, buffers that many bytes and passes them to read. read
 * decodes the header columns, picks the body layout by the Version and ID values, decodes each
 * body column as fixed, length-prefixed or looped, and finally runs DocumentValidator, which logs
 * missing required fields without stopping the read. Both public entry points lock the reader, so
 * one instance decodes one message at a time.
 */
package kr.fendelio.arspg.document;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.Iterator;

import kr.fendelio.arspg.document.model.Column;
import kr.fendelio.arspg.document.model.Document;
import kr.fendelio.arspg.document.model.DynamicColumn;
import kr.fendelio.arspg.document.model.Loop;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentReader extends DocumentCharset {
    /**
     * Both buffers are 2048 bytes; a fixed column or counter wider than that makes in.read throw
     * IndexOutOfBoundsException.
     */
    private static final int READ_BUFFER_COLUMN_SIZE = 2048;
    private static final int READ_BUFFER_FULL_SIZE = 2048;
    private static final Logger logger = LoggerFactory.getLogger(DocumentReader.class);
    private DocumentManager documentManager = null;

    public DocumentReader(DocumentManager documentManager, Charset charset) {
        this.documentManager = documentManager;
        this.charset = charset;
        logger.info("DocumentReader created");
    }

    public DocumentReader(DocumentManager documentManager) {
        this(documentManager, null);
    }

    /**
     * The length field, at getLengthPosition for getLengthPoSize bytes, holds the size of the
     * whole message including the header. Example: a 50-byte header whose field reads " 120" leads
     * to 70 more bytes read in chunks of at most 2048, ending early if the stream returns no more.
     */
    public DocumentBox readFull(InputStream in) throws Exception {
        synchronized (this) {
            int headerSize = documentManager.getHeader().getLength();
            int headerLengthIndex = documentManager.getHeader().getLengthPosition();
            int headerLengthSize = documentManager.getHeader().getLengthPoSize();

            byte[] headerBuffer = new byte[headerSize];

            for (int i = 0; i < headerBuffer.length; i++) {
                headerBuffer[i] = (byte) in.read();
            }

            // Bytes become chars directly, so the field must be ASCII digits and spaces; anything
            // else makes parseInt throw.
            char[] l = new char[headerLengthSize];
            for (int i = 0; i < headerLengthSize; i++) {
                l[i] = (char) headerBuffer[headerLengthIndex + i];
            }
            String s = String.valueOf(l);
            logger.debug("Length s:{}", s);
            int length = Integer.parseInt(s == null ? "0" : s.trim());
            logger.debug("Length:{}", length);

            ByteArrayOutputStream buffer = new ByteArrayOutputStream(headerBuffer.length);
            buffer.write(headerBuffer);
            int currLength = headerBuffer.length;
            int readSize = 0;
            byte[] bytes = new byte[READ_BUFFER_FULL_SIZE];

            while (currLength < length && (readSize = in.read(bytes, 0, Math.min(bytes.length, length - currLength))) > 0) {
                currLength += readSize;
                buffer.write(bytes, 0, readSize);
            }
            buffer.flush();
            logger.debug("read:{}", newString(buffer.toByteArray()));
            return read(new ByteArrayInputStream(buffer.toByteArray()));
        }
    }

    /**
     * Header columns are read first in Header order; their Version and ID values joined in that
     * order form the layout key, e.g. Version "01" and ID "1000" give "011000". An unknown key
     * throws, quoting the decoded header.
     */
    public DocumentBox read(InputStream in) throws Exception {
        synchronized (this) {
            long time1 = System.nanoTime();
            DocumentBox data = new DocumentBox();
            Iterator<Column> iterator = documentManager.getHeader().values().iterator();

            logger.debug("Reader 1-1 time: {}", (System.nanoTime() - time1));
            byte[] buff = new byte[READ_BUFFER_COLUMN_SIZE];

            while (iterator.hasNext()) {
                long time2 = System.nanoTime();
                Column column = iterator.next();
                long time3 = System.nanoTime();
                @SuppressWarnings("unused")
                int readSize = in.read(buff, 0, column.getSize());
                logger.debug("Reader 2-1 time: {} - {}", column.getName(), (System.nanoTime() - time3));
                // Trimming drops padding, and an all-space field becomes an empty string, which
                // DocumentValidator still counts as present.
                data.put(column.getName(), newString(buff, 0, column.getSize()).trim());
                logger.debug("Reader 2-2 time: {} - {}", column.getName(), (System.nanoTime() - time2));
            }

            logger.debug("Reader 1-2 time: {}", (System.nanoTime() - time1));
            String id = data.getString("ID");
            String version = data.getString("Version");

            Document model = this.documentManager.getMessage(version + id);
            if (model == null)
                throw new Exception("Not Found Document version:" + version + " id:" + id + " ==>" + data.toString());

            data.setModel(model);
            logger.debug("Reader 1-3 time: {}", (System.nanoTime() - time1));

            // Columns share one stream, so body columns must be consumed in exactly the model
            // order the writer used.
            for (Column ct : model.values()) {
                logger.debug("ColumnType:" + ct.toString());

                if (ct instanceof Loop)
                    readColumn(in, (Loop) ct, buff, data);
                else if (ct instanceof DynamicColumn)
                    readColumn(in, (DynamicColumn) ct, buff, data);
                else {
                    readColumn(in, ct, buff, data);
                }
            }
            new DocumentValidator().validate(model, data);
            logger.debug("Reader time: {}", (System.nanoTime() - time1));
            return data;
        }
    }

    public void readColumn(InputStream in, Column ct, byte[] buff, Box data) throws IOException {
        logger.debug("column name : {}", ct.getName());
        logger.debug("column size : {}", ct.getSize());
        logger.debug("buff : {}", new String(buff));
        @SuppressWarnings("unused")
        int readSize = in.read(buff, 0, ct.getSize());
        logger.debug("string : {}", newString(buff, 0, ct.getSize()).trim());
        data.put(ct.getName(), newString(buff, 0, ct.getSize()).trim());
    }

    /**
     * The fixed-width prefix gives the value's byte length and is stored under the DynamicColumn's
     * own name; the value goes under the inner column's name. Example: prefix "005" then "hello"
     * stores "005" and "hello". A zero length leaves the inner key absent.
     */
    public void readColumn(InputStream in, DynamicColumn ct, byte[] buff, Box data) throws IOException {
        Column column = ct.getColumn();
        int readSize = in.read(buff, 0, ct.getSize());
        String valueLength = new String(buff, 0, ct.getSize()).trim();
        int valueSize = Integer.parseInt(valueLength);
        data.put(ct.getName(), valueLength);
        if (valueSize > 0) {
            byte[] buff2 = readBytes(in, valueSize);
            String value = newString(buff2).trim();
            data.put(column.getName(), value);
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked; if the stream ends first, fewer
     * than size bytes are returned.
     */
    private byte[] readBytes(InputStream in, int size) throws IOException {
        byte[] chunk = new byte[Math.min(size, READ_BUFFER_COLUMN_SIZE)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0)
                break;
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * The loop's field holds the row count, and each row is a new DocumentBox filled from the
     * loop's columns in order. One byte is peeked before each row, so the loop ends without error
     * when the stream is exhausted, e.g. a count of 3 with two rows of data yields two rows.
     */
    public void readColumn(InputStream in, Loop loop, byte[] buff, Box data) throws IOException {
        logger.debug("=====<START>readColumn(InputStream in,Loop loop,byte [] buff,Box data)=====");
        // rows are DocumentBox, LoopValue's element type; its type parameter is unused, so it stays raw
        @SuppressWarnings({ "rawtypes", "unchecked" })
        LoopValue values = new LoopValue();

        int readSize = in.read(buff, 0, loop.getSize());
        String valueLength = new String(buff, 0, loop.getSize()).trim();
        long size = Long.parseLong(valueLength);

        // Rows must be read through rowIn, since the peeked byte is held in its pushback buffer
        // and not in in.
        PushbackInputStream rowIn = new PushbackInputStream(in);
        for (long i = 0; i < size; i++) {
            int next = rowIn.read();
            if (next < 0)
                break;
            rowIn.unread(next);
            DocumentBox row = new DocumentBox();
            for (Column ct : loop.values()) {
                if (ct instanceof DynamicColumn)
                    readColumn(rowIn, (DynamicColumn) ct, buff, row);
                else
                    readColumn(rowIn, ct, buff, row);
            }
            values.add(row);
        }
        data.put(loop.getName(), values);
        logger.debug("=====<E N D>readColumn(InputStream in,Loop loop,byte [] buff,Box data)=====");
    }

}
