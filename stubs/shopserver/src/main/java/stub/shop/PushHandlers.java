// Stand-in for the app's shop server: the second connection's requests (push notice, order push, terms text).
package stub.shop;

import java.util.Iterator;
import java.util.Map;

final class PushHandlers {
	private final ShopData m_data;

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

	/** NET_SET_PUSH_ORDER: the shop's next waiting order message, taken off the queue; type 0 and no text when none waits. */
	private void pushOrder(Session s, Req r) {
		r.skip(8);
		int shop = r.i();
		ShopData.PushOrder found = null;
		for (Iterator<ShopData.PushOrder> it = m_data.pushOrders.iterator(); it.hasNext();) {
			ShopData.PushOrder p = it.next();
			if (p.shop == shop) {
				found = p;
				it.remove();
				break;
			}
		}
		s.send(new Reply(74, 422).k(found != null ? found.text : "", 400).b(found != null ? found.type : 0));
	}

	/** NET_SET_VIEW_TERMS: the terms text numbered by the request's flag. */
	private void terms(Session s, Req r) {
		byte[] text = Reply.fit(m_data.terms.getOrDefault(r.i(), ""), 2500, Reply.KOR);
		s.send(new Reply(106, Reply.HEADER + 12 + 2500).i(text.length).i(0).i(0).raw(text));
	}
}
