// Stand-in for the app's shop server: one client connection, its logged-in account and its queued replies.
package stub.shop;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

final class Session {
	private final OutputStream m_out;
	private final List<byte[]> m_pending = new ArrayList<>();
	ShopData.Account account;

	Session(OutputStream out) {
		m_out = out;
	}

	void send(Reply reply) {
		m_pending.add(reply.array());
	}

	/** Writes the queued replies, each packet with one write(). */
	void flush() throws IOException {
		synchronized (m_out) {
			for (byte[] packet : m_pending) {
				m_out.write(packet);
				m_out.flush();
			}
		}
		m_pending.clear();
	}
}
