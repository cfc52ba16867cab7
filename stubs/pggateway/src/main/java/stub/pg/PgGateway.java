// Stand-in for the payment gateway: answers the adapter's frames and PGClient's documents, declining every payment.
package stub.pg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Listens on loopback. A request's header (31 bytes, the total length at byte 24) comes in clear; with
 * EncFlag 1 the rest is Base64 of 3DES under /fendelio.key and in EUC-KR, as the adapter's transport
 * sends it, and the answer ends the connection. Otherwise it is a PGClient document in this JVM's
 * charset, and the connection stays open for the next one. Layouts come from the message models.
 */
public class PgGateway {

	private static final int HEADER_SIZE = 31;
	private static final Charset EUC_KR = Charset.forName("EUC-KR");
	private static final Map<String, String> REPLIES = Map.of("NPG12ARS01", "NPG12ARS02", "NPG11ARS03", "NPG01ARS04",
			"NPG03ARS01", "NPG03ARS02", "NPG04AUT01", "NPG04AUT02", "NPG01AUT03", "NPG01AUT04", "NPG11IPGC1", "NPG11IPGC2",
			"NPG01IPGC3", "NPG01IPGC4", "NPG01IPGC5", "NPG01IPGC6", "NPG01IPGC7", "NPG01IPGC8");

	private final Map<String, Element> messages = new HashMap<>();
	private List<Element> header;
	private final SecretKeySpec key;
	private final ServerSocket server;

	public PgGateway(int port) throws Exception {
		load("/fendelio_mall.xml");
		load("/fendelio_autobill.xml");
		try (InputStream in = PgGateway.class.getResourceAsStream("/fendelio.key")) {
			key = new SecretKeySpec(Arrays.copyOf(in.readAllBytes(), 24), "DESede");
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "pg-gateway");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static void main(String[] args) throws Exception {
		PgGateway gateway = new PgGateway(args.length > 0 ? Integer.parseInt(args[0]) : 9001);
		System.out.println("payment gateway stand-in listening on port " + gateway.getPort());
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	/** The gateway's decision on a request, as reply fields: it declines. */
	protected Map<String, String> decide(Map<String, String> request) {
		return Map.of("ResultCode", "4001", "ResultMsg", "거래가 거절되었습니다.");
	}

	private void load(String resource) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(PgGateway.class.getResourceAsStream(resource)).getDocumentElement();
		for (Element child : children(root)) {
			if ("header".equals(child.getTagName())) {
				header = children(child);
			} else {
				messages.put(child.getAttribute("version") + child.getAttribute("id"), child);
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread worker = new Thread(() -> serve(socket));
				worker.setDaemon(true);
				worker.start();
			} catch (IOException closed) {
			}
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			InputStream in = socket.getInputStream();
			byte[] head;
			while ((head = in.readNBytes(HEADER_SIZE)).length == HEADER_SIZE) {
				byte[] rest = in.readNBytes(Integer.parseInt(new String(head, 24, 6, EUC_KR).trim()) - HEADER_SIZE);
				boolean encrypted = head[30] == '1';
				if (encrypted) {
					Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
					cipher.init(Cipher.DECRYPT_MODE, key);
					rest = cipher.doFinal(Base64.getDecoder().decode(rest));
				}
				socket.getOutputStream().write(answer(head, rest, encrypted ? EUC_KR : Charset.defaultCharset()));
				if (encrypted) {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private byte[] answer(byte[] head, byte[] body, Charset charset) throws IOException {
		Map<String, String> fields = new HashMap<>();
		read(new ByteArrayInputStream(head), header, fields, charset);
		String request = fields.get("Version") + fields.get("ID");
		read(new ByteArrayInputStream(body), children(messages.get(request)), fields, charset);
		fields.putAll(decide(fields));
		Element reply = messages.get(REPLIES.get(request));
		fields.put("Version", reply.getAttribute("version"));
		fields.put("ID", reply.getAttribute("id"));
		fields.put("EncFlag", "0");
		byte[] replyBody = write(children(reply), fields, charset);
		fields.put("Length", String.valueOf(HEADER_SIZE + replyBody.length));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(write(header, fields, charset));
		out.write(replyBody);
		return out.toByteArray();
	}

	/** Loop rows are read past; the loop's name keeps its row count. */
	private void read(InputStream in, List<Element> columns, Map<String, String> fields, Charset charset) throws IOException {
		for (Element column : columns) {
			String value = new String(in.readNBytes(Integer.parseInt(column.getAttribute("size"))), charset).trim();
			fields.put(column.getAttribute("name"), value);
			if ("loop".equals(column.getTagName())) {
				for (int row = Integer.parseInt(value); row > 0; row--) {
					read(in, children(column), new HashMap<>(), charset);
				}
			}
		}
	}

	/** Mode N is zero padded on the left, the others space padded on the right. */
	private byte[] write(List<Element> columns, Map<String, String> fields, Charset charset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Element column : columns) {
			byte[] value = fields.getOrDefault(column.getAttribute("name"), "").getBytes(charset);
			byte[] padded = new byte[Integer.parseInt(column.getAttribute("size"))];
			int length = Math.min(value.length, padded.length);
			boolean number = "N".equals(column.getAttribute("mode"));
			Arrays.fill(padded, (byte) (number ? '0' : ' '));
			System.arraycopy(value, 0, padded, number ? padded.length - length : 0, length);
			out.writeBytes(padded);
		}
		return out.toByteArray();
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}
}
