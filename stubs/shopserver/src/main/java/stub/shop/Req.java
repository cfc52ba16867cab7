// Stand-in for the app's shop server: reads a request body the way the app's NET_* classes write it.
package stub.shop;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class Req {
	private final ByteBuffer m_buf;

	Req(byte[] body) {
		m_buf = ByteBuffer.wrap(body);
	}

	int i() {
		return m_buf.getInt();
	}

	int b() {
		return m_buf.get();
	}

	int s() {
		return m_buf.getShort();
	}

	byte[] raw(int len) {
		byte[] data = new byte[len];
		m_buf.get(data);
		return data;
	}

	Req skip(int len) {
		m_buf.position(m_buf.position() + len);
		return this;
	}

	/** EUC-KR text of a zero-padded field. */
	String k(int len) {
		return text(raw(len), Reply.KOR);
	}

	/** Platform-charset text of a zero-padded field (IDs, passwords, phones the app writes with getBytes()). */
	String a(int len) {
		return text(raw(len), StandardCharsets.UTF_8);
	}

	private static String text(byte[] data, Charset cs) {
		int end = 0;
		while (end < data.length && data[end] != 0)
			end++;
		return new String(data, 0, end, cs).trim();
	}
}
