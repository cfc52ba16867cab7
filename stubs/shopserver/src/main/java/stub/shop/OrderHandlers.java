// Stand-in for the app's shop server: orders (placing, lists, cancelling, counts, sales, unpaid lists, card payment).
package stub.shop;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderHandlers {
	private static final int STATE_READY = 0;
	private static final int STATE_CANCEL = 4;
	private static final int STATE_DEPOSIT_READY = 5;
	/** NET_CARD_INFO body size. */
	private static final int CARD_SIZE = 172;

	private final ShopData m_data;

	OrderHandlers(ShopData data) {
		m_data = data;
	}

	void register(Map<Integer, Handler> map) {
		map.put(104, this::order);
		map.put(94, this::orderedList);
		map.put(23, this::cancel);
		map.put(24, this::count);
		map.put(69, this::notDeposited);
		map.put(61, this::sales);
		map.put(53, this::managerList);
		map.put(93, this::cardPaid);
		map.put(112, (s, r) -> {
			byte[] card = r.raw(CARD_SIZE);
			m_data.cards.put(ByteBuffer.wrap(card).getInt(0), card);
		});
		map.put(113, (s, r) -> card(s, 113, r.i()));
		map.put(114, (s, r) -> card(s, 114, r.i()));
	}

	/** NET_CARD_INFO: the member's stored card (113) or the one it deletes (114); only the member when none. */
	private void card(Session s, int id, int member) {
		byte[] card = id == 114 ? m_data.cards.remove(member) : m_data.cards.get(member);
		Reply reply = new Reply(id, Reply.HEADER + CARD_SIZE);
		s.send(card != null ? reply.raw(card) : reply.i(member));
	}

	/** NET_ORDER_PRODUCT_V4: each item becomes an order line awaiting deposit; result 1 when all were taken. */
	private void order(Session s, Req r) {
		int shop = r.i();
		r.skip(4);
		int g2 = r.i();
		int area = r.i();
		int count = r.i();
		r.skip(100 + 50 + 20 + 30);
		int card = r.b();
		boolean ok = m_data.account(shop) != null && count > 0 && count <= 80;
		int batch = m_data.nextOrderId();
		List<ShopData.Order> lines = new ArrayList<>();
		for (int i = 0; ok && i < count; i++) {
			ShopData.Product p = m_data.product(r.s());
			int pieces = r.b() & 0xff;
			r.skip(13);
			if (p == null || pieces <= 0) {
				ok = false;
				break;
			}
			ShopData.Order o = new ShopData.Order();
			o.id = batch + i;
			o.batch = batch;
			o.shop = shop;
			o.product = p.id;
			o.count = pieces;
			o.price = m_data.linePrice(p, pieces);
			o.box = ShopData.box(p);
			o.time = ShopData.now();
			o.state = STATE_DEPOSIT_READY;
			o.ars = card;
			lines.add(o);
		}
		if (ok)
			m_data.orders.addAll(lines);
		s.send(new Reply(20, 30).i(shop).i(g2).i(area).i(ok ? 1 : 0));
	}

	/** NET_ORDERED_LIST_V3: the shop's orders since the given time, newest first, cancelled ones left out, 30 a page. */
	private void orderedList(Session s, Req r) {
		int shop = r.i();
		int group = r.i();
		int area = r.i();
		int from = r.i();
		List<ShopData.Order> list = new ArrayList<>();
		for (ShopData.Order o : m_data.orders)
			if (o.shop == shop && o.time >= from && o.state != STATE_CANCEL)
				list.add(o);
		list.sort((a, b) -> a.time != b.time ? Integer.compare(b.time, a.time) : Integer.compare(b.id, a.id));
		int total = Reply.pageCount(list.size(), 30);
		for (int page = 1; page <= total; page++) {
			int first = (page - 1) * 30;
			int n = Math.min(30, list.size() - first);
			Reply reply = new Reply(95, Reply.HEADER + 24 + 68 * 30).i(shop).i(group).i(area).i(total).i(page).i(n);
			for (ShopData.Order o : list.subList(first, first + n))
				reply.i(o.id).i(o.product).i(o.count).i(o.price).k(productName(o), 40).b(o.box).i(o.time).i(o.release)
						.b(o.state).b(o.ars).b(0);
			s.send(reply);
		}
	}

	/**
	 * NET_ORDER_CANCEL_ACK: an order not yet released is cancelled (shop 0, as a manager's list sends: any shop's);
	 * the batch's parcel-fee line goes with its last item.
	 */
	private void cancel(Session s, Req r) {
		int id = r.i();
		int shop = r.i();
		int result = 0;
		int feeId = 0;
		for (ShopData.Order o : m_data.orders) {
			if (o.id != id || (shop != 0 && o.shop != shop) || (o.state != STATE_READY && o.state != STATE_DEPOSIT_READY))
				continue;
			o.state = STATE_CANCEL;
			result = 1;
			ShopData.Order fee = null;
			boolean others = false;
			for (ShopData.Order x : m_data.orders) {
				if (x.batch != o.batch || x.state == STATE_CANCEL)
					continue;
				if (x.product == m_data.parcelProduct)
					fee = x;
				else
					others = true;
			}
			if (fee != null && !others) {
				fee.state = STATE_CANCEL;
				feeId = fee.id;
			}
			break;
		}
		s.send(new Reply(23, 34).i(id).i(feeId).i(result));
	}

	/** NET_ORDER_COUNT: all, released, not released and not deposited orders of the groups in the period. */
	private void count(Session s, Req r) {
		int start = r.i();
		int stop = r.i();
		int g1 = r.i();
		int g2 = r.i();
		int total = 0, released = 0, notReleased = 0, notDeposited = 0;
		for (ShopData.Order o : m_data.orders) {
			if (o.state == STATE_CANCEL || o.time < start || o.time > stop || !inGroups(o, g1, g2))
				continue;
			total++;
			if (o.state == 1 || o.state == 3)
				released++;
			else if (o.state == STATE_READY)
				notReleased++;
			else if (o.state == STATE_DEPOSIT_READY)
				notDeposited++;
		}
		s.send(new Reply(25, 38).i(total).i(released).i(notReleased).i(notDeposited));
	}

	/** NET_NOT_DEPOSIT_LIST_V2: type 1 orders awaiting deposit, type 2 paid ones awaiting release, 15 a page. */
	private void notDeposited(Session s, Req r) {
		int start = r.i();
		int stop = r.i();
		r.skip(4);
		int g1 = r.i();
		int g2 = r.i();
		int state = r.i() == 1 ? STATE_DEPOSIT_READY : STATE_READY;
		List<ShopData.Order> list = new ArrayList<>();
		for (ShopData.Order o : m_data.orders)
			if (o.state == state && o.time >= start && o.time <= stop && inGroups(o, g1, g2))
				list.add(o);
		int total = Reply.pageCount(list.size(), 15);
		for (int page = 1; page <= total; page++) {
			int first = (page - 1) * 15;
			int n = Math.min(15, list.size() - first);
			Reply reply = new Reply(70, Reply.HEADER + 2022).i(total).i(page).i(n);
			for (ShopData.Order o : list.subList(first, first + n)) {
				ShopData.Account a = m_data.account(o.shop);
				reply.i(a != null ? a.g2 : -1).i(o.shop).i(o.product).i(o.count).i(o.price).i(o.time)
						.k(a != null ? a.name : "", 30).k(a != null ? a.phone : "", 30).k(productName(o), 50);
			}
			s.send(reply);
		}
	}

	/**
	 * NET_SALES_V2: the period's sales per level-1 group (no group given), per level-2 group of a level-1 group
	 * (-1 for its shops outside any level-2 group), or of one level-2 group; the margin is sales less factory prices.
	 */
	private void sales(Session s, Req r) {
		r.skip(4);
		int g1 = r.i();
		int g2 = r.i();
		int start = r.i();
		int stop = r.i();
		Map<Integer, Integer> sales = new LinkedHashMap<>();
		if (g1 < 0 && g2 < 0) {
			for (ShopData.Group g : m_data.groups1)
				sales.put(g.id, 0);
		} else if (g2 < 0) {
			for (ShopData.Group g : m_data.groups2)
				if (g.parent == g1)
					sales.put(g.id, 0);
		} else
			sales.put(g2, 0);
		int margin = 0;
		for (ShopData.Order o : m_data.orders) {
			ShopData.Account a = m_data.account(o.shop);
			if (a == null || o.state == STATE_CANCEL || o.time < start || o.time > stop || !inGroups(o, g1, g2))
				continue;
			int key = g1 < 0 && g2 < 0 ? a.g1 : a.g2;
			if (!sales.containsKey(key) && !(key == -1 && g1 >= 0 && g2 < 0))
				continue;
			sales.merge(key, o.price, Integer::sum);
			ShopData.Product p = m_data.product(o.product);
			margin += o.price - (p != null ? p.factory * o.count : 0);
		}
		List<Map.Entry<Integer, Integer>> items = new ArrayList<>(sales.entrySet());
		int total = Reply.pageCount(items.size(), 99);
		for (int page = 1; page <= total; page++) {
			int first = (page - 1) * 99;
			int n = Math.min(99, items.size() - first);
			Reply reply = new Reply(62, Reply.HEADER + 812).i(total).i(page).i(n).i(margin);
			for (Map.Entry<Integer, Integer> e : items.subList(first, first + n))
				reply.i(e.getKey()).i(e.getValue());
			s.send(reply);
		}
	}

	/** NET_ORDERED_LIST_MANAGER_V2: one shop's orders in the period, or else those of the groups, cancelled ones left out, 20 a page. */
	private void managerList(Session s, Req r) {
		r.skip(4);
		int g1 = r.i();
		int g2 = r.i();
		int shop = r.i();
		int start = r.i();
		int stop = r.i();
		List<ShopData.Order> list = new ArrayList<>();
		for (ShopData.Order o : m_data.orders)
			if (o.state != STATE_CANCEL && o.time >= start && o.time <= stop && (shop >= 0 ? o.shop == shop : inGroups(o, g1, g2)))
				list.add(o);
		int total = Reply.pageCount(list.size(), 20);
		for (int page = 1; page <= total; page++) {
			int first = (page - 1) * 20;
			int n = Math.min(20, list.size() - first);
			Reply reply = new Reply(54, Reply.HEADER + 1852).i(total).i(page).i(n);
			for (ShopData.Order o : list.subList(first, first + n)) {
				ShopData.Account a = m_data.account(o.shop);
				reply.i(o.product).i(o.count).i(o.price).i(o.time).i(o.release).b(o.state).b(o.box)
						.k(a != null ? a.name : "", 30).k(productName(o), 40);
			}
			s.send(reply);
		}
	}

	/** NET_SET_ARS_CARD_PAY: the listed orders awaiting deposit are paid and wait for release. */
	private void cardPaid(Session s, Req r) {
		r.skip(4);
		int count = Math.min(r.i(), 25);
		for (int i = 0; i < count; i++) {
			int id = r.i();
			for (ShopData.Order o : m_data.orders)
				if (o.id == id && o.state == STATE_DEPOSIT_READY)
					o.state = STATE_READY;
		}
	}

	/** The order's shop is in the level-1 and level-2 group given (-1 for any). */
	private boolean inGroups(ShopData.Order o, int g1, int g2) {
		if (g1 < 0 && g2 < 0)
			return true;
		ShopData.Account a = m_data.account(o.shop);
		return a != null && (g1 < 0 || a.g1 == g1) && (g2 < 0 || a.g2 == g2);
	}

	private String productName(ShopData.Order o) {
		ShopData.Product p = m_data.product(o.product);
		return p != null ? p.name : "";
	}
}
