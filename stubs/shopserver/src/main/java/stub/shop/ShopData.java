// Stand-in for the app's shop server: its data, kept in memory and loaded from a text file (see data.txt).
package stub.shop;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

final class ShopData {
	static final class Image {
		final byte[] data;
		final String ext;

		Image(byte[] data, String ext) {
			this.data = data;
			this.ext = ext;
		}
	}

	static final class Account {
		int idx, level, area, g1, g2, regDate;
		boolean approved;
		String id, pw, phone, name, user, shopPhone, addr1, addr2, addr3, addr4, regNo, business, event, mail;
	}

	static final class Group {
		int id, parent;
		String name;
	}

	static final class Invite {
		String code;
		int area, g1, g2;
		long expire;
	}

	static final class Category {
		int id, seq, type;
		String name;
	}

	static final class Product {
		int id, cat, price1, price2, price3, factory, shop, consumer, cancelLine, inventory, code, bundle;
		int[] setCount = new int[3], setPrice = new int[3], sub = new int[4];
		String name, desc;
		String[] detail = new String[5];
		Image image;
		Image[] detailImages = new Image[5];
	}

	static final class Order {
		int id, batch, shop, product, count, price, box, time, release, state, ars;
		/** The state at the last push check (-1: placed since). */
		int was = -1;
	}

	static final class Notice {
		String text = "";
		Image[] images = new Image[2];
	}

	static final class Push {
		int shop;
		String text;
		Image image;
		final Set<Integer> delivered = new HashSet<>();
	}

	static final class JobDoc {
		int id, member;
		byte[] body;
	}

	int appVer;
	final Map<Integer, String> areas = new TreeMap<>();
	final List<Account> accounts = new ArrayList<>();
	final List<Group> groups1 = new ArrayList<>();
	final List<Group> groups2 = new ArrayList<>();
	final List<Invite> invites = new ArrayList<>();
	final List<Category> categories = new ArrayList<>();
	final List<Product> products = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final Map<Integer, Notice> notices = new HashMap<>();
	final Map<Integer, Notice> groupNotices = new HashMap<>();
	Notice event = new Notice();
	String parcelAddr = "", parcelName = "", parcelPhone = "";
	int parcelProduct = -1;
	final Map<Integer, String> terms = new HashMap<>();
	final List<Push> pushes = new ArrayList<>();
	final List<JobDoc> offers = new ArrayList<>();
	final List<JobDoc> resumes = new ArrayList<>();
	/** Stored cards by member: the NET_CARD_INFO body as the app sent it. */
	final Map<Integer, byte[]> cards = new HashMap<>();

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	Account account(int idx) {
		return first(accounts, a -> a.idx == idx);
	}

	Account accountById(String id) {
		return first(accounts, a -> !id.isEmpty() && id.equals(a.id));
	}

	Account accountByPhone(String phone) {
		String digits = digits(phone);
		return first(accounts, a -> !digits.isEmpty() && digits.equals(digits(a.phone)));
	}

