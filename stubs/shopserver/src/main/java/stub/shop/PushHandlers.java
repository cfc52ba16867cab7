// Stand-in for the app's shop server: the second connection's requests (push notice, order changes, terms text).
package stub.shop;

import java.util.HashMap;
import java.util.Map;

final class PushHandlers {
	/** What each order state (0 ready, 1 released, 3 delivered, 4 cancelled, 5 awaiting deposit) tells the shop. */
	private static final String[] CHANGES = {"입금이 확인되었습니다.", "출고되었습니다.", "", "배송이 완료되었습니다.",
			"주문이 취소되었습니다.", "주문이 접수되었습니다."};
	private final ShopData m_data;
	/** The order states each requester (groups and shop) was last told, by order id. */
	private final Map<String, Map<Integer, Integer>> m_seen = new HashMap<>();

	PushHandlers(ShopData data) {
		m_data = data;
	}

	void register(Map<Integer, Handler> map) {
		map.put(71, this::pushNotice);
		map.put(73, this::pushOrder);
		map.put(106, this::terms);
	}

	/** NET_PUSH_NOTIFICATION: the next notice this shop hasn't had yet, each given once a shop. */
	private void pushNotice(Session s, Req r) {
		int shop = r.i();
		ShopData.Push push = null;
		for (ShopData.Push p : m_data.pushes) {
			if ((p.shop == -1 || p.shop == shop) && !p.delivered.contains(shop)) {
				push = p;
				p.delivered.add(shop);
				break;
			}
		}
		byte[] img = push != null && push.image != null ? push.image.data : new byte[0];
		s.send(new Reply(72, Reply.HEADER + 416 + img.length).k(push != null ? push.text : "", 400).i(0).i(0)
				.i(img.length).a(push != null && push.image != null ? push.image.ext : "", 4).raw(img));
	}

	/**
	 * NET_SET_PUSH_ORDER: the first order of the shop, or of the groups given, whose state changed since this
	 * requester's last check; type 1 deposited, 2 released, 0 any other change, and no text when none changed.
	 */
	private void pushOrder(Session s, Req r) {
		int g1 = r.i();
		int g2 = r.i();
		int shop = r.i();
		Map<Integer, Integer> seen = m_seen.computeIfAbsent(g1 + "/" + g2 + "/" + shop, k -> new HashMap<>());
		ShopData.Order found = null;
		for (ShopData.Order o : m_data.orders) {
			ShopData.Account a = m_data.account(o.shop);
			boolean mine = o.shop == shop
					|| a != null && (g1 >= 0 || g2 >= 0) && (g1 < 0 || a.g1 == g1) && (g2 < 0 || a.g2 == g2);
			if (mine && o.product != m_data.parcelProduct && seen.getOrDefault(o.id, o.was) != o.state) {
				found = o;
				seen.put(o.id, o.state);
				break;
			}
		}
		String text = "";
		if (found != null) {
			ShopData.Account a = m_data.account(found.shop);
			ShopData.Product p = m_data.product(found.product);
			text = String.format("[%s] %s %d개 %s", a != null ? a.name : "", p != null ? p.name : "", found.count,
					found.state < CHANGES.length ? CHANGES[found.state] : "");
		}
		int type = found == null ? 0 : found.state == 0 ? 1 : found.state == 1 ? 2 : 0;
		s.send(new Reply(74, 422).k(text, 400).b(type));
	}

	/** NET_SET_VIEW_TERMS: the terms text numbered by the request's flag. */
	private void terms(Session s, Req r) {
		byte[] text = Reply.fit(m_data.terms.getOrDefault(r.i(), ""), 2500, Reply.KOR);
		s.send(new Reply(106, Reply.HEADER + 12 + 2500).i(text.length).i(0).i(0).raw(text));
	}
}
