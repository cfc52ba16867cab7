// Stand-in for the app's shop server: builds one reply packet (14-byte header, big-endian body).
package stub.shop;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class Reply {
	static final int HEADER = 14;
	static final Charset KOR = Charset.forName("EUC-KR");
	private final ByteBuffer m_buf;

	/** size is the whole packet, header included. */
	Reply(int id, int size) {
		this(id, 0, size);
	}

	Reply(int id, int sub, int size) {
		m_buf = ByteBuffer.allocate(size);
		m_buf.put((byte) id).put((byte) sub).putShort((short) 0).putInt(size).putInt(0).putShort((short) 0);
	}

	Reply i(int v) {
		m_buf.putInt(v);
		return this;
	}

	Reply b(int v) {
		m_buf.put((byte) v);
		return this;
	}

	Reply s(int v) {
		m_buf.putShort((short) v);
		return this;
	}

	Reply raw(byte[] data) {
		m_buf.put(data);
		return this;
	}

	Reply skip(int len) {
		m_buf.position(m_buf.position() + len);
		return this;
	}

	/** EUC-KR text in a zero-padded field; the last byte stays 0 as the app's own writer leaves it. */
	Reply k(String text, int len) {
		return field(fit(text, len - 1, KOR), len);
	}

	/** ASCII text in a zero-padded field. */
	Reply a(String text, int len) {
		return field(fit(text, len - 1, StandardCharsets.US_ASCII), len);
	}

	/** Pages needed for items at perPage each; an empty list still takes one page. */
	static int pageCount(int items, int perPage) {
		return Math.max(1, (items + perPage - 1) / perPage);
	}

	byte[] array() {
		return m_buf.array();
	}

	private Reply field(byte[] data, int len) {
		int start = m_buf.position();
		m_buf.put(data);
		m_buf.position(start + len);
		return this;
	}

	/** The text's bytes, shortened by whole characters until they fit in max bytes. */
	static byte[] fit(String text, int max, Charset cs) {
		String str = text == null ? "" : text;
		byte[] data = str.getBytes(cs);
		while (data.length > max) {
			str = str.substring(0, str.length() - 1);
			data = str.getBytes(cs);
		}
		return data;
	}
}