	static String digits(String text) {
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	Group group1(int id) {
		return first(groups1, g -> g.id == id);
	}

	Group group2(int id) {
		return first(groups2, g -> g.id == id);
	}

	private static <T> T first(List<T> list, Predicate<T> match) {
		for (T item : list)
			if (match.test(item))
				return item;
		return null;
	}

	Product product(int id) {
		return first(products, p -> p.id == id);
	}

	Category category(int id) {
		return first(categories, c -> c.id == id);
	}

	int nextGroupId() {
		int max = 0;
		for (Group g : groups1)
			max = Math.max(max, g.id);
		for (Group g : groups2)
			max = Math.max(max, g.id);
		return max + 1;
	}

	int nextAccountIdx() {
		int max = 0;
		for (Account a : accounts)
			max = Math.max(max, a.idx);
		return max + 1;
	}

	int nextOrderId() {
		int max = 0;
		for (Order o : orders)
			max = Math.max(max, Math.max(o.id, o.batch));
		return max + 1;
	}

	/** An order line's price as the app's basket counts it: box products by the piece, else by 1, 2 or more. */
	int linePrice(Product p, int count) {
		if (category(p.cat) != null && category(p.cat).type == 1) {
			for (int i = 0; i < 3; i++)
				if (p.setCount[i] > 0 && p.setCount[i] == count)
					return p.setPrice[i];
			return p.price1 * count;
		}
		if (box(p) == 1 || count == 1)
			return p.price1 * count;
		return (count == 2 ? p.price2 : p.price3) * count;
	}

	static int box(Product p) {
		return p.price2 > 0 ? 0 : 1;
	}

	/**
	 * Accounts with the name their sign-up form asks for are registered: a personal member's (level 4) own name, else
	 * the shop's name; the rest must complete their information.
	 */
	static boolean registered(Account a) {
		String name = a.level == 4 ? a.user : a.name;
		return name != null && !name.isEmpty();
	}

	/** The phone of the account's nearest manager: its level-2 group's, its level-1 group's, else the head office's. */
	String managerPhone(Account a) {
		for (int level = 2; level >= 0; level--) {
			for (Account m : accounts) {
				if (m.level != level || m == a)
					continue;
				if (level == 2 && (a.g2 < 0 || m.g2 != a.g2))
					continue;
				if (level == 1 && (a.g1 < 0 || m.g1 != a.g1))
					continue;
				return m.phone;
			}
		}
		return "";
	}

	static ShopData load(Path file) throws IOException {
		ShopData data = new ShopData();
		Path dir = file.toAbsolutePath().getParent();
		int lineNo = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			lineNo++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] parts = line.split("\\|");
			Rec rec = new Rec(dir);
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				if (eq < 0)
					throw new IOException(file + ":" + lineNo + ": field without '=': " + parts[i]);
				rec.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).replace("\\n", "\n"));
			}
			try {
				data.add(parts[0].trim(), rec);
			} catch (RuntimeException e) {
				throw new IOException(file + ":" + lineNo + ": " + e.getMessage(), e);
			}
		}
		for (Order o : data.orders) {
			Product p = data.product(o.product);
			if (p == null)
				throw new IOException(file + ": order " + o.id + " names unknown product " + o.product);
			o.box = box(p);
			if (o.price < 0)
				o.price = data.linePrice(p, o.count);
		}
		return data;
	}

	private void add(String kind, Rec r) throws IOException {
		switch (kind) {
			case "appver":
				appVer = r.num("ver", 0);
				break;
			case "area":
				areas.put(r.num("code", 0), r.str("name"));
				break;
			case "group1":
			case "group2": {
				Group g = new Group();
				g.id = r.num("id", 0);
				g.parent = kind.equals("group1") ? r.num("area", 0) : r.num("g1", 0);
				g.name = r.str("name");
				(kind.equals("group1") ? groups1 : groups2).add(g);
				break;
			}
			case "account": {
				Account a = new Account();
				a.idx = r.num("idx", 0);
				a.id = r.str("id");
				a.pw = r.str("pw");
				a.level = r.num("level", 3);
				a.approved = r.num("approved", 1) == 1;
				a.area = r.num("area", -1);
				a.g1 = r.num("g1", -1);
				a.g2 = r.num("g2", -1);
				a.phone = r.str("phone");
				a.name = r.str("name");
				a.user = r.str("user");
				a.shopPhone = r.str("shopPhone");
				a.addr1 = r.str("addr1");
				a.addr2 = r.str("addr2");
				a.addr3 = r.str("addr3");
				a.addr4 = r.str("addr4");
				a.regNo = r.str("regNo");
				a.business = r.str("business");
				a.event = r.str("event");
				a.mail = r.str("mail");
				a.regDate = r.time("regDaysAgo");
				accounts.add(a);
				break;
			}
			case "invite": {
				Invite inv = new Invite();
				inv.code = r.str("code");
				inv.area = r.num("area", -1);
				inv.g1 = r.num("g1", -1);
				inv.g2 = r.num("g2", -1);
				inv.expire = r.num("expire", 0);
				invites.add(inv);
				break;
			}
			case "category": {
				Category c = new Category();
				c.id = r.num("id", 0);
				c.seq = r.num("seq", 0);
				c.type = r.num("type", 0);
				c.name = r.str("name");
				categories.add(c);
				break;
			}
			case "product": {
				Product p = new Product();
				p.id = r.num("id", 0);
				p.cat = r.num("cat", -1);
				p.name = r.str("name");
				p.price1 = r.num("price1", 0);
				p.price2 = r.num("price2", 0);
				p.price3 = r.num("price3", 0);
				p.factory = r.num("factory", 0);
				p.shop = r.num("shop", 0);
				p.consumer = r.num("consumer", 0);
				p.cancelLine = r.num("cancelLine", 0);
				p.inventory = r.num("inventory", 0);
				p.code = r.num("code", 0);
				p.bundle = r.num("bundle", 0);
				p.desc = r.str("desc");
				p.image = r.image("img");
				for (int i = 0; i < 3; i++) {
					p.setCount[i] = r.num("set" + (i + 1) + "Count", 0);
					p.setPrice[i] = r.num("set" + (i + 1) + "Price", 0);
				}
				for (int i = 0; i < 4; i++)
					p.sub[i] = r.num("sub" + (i + 1), 0);
				for (int i = 0; i < 5; i++) {
					p.detail[i] = r.str("detail" + (i + 1));
					p.detailImages[i] = r.image("detailImg" + (i + 1));
				}
				products.add(p);
				break;
			}
			case "order": {
				Order o = new Order();
				o.id = r.num("id", 0);
				o.batch = r.num("batch", o.id);
				o.shop = r.num("shop", 0);
				o.product = r.num("product", 0);
				o.count = r.num("count", 1);
				o.price = r.num("price", -1);
				o.time = r.time("daysAgo");
				o.release = r.has("releaseDaysAgo") ? r.time("releaseDaysAgo") : 0;
				o.state = r.num("state", 5);
				o.ars = r.num("ars", 0);
				o.was = r.num("was", o.state);
				orders.add(o);
				break;
			}
			case "notice":
				notices.put(r.num("level", -1), r.notice());
				break;
			case "groupnotice":
				groupNotices.put(r.num("g1", -1), r.notice());
				break;
			case "event":
				event = r.notice();
				break;
			case "parcel":
				parcelAddr = r.str("addr");
				parcelName = r.str("name");
				parcelPhone = r.str("phone");
				parcelProduct = r.num("product", -1);
				break;
			case "terms":
				terms.put(r.num("n", 0), r.str("text"));
				break;
			case "push": {
				Push p = new Push();
				p.shop = r.num("shop", -1);
				p.text = r.str("text");
				p.image = r.image("img");
				pushes.add(p);
				break;
			}
			case "offer":
				offers.add(JobHandlers.offerFromData(r));
				break;
			case "resume":
				resumes.add(JobHandlers.resumeFromData(r));
				break;
			default:
				throw new IllegalArgumentException("unknown record kind " + kind);
		}
	}

	/** One data line's fields. */
	static final class Rec {
		private final Map<String, String> m_fields = new HashMap<>();
		private final Path m_dir;

		Rec(Path dir) {
			m_dir = dir;
		}

		void put(String key, String value) {
			m_fields.put(key, value);
		}

		boolean has(String key) {
			return m_fields.containsKey(key);
		}

		String str(String key) {
			return m_fields.getOrDefault(key, "");
		}

		int num(String key, int def) {
			String v = m_fields.get(key);
			return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
		}

		/** A time given as days before the server started (fractions allowed). */
		int time(String key) {
			String v = m_fields.get(key);
			return v == null ? now() : now() - (int) (Double.parseDouble(v.trim()) * 86400);
		}

		Image image(String key) throws IOException {
			String v = m_fields.get(key);
			if (v == null || v.isEmpty())
				return null;
			Path path = m_dir.resolve(v);
			String name = path.getFileName().toString();
			return new Image(Files.readAllBytes(path), name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		}

		Notice notice() throws IOException {
			Notice n = new Notice();
			n.text = str("text");
			n.images[0] = image("img1");
			n.images[1] = image("img2");
			return n;
		}
	}
}
