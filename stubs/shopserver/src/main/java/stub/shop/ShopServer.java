// Stand-in for the app's shop server: raw TCP binary protocol on loopback, plus the terms pages over HTTP.
package stub.shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {
	/** The largest packet the app itself accepts. */
	private static final int MAX_PACKET = 3 * 1024 * 1024;
	private static final Pattern TERMS_PAGE = Pattern.compile("/private_terms/terms_([1-9][0-9]*)\\.html");

	private final ShopData m_data;
	private final Map<Integer, Handler> m_handlers = new HashMap<>();
	private final List<Integer> m_received = new ArrayList<>();
	private final Set<Socket> m_sockets = ConcurrentHashMap.newKeySet();
	private ServerSocket m_server;
	private HttpServer m_http;

	public ShopServer(Path dataFile) throws IOException {
		m_data = ShopData.load(dataFile);
		new StartHandlers(m_data).register(m_handlers);
		new PushHandlers(m_data).register(m_handlers);
		new CatalogueHandlers(m_data).register(m_handlers);
		new OrderHandlers(m_data).register(m_handlers);
		new MemberHandlers(m_data).register(m_handlers);
		new JobHandlers(m_data).register(m_handlers);
	}

	/** Listens on 127.0.0.1; a port of 0 takes a free one (see tcpPort() and httpPort()). */
	public ShopServer start(int tcpPort, int httpPort) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		m_server = new ServerSocket();
		m_server.setReuseAddress(true);
		m_server.bind(new InetSocketAddress(loopback, tcpPort));
		m_http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		m_http.createContext("/private_terms/", this::terms);
		m_http.start();
		Thread accept = new Thread(this::acceptLoop, "shop-server-accept");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public int tcpPort() {
		return m_server.getLocalPort();
	}

	public int httpPort() {
		return m_http.getAddress().getPort();
	}

	public void stop() {
		try {
			m_server.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (Socket sock : m_sockets) {
			try {
				sock.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		m_http.stop(0);
	}

	/** Runs a step while no request is answered, as a slow network would hold the replies back. */
	public <T> T holdingReplies(Supplier<T> step) {
		synchronized (m_data) {
			return step.get();
		}
	}

	/** The ids of the requests received so far, on every connection, in arrival order. */
	public List<Integer> receivedRequests() {
		synchronized (m_received) {
			return new ArrayList<>(m_received);
		}
	}

	private void acceptLoop() {
		while (!m_server.isClosed()) {
			try {
				Socket sock = m_server.accept();
				m_sockets.add(sock);
				Thread worker = new Thread(() -> serve(sock), "shop-server-conn");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				if (!m_server.isClosed())
					e.printStackTrace();
			}
		}
	}

	/** Handles one connection's requests in turn until the client closes it. */
	private void serve(Socket sock) {
		try (Socket s = sock) {
			s.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			Session session = new Session(s.getOutputStream());
			byte[] head = new byte[Reply.HEADER];
			while (true) {
				in.readFully(head);
				ByteBuffer hb = ByteBuffer.wrap(head);
				int id = hb.get() & 0xff;
				hb.position(4);
				int size = hb.getInt();
				if (size < Reply.HEADER || size > MAX_PACKET) {
					System.err.println("shop server: bad packet size " + size + " for request " + id);
					return;
				}
				byte[] body = new byte[size - Reply.HEADER];
				in.readFully(body);
				synchronized (m_received) {
					m_received.add(id);
				}
				Handler handler = m_handlers.get(id);
				if (handler == null) {
					System.err.println("shop server: no handler for request " + id);
					continue;
				}
				try {
					synchronized (m_data) {
						handler.handle(session, new Req(body));
					}
				} catch (RuntimeException e) {
					System.err.println("shop server: request " + id + " failed: " + e);
				}
				session.flush();
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			if (!m_server.isClosed())
				System.err.println("shop server: connection ended: " + e);
		} finally {
			m_sockets.remove(sock);
		}
	}

	private void terms(HttpExchange ex) throws IOException {
		Matcher m = TERMS_PAGE.matcher(ex.getRequestURI().getPath());
		String text = null;
		if ("GET".equals(ex.getRequestMethod()) && m.matches()) {
			synchronized (m_data) {
				text = m_data.terms.get(Integer.parseInt(m.group(1)));
			}
		}
		byte[] body = (text != null ? text : "<html><body>Not found</body></html>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(text != null ? 200 : 404, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Args (or system properties): tcpPort (shop.tcpPort, 6398), httpPort (shop.httpPort, 8081), data file (shop.data). */
	public static void main(String[] args) throws IOException {
		int tcpPort = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("shop.tcpPort", "6398"));
		int httpPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("shop.httpPort", "8081"));
		Path data = Paths.get(args.length > 2 ? args[2] : System.getProperty("shop.data", "stubs/shopserver/data.txt"));
		ShopServer server = new ShopServer(data).start(tcpPort, httpPort);
		System.out.println("shop server: data " + data.toAbsolutePath());
		System.out.println("shop server: TCP on 127.0.0.1:" + server.tcpPort());
		System.out.println("shop server: HTTP on http://127.0.0.1:" + server.httpPort() + "/private_terms/terms_N.html");
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			server.stop();
		}
	}
}
