// Stand-in for the app's shop server: groups, invitations, sign-up and shop information, shop and approval lists.
package stub.shop;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MemberHandlers {
	/** NET_SUB_PROTOCOL codes sent back in reply 12's header. */
	private static final int INVALID_INVITATION_CODE = 1;
	private static final int EXPIRE_INVITATION_CODE = 2;
	private static final int OK = 3;
	private static final int FAIL = 4;
	private static final int ID_EXIST = 5;
	private static final int REG_NUMBER_EXIST = 6;
	private static final int READY_APPROVAL = 7;
	private static final int EXIST_PHONE = 8;
	private static final int INVALID_GROUP_ID = 9;
	/** An issued invitation code lasts 30 days. */
	private static final int CODE_LIFE = 30 * 86400;

	private final ShopData m_data;
	private final SecureRandom m_random = new SecureRandom();

	MemberHandlers(ShopData data) {
		m_data = data;
	}

	void register(Map<Integer, Handler> map) {
		map.put(5, this::makeGroup);
		map.put(8, this::modifyGroup);
		map.put(9, this::invitationCode);
		map.put(87, this::regShop);
		map.put(86, this::updateShop);
		map.put(75, this::invitePhone);
		map.put(99, this::shopList);
		map.put(100, this::readyList);
		map.put(28, this::readyListAll);
		map.put(89, this::shopInfo);
		map.put(88, this::setShopInfo);
		map.put(18, (s, r) -> {
			ShopData.Account a = m_data.account(r.skip(8).i());
			m_data.accounts.remove(a);
		});
	}

	/** A new level-1 group of an area (reply 5) or level-2 group of a level-1 group (30): flag 2 made, 3 failed, 4 name taken. */
	private void makeGroup(Session s, Req r) {
		int area = r.skip(4).i();
		int parent = r.i();
		String name = r.k(50);
		boolean level1 = parent < 0;
		List<ShopData.Group> list = level1 ? m_data.groups1 : m_data.groups2;
		int owner = level1 ? area : parent;
		int flag;
		int id = -1;
		if (name.isEmpty() || (level1 ? !m_data.areas.containsKey(area) : m_data.group1(parent) == null))
			flag = 3;
		else if (list.stream().anyMatch(g -> g.parent == owner && g.name.equals(name)))
			flag = 4;
		else {
			ShopData.Group g = new ShopData.Group();
			g.id = id = m_data.nextGroupId();
			g.parent = owner;
			g.name = name;
			list.add(g);
			flag = 2;
		}
		if (level1)
			s.send(new Reply(5, 80).i(flag).i(area).i(id).k(name, 50));
		else
			s.send(new Reply(30, 84).i(flag).i(area).i(parent).i(id).k(name, 50));
	}

	/** Flag 1 renames, 2 deletes (a level-1 group with its level-2 groups); members of a deleted group are left without it. */
	private void modifyGroup(Session s, Req r) {
		int flag = r.i();
		int g1 = r.skip(4).i();
		int g2 = r.i();
		String name = r.k(50);
		ShopData.Group g = g2 < 0 ? m_data.group1(g1) : m_data.group2(g2);
		if (g == null)
			return;
		if (flag == 1 && !name.isEmpty())
			g.name = name;
		else if (flag == 2) {
			if (g2 < 0) {
				m_data.groups1.remove(g);
				m_data.groups2.removeIf(x -> x.parent == g1);
				m_data.invites.removeIf(x -> x.g1 == g1);
			} else {
				m_data.groups2.remove(g);
				m_data.invites.removeIf(x -> x.g2 == g2);
			}
			for (ShopData.Account a : m_data.accounts) {
				if (g2 < 0 && a.g1 == g1)
					a.g1 = a.g2 = -1;
				else if (g2 >= 0 && a.g2 == g2)
					a.g2 = -1;
			}
		}
	}

	/** NET_INVITATION_CODE: the group's valid code, or a new one lasting 30 days. */
	private void invitationCode(Session s, Req r) {
		int area = r.i();
		int g1 = r.i();
		int g2 = r.i();
		ShopData.Invite found = null;
		for (ShopData.Invite inv : m_data.invites)
			if (inv.g1 == g1 && inv.g2 == g2 && !expired(inv))
				found = inv;
		if (found == null) {
			found = new ShopData.Invite();
			do
				found.code = String.format("%08d", m_random.nextInt(100000000));
			while (inviteByCode(found.code) != null);
			found.area = area;
			found.g1 = g1;
			found.g2 = g2;
			found.expire = ShopData.now() + CODE_LIFE;
			m_data.invites.add(found);
		}
		s.send(new Reply(10, 50).i(area).i(g1).i(g2).i(0).a(found.code, 20));
	}

	/** NET_REG_SHOP_V2_4: a shop (level 3, needs a code, waits for approval) or a personal member (level 4). */
	private void regShop(Session s, Req r) {
		ShopData.Account a = readShop(r);
		String code = r.k(20).replace("-", "");
		int level = r.b();
		ShopData.Invite inv = inviteByCode(code);
		int ack;
		if (m_data.accountById(a.id) != null)
			ack = ID_EXIST;
		else if (a.id.isEmpty() || a.pw.isEmpty() || (level != 3 && level != 4))
			ack = FAIL;
		else if ((level == 3 || !code.isEmpty()) && inv == null)
			ack = INVALID_INVITATION_CODE;
		else if (inv != null && expired(inv))
			ack = EXPIRE_INVITATION_CODE;
		else if (inv != null && !groupsExist(inv.g1, inv.g2))
			ack = INVALID_GROUP_ID;
		else
			ack = duplicates(a, null);
		if (ack == OK) {
			a.idx = m_data.nextAccountIdx();
			a.level = level;
			a.approved = level == 4;
			a.area = inv != null ? inv.area : -1;
			a.g1 = inv != null ? inv.g1 : -1;
			a.g2 = inv != null ? inv.g2 : -1;
			a.regDate = ShopData.now();
			m_data.accounts.add(a);
		}
		s.send(new Reply(12, ack, Reply.HEADER));
	}

	/** NET_UPDATE_SHOP_V4: the logged-in account's own information, ID and password included when given. */
	private void updateShop(Session s, Req r) {
		ShopData.Account in = readShop(r);
		ShopData.Account me = s.account;
		int ack;
		if (me == null || !m_data.accounts.contains(me))
			ack = FAIL;
		else if (!in.id.isEmpty() && m_data.accountById(in.id) != null && m_data.accountById(in.id) != me)
			ack = ID_EXIST;
		else
			ack = duplicates(in, me);
		if (ack == OK) {
			copyShop(in, me);
			if (!in.id.isEmpty())
				me.id = in.id;
			if (!in.pw.isEmpty())
				me.pw = in.pw;
		}
		s.send(new Reply(12, ack, Reply.HEADER));
	}

	/** NET_REG_SHOP_V4: a shop invited by phone, approved, to complete its information after a phone login. */
	private void invitePhone(Session s, Req r) {
		int area = r.i();
		int g1 = r.i();
		int g2 = r.i();
		ShopData.Account inviter = m_data.account(r.i());
		r.skip(4);
		ShopData.Account a = new ShopData.Account();
		a.name = r.k(30);
		a.user = r.k(20);
		a.phone = r.k(30);
		int ack;
		if (!groupsExist(g1, g2))
			ack = INVALID_GROUP_ID;
		else if (ShopData.digits(a.phone).isEmpty())
			ack = FAIL;
		else if (m_data.accountByPhone(a.phone) != null)
			ack = EXIST_PHONE;
		else {
			a.idx = m_data.nextAccountIdx();
			a.id = a.pw = a.shopPhone = a.addr1 = a.addr2 = a.addr3 = a.addr4 = "";
			a.regNo = a.business = a.event = a.mail = "";
			a.level = inviter != null && inviter.level >= 3 ? 4 : 3;
			a.approved = true;
			a.area = area;
			a.g1 = g1;
			a.g2 = g2;
			a.regDate = ShopData.now();
			m_data.accounts.add(a);
			ack = OK;
		}
		s.send(new Reply(12, ack, Reply.HEADER));
	}

	/** NET_SHOP_LIST_V2: the group's members (ready 1: only those awaiting approval), by name (0) or newest first, 45 a page. */
	private void shopList(Session s, Req r) {
		int area = r.i();
		int g1 = r.i();
		int g2 = r.i();
		boolean ready = r.b() == 1;
		int sort = r.b();
		List<ShopData.Account> list = members(g1, g2, a -> !ready || !a.approved);
		list.sort(sort == 0 ? Comparator.comparing(MemberHandlers::shownName) : Comparator.comparingInt((ShopData.Account a) -> -a.regDate));
		int total = Reply.pageCount(list.size(), 45);
		for (int page = 1; page <= total; page++) {
			Reply reply = new Reply(99, Reply.HEADER + 1820).i(area).i(g2 >= 0 ? g2 : g1).i(total).i(page).i(0);
			for (int slot = 0; slot < 45; slot++) {
				int n = (page - 1) * 45 + slot;
				if (n < list.size()) {
					ShopData.Account a = list.get(n);
					reply.i(a.idx).b(a.level).b(a.approved ? 1 : 0).k(shownName(a), 30).i(a.regDate);
				} else
					reply.i(-1).skip(36);
			}
			s.send(reply);
		}
	}

	/** NET_READY_SHOP_LIST_V2: the group's members awaiting approval, newest first, 30 a page. */
	private void readyList(Session s, Req r) {
		r.skip(4);
		int g1 = r.i();
		int g2 = r.i();
		List<ShopData.Account> list = members(g1, g2, a -> !a.approved);
		list.sort(Comparator.comparingInt(a -> -a.regDate));
		int total = Reply.pageCount(list.size(), 30);
		for (int page = 1; page <= total; page++) {
			int first = (page - 1) * 30;
			int n = Math.min(30, list.size() - first);
			Reply reply = new Reply(100, Reply.HEADER + 1760).i(total).i(page).i(n).i(0);
			for (ShopData.Account a : list.subList(first, first + n))
				reply.k(shownName(a), 30).k(a.phone, 20).i(a.regDate).i(0);
			s.send(reply);
		}
	}

	/** NET_READY_SHOP_LIST: every account awaiting approval, 20 a page. */
	private void readyListAll(Session s, Req r) {
		List<ShopData.Account> list = members(-1, -1, a -> !a.approved);
		int total = Reply.pageCount(list.size(), 20);
		for (int page = 1; page <= total; page++) {
			int first = (page - 1) * 20;
			int n = Math.min(20, list.size() - first);
			Reply reply = new Reply(29, Reply.HEADER + 956).i(total).i(page).i(n).i(0);
			for (ShopData.Account a : list.subList(first, first + n))
				reply.i(a.area).i(a.g1).i(a.g2).i(a.idx).b(a.level).k(shownName(a), 30);
			s.send(reply);
		}
	}

	/** NET_SHOP_INFO_V3 of one account; shop id -1 and empty fields when there is none. */
	private void shopInfo(Session s, Req r) {
		ShopData.Account a = m_data.account(r.skip(8).i());
		Reply reply = new Reply(88, Reply.HEADER + 426);
		if (a == null) {
			s.send(reply.i(-1));
			return;
		}
		s.send(reply.i(a.idx).k(a.name, 30).k(a.user, 20).k(a.id, 30).k(a.phone, 30).k(a.shopPhone, 30)
				.k(a.addr1, 50).k(a.addr2, 50).k(a.addr3, 50).k(a.addr4, 50).k(a.regNo, 30).k(a.business, 10)
				.k(a.event, 10).k(a.mail, 30).b(a.level).b(a.approved ? 1 : 0));
	}

	/** NET_SHOP_INFO_V3 sent back: the account's information, its level (manager byte 1-4) and approval. */
	private void setShopInfo(Session s, Req r) {
		ShopData.Account a = m_data.account(r.i());
		ShopData.Account in = new ShopData.Account();
		in.name = r.k(30);
		in.user = r.k(20);
		r.skip(30);
		in.phone = r.k(30);
		in.shopPhone = r.k(30);
		in.addr1 = r.k(50);
		in.addr2 = r.k(50);
		in.addr3 = r.k(50);
		in.addr4 = r.k(50);
		in.regNo = r.k(30);
		in.business = r.k(10);
		in.event = r.k(10);
		in.mail = r.k(30);
		int level = r.b();
		int approval = r.b();
		if (a == null)
			return;
		copyShop(in, a);
		if (level >= 1 && level <= 4)
			a.level = level;
		a.approved = approval == 1;
	}

	/** The shop fields that NET_REG_SHOP_V2_4 and NET_UPDATE_SHOP_V4 share, name through password. */
	private static ShopData.Account readShop(Req r) {
		ShopData.Account a = new ShopData.Account();
		a.name = r.k(30);
		a.user = r.k(20);
		a.phone = r.k(30);
		a.shopPhone = r.k(30);
		a.addr1 = r.k(50);
		a.addr2 = r.k(50);
		a.addr3 = r.k(50);
		a.addr4 = r.k(50);
		a.regNo = r.k(30);
		a.business = r.k(30);
		a.event = r.k(30);
		a.mail = r.k(30);
		a.id = r.k(30);
		a.pw = r.k(30);
		return a;
	}

	private static void copyShop(ShopData.Account from, ShopData.Account to) {
		to.name = from.name;
		to.user = from.user;
		to.phone = from.phone;
		to.shopPhone = from.shopPhone;
		to.addr1 = from.addr1;
		to.addr2 = from.addr2;
		to.addr3 = from.addr3;
		to.addr4 = from.addr4;
		to.regNo = from.regNo;
		to.business = from.business;
		to.event = from.event;
		to.mail = from.mail;
	}

	/** OK, or the code for another account (other than self) holding the registration number or phone. */
	private int duplicates(ShopData.Account a, ShopData.Account self) {
		for (ShopData.Account other : m_data.accounts)
			if (other != self && !a.regNo.isEmpty() && a.regNo.equals(other.regNo))
				return other.approved ? REG_NUMBER_EXIST : READY_APPROVAL;
		ShopData.Account phone = m_data.accountByPhone(a.phone);
		return phone != null && phone != self ? EXIST_PHONE : OK;
	}

	/** Accounts other than the head office's, of the level-2 group, else of the level-1 group, else all. */
	private List<ShopData.Account> members(int g1, int g2, Predicate<ShopData.Account> filter) {
		List<ShopData.Account> list = new ArrayList<>();
		for (ShopData.Account a : m_data.accounts)
			if (a.level != 0 && (g2 >= 0 ? a.g2 == g2 : g1 < 0 || a.g1 == g1) && filter.test(a))
				list.add(a);
		return list;
	}

	/** A shop that hasn't given its name yet is shown by its phone. */
	private static String shownName(ShopData.Account a) {
		return a.name.isEmpty() ? a.phone : a.name;
	}

	private boolean groupsExist(int g1, int g2) {
		return (g1 < 0 || m_data.group1(g1) != null) && (g2 < 0 || m_data.group2(g2) != null);
	}

	private ShopData.Invite inviteByCode(String code) {
		for (ShopData.Invite inv : m_data.invites)
			if (!code.isEmpty() && inv.code.equals(code))
				return inv;
		return null;
	}

	private static boolean expired(ShopData.Invite inv) {
		return inv.expire != 0 && inv.expire < ShopData.now();
	}
}
