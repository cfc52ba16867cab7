// Stand-in for the app's shop server: start and session loading (version, logins, groups, notices, event, categories).
package stub.shop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class StartHandlers {
	private final ShopData m_data;

	StartHandlers(ShopData data) {
		m_data = data;
	}

	void register(Map<Integer, Handler> map) {
		map.put(40, this::appVer);
		map.put(0, this::login);
		map.put(38, this::loginPhone);
		map.put(6, this::groups);
		map.put(98, this::parcelService);
		map.put(109, this::eventMsg);
		map.put(110, (s, r) -> s.send(image(110, m_data.event, r.skip(4).i())));
		map.put(102, this::categories);
		map.put(63, this::notice);
		map.put(65, (s, r) -> s.send(image(66, m_data.notices.get(r.i()), r.i())));
		map.put(57, this::groupNotice);
		map.put(59, (s, r) -> s.send(image(60, m_data.groupNotices.get(r.i()), r.i())));
	}

	/** NET_APP_VER: the version the app compares with its own. */
	private void appVer(Session s, Req r) {
		s.send(new Reply(40, 18).i(m_data.appVer));
	}

	private void login(Session s, Req r) {
		String id = r.a(30);
		String pw = r.a(30);
		ShopData.Account a = m_data.accountById(id);
		int result;
		if (a == null)
			result = 0;
		else if (!a.pw.equals(pw))
			result = 1;
		else
			result = state(a);
		sendLogin(s, result, a);
	}

	private void loginPhone(Session s, Req r) {
		ShopData.Account a = m_data.accountByPhone(r.a(30));
		sendLogin(s, a == null ? 4 : state(a), a);
	}

	/** 3 awaiting approval, 5 shop information missing, else 2. */
	private static int state(ShopData.Account a) {
		if (!a.approved)
			return 3;
		return ShopData.registered(a) ? 2 : 5;
	}

	/** NET_LOGIN_RES: the account's details go out only with result 2 or 5, which also log the session in. */
	private void sendLogin(Session s, int result, ShopData.Account a) {
		Reply reply = new Reply(3, 87).b(result);
		if (result == 2 || result == 5) {
			s.account = a;
			int ready = 0;
			for (ShopData.Account other : m_data.accounts)
				if (!other.approved)
					ready++;
			reply.b(a.level).b(a.level == 0 ? Math.min(ready, 127) : 0)
					.i(a.idx).i(a.g1).i(a.g2).i(a.area).k(a.name, 30).k(m_data.managerPhone(a), 20);
		}
		s.send(reply);
	}

	/** Level-1 groups (7), then level-2 groups (31), 15 a page; the area field is ignored as the app leaves it 0. */
	private void groups(Session s, Req r) {
		int g1 = r.skip(4).i();
		List<ShopData.Group> ones = new ArrayList<>();
		for (ShopData.Group g : m_data.groups1)
			if (g1 < 0 || g.id == g1)
				ones.add(g);
		List<ShopData.Group> twos = new ArrayList<>();
		for (ShopData.Group g : m_data.groups2)
			if (g1 < 0 || g.parent == g1)
				twos.add(g);
		groupPages(s, 7, ones);
		groupPages(s, 31, twos);
	}

	private static void groupPages(Session s, int id, List<ShopData.Group> groups) {
		int total = Reply.pageCount(groups.size(), 15);
		for (int page = 1; page <= total; page++) {
			Reply reply = new Reply(id, 896).i(total).i(page).i(0);
			for (int slot = 0; slot < 15; slot++) {
				int n = (page - 1) * 15 + slot;
				if (n < groups.size())
					reply.i(groups.get(n).parent).i(groups.get(n).id).k(groups.get(n).name, 50);
				else
					reply.i(0).i(-1).skip(50);
			}
			s.send(reply);
		}
	}

	private void parcelService(Session s, Req r) {
		s.send(new Reply(98, 386).k(m_data.parcelAddr, 300).k(m_data.parcelName, 30).k(m_data.parcelPhone, 30)
				.i(m_data.parcelProduct));
	}

	/** NET_EVENT_MSG: level (echo), image flags, 800 bytes of text. */
	private void eventMsg(Session s, Req r) {
		ShopData.Notice n = m_data.event;
		s.send(new Reply(109, 820).i(r.i()).b(flag(n, 0)).b(flag(n, 1)).k(n.text, 800));
	}

	/** NET_NOTIFICATION_V2: level (echo), image flags, 800 bytes of text. */
	private void notice(Session s, Req r) {
		int level = r.i();
		ShopData.Notice n = m_data.notices.getOrDefault(level, new ShopData.Notice());
		s.send(new Reply(64, 820).i(level).b(flag(n, 0)).b(flag(n, 1)).k(n.text, 800));
	}

	/** NET_GROUP_NOTIFICATION: group, 800 bytes of text, image flags. */
	private void groupNotice(Session s, Req r) {
		int g1 = r.i();
		ShopData.Notice n = m_data.groupNotices.getOrDefault(g1, new ShopData.Notice());
		s.send(new Reply(58, 820).i(g1).k(n.text, 800).b(flag(n, 0)).b(flag(n, 1)));
	}

	private static int flag(ShopData.Notice n, int idx) {
		return n.images[idx] != null ? 1 : 0;
	}

	/** NET_GROUP_NOTIFICATION_IMG: index (echo), size (0 for none), extension, image bytes. */
	static Reply image(int id, ShopData.Notice n, int idx) {
		ShopData.Image img = n != null && idx >= 0 && idx < 2 ? n.images[idx] : null;
		byte[] data = img != null ? img.data : new byte[0];
		return new Reply(id, Reply.HEADER + 12 + data.length).i(idx).i(data.length).a(img != null ? img.ext : "", 4).raw(data);
	}

	/** NET_CATEGORY_LIST_V2: 34 categories a page, by seq; root -1 asks for all. */
	private void categories(Session s, Req r) {
		int root = r.i();
		List<ShopData.Category> list = new ArrayList<>();
		for (ShopData.Category c : m_data.categories)
			if (root == -1 || c.id == root)
				list.add(c);
		list.sort(Comparator.comparingInt(c -> c.seq));
		int total = Reply.pageCount(list.size(), 34);
		for (int page = 1; page <= total; page++) {
			int from = (page - 1) * 34;
			int count = Math.min(34, list.size() - from);
			Reply reply = new Reply(102, 1470).i(root).i(total).i(page).i(count);
			for (int n = from; n < from + count; n++) {
				ShopData.Category c = list.get(n);
				reply.s(c.id).s(c.seq).b(c.type).b(0).s(0).i(0).k(c.name, 30);
			}
			s.send(reply);
		}
	}
}
