// Stand-in for the card-billing API (regAutoCardBill, payAutoCardBill, delAutoCardBill) that activity_credit_card_payment posts to.
package stub.card;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves /api/... on 127.0.0.1 (-Dbeldatro.cardapi=http://127.0.0.1:PORT/api). It reads the posted JSON
 * object and answers one with the fields the app reads; registrations and charges are declined unless
 * approves says otherwise. A bill key is "BK", 32 hex digits of the card's hash and the card number's first 6 digits.
 */
public class CardBillServer {
	private static final String APPROVED = "0000";
	private static final String DECLINED = "4001";

	private final AtomicInteger m_seq = new AtomicInteger();
	private HttpServer m_http;

	public static void main(String[] args) throws IOException {
		int port = new CardBillServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
		System.out.println("card-billing API stand-in listening on http://127.0.0.1:" + port + "/api");
	}

	/** Listens on 127.0.0.1; a port of 0 takes a free one. Returns the bound port. */
	public int start(int port) throws IOException {
		m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_http.createContext("/api/", this::handle);
		m_http.start();
		return m_http.getAddress().getPort();
	}

	public void stop() {
		m_http.stop(0);
	}

	/** Whether the card company approves a registration or charge: this stand-in declines them all. */
	protected boolean approves(String api, Map<String, String> request) {
		return false;
	}

	private void handle(HttpExchange ex) throws IOException {
		String api = ex.getRequestURI().getPath().substring("/api/".length());
		Map<String, String> request;
		try {
			request = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 400, "{}");
			return;
		}
		Map<String, String> reply = new LinkedHashMap<>();
		echo(request, reply, "moid", "userId");
		String billKey = request.getOrDefault("billKey", "");
		switch (api) {
		case "regAutoCardBill":
			boolean registered = approves(api, request);
			echo(request, reply, "arsNo", "arsOrderKey", "arsTid", "payExpDate");
			reply.put("billKey", registered ? billKey(request) : "");
			result(reply, registered, "빌키가 발급되었습니다.", "카드 등록이 거절되었습니다.");
			break;
		case "payAutoCardBill":
			boolean paid = approves(api, request);
			String tid = String.format("CB%d%03d", System.currentTimeMillis(), m_seq.incrementAndGet() % 1000);
			String cardCode = billKey.startsWith("BK") && billKey.length() > 34 ? billKey.substring(34) : "";
			String cardName = cardCode.isEmpty() ? "" : cardCode + " 카드";
			echo(request, reply, "amt", "billKey", "arsNo", "arsOrderKey", "payExpDate");
			reply.put("tid", tid);
			reply.put("arsTid", tid);
			reply.put("acquCardCode", cardCode);
			reply.put("acquCardName", cardName);
			reply.put("appCardCode", cardCode);
			reply.put("appCardName", cardName);
			result(reply, paid, "정상 승인되었습니다.", "카드 승인이 거절되었습니다.");
			break;
		case "delAutoCardBill":
			result(reply, !billKey.isEmpty(), "빌키가 삭제되었습니다.", "삭제할 빌키가 없습니다.");
			break;
		default:
			send(ex, 404, "{}");
			return;
		}
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> field : reply.entrySet())
			json.append(json.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
		send(ex, 200, json.append('}').toString());
	}

	private static void echo(Map<String, String> request, Map<String, String> reply, String... keys) {
		for (String key : keys)
			reply.put(key, request.getOrDefault(key, ""));
	}

	private static void result(Map<String, String> reply, boolean ok, String okMsg, String failMsg) {
		reply.put("resultCode", ok ? APPROVED : DECLINED);
		reply.put("resultMsg", ok ? okMsg : failMsg);
	}

	private static String billKey(Map<String, String> request) {
		String card = request.getOrDefault("cardNum", "");
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest((request.getOrDefault("mid", "") + "|" + card + "|"
					+ request.getOrDefault("cardExpire", "") + "|" + request.getOrDefault("userId", "")).getBytes(StandardCharsets.UTF_8));
			return "BK" + HexFormat.of().formatHex(hash, 0, 16) + card.substring(0, Math.min(6, card.length()));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a flat JSON object; values that are not strings keep their text. */
	private static Map<String, String> parse(String json) {
		Map<String, String> map = new HashMap<>();
		int i = json.indexOf('{') + 1;
		while (i > 0 && json.indexOf('"', i) >= 0) {
			StringBuilder key = new StringBuilder();
			StringBuilder value = new StringBuilder();
			i = string(json, json.indexOf('"', i) + 1, key);
			i = json.indexOf(':', i) + 1;
			while (Character.isWhitespace(json.charAt(i)))
				i++;
			if (json.charAt(i) == '"')
				i = string(json, i + 1, value);
			else
				while (",}".indexOf(json.charAt(i)) < 0)
					value.append(json.charAt(i++));
			map.put(key.toString(), value.toString().trim());
			i = json.indexOf(',', i) + 1;
		}
		return map;
	}

	/** Appends the string whose text starts at i and returns the index after its closing quote. */
	private static int string(String json, int i, StringBuilder out) {
		while (json.charAt(i) != '"') {
			char c = json.charAt(i++);
			if (c == '\\') {
				c = json.charAt(i++);
				if (c == 'u') {
					c = (char) Integer.parseInt(json.substring(i, i + 4), 16);
					i += 4;
				} else {
					c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
				}
			}
			out.append(c);
		}
		return i + 1;
	}

	private static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return out.append('"').toString();
	}

	private static void send(HttpExchange ex, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
