// Stand-in for the app's shop server: the job board (offers and resumes, one of each a member).
package stub.shop;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class JobHandlers {
	/** NET_JOB_OFFER and NET_JOB_RESUME body sizes. */
	private static final int OFFER_SIZE = 1392;
	private static final int RESUME_SIZE = 1068;
	private static final int PER_PAGE = 25;

	private final ShopData m_data;

	JobHandlers(ShopData data) {
		m_data = data;
	}

	void register(Map<Integer, Handler> map) {
		map.put(85, (s, r) -> list(s, r, true));
		map.put(82, (s, r) -> list(s, r, false));
		map.put(91, (s, r) -> get(s, r, 91, m_data.offers, OFFER_SIZE));
		map.put(90, (s, r) -> get(s, r, 90, m_data.resumes, RESUME_SIZE));
		map.put(83, (s, r) -> save(s, r, 83, m_data.offers, OFFER_SIZE));
		map.put(80, (s, r) -> save(s, r, 80, m_data.resumes, RESUME_SIZE));
	}

	/**
	 * NET_SET_JOB_OFFER_LIST / NET_SET_JOB_RESUME_LIST: those in the city and district asked (empty for any) and of the
	 * job, job type and career asked (0 for any), 25 a page; offers by their address, resumes by the address hoped for.
	 */
	private void list(Session s, Req r, boolean offers) {
		int page = r.i();
		r.skip(4);
		String addr1 = r.k(20);
		String addr2 = r.k(20);
		int job = r.b();
		int jobType = r.b();
		int career = r.b();
		List<ShopData.JobDoc> found = new ArrayList<>();
		for (ShopData.JobDoc d : offers ? m_data.offers : m_data.resumes) {
			int addrAt = offers ? 169 : 171;
			int jobAt = offers ? 269 : 253;
			if ((addr1.isEmpty() || addr1.equals(text(d.body, addrAt, 20)))
					&& (addr2.isEmpty() || addr2.equals(text(d.body, addrAt + 20, 20)))
					&& (job == 0 || job == d.body[jobAt]) && (jobType == 0 || jobType == d.body[jobAt + 1])
					&& (career == 0 || career == d.body[offers ? 282 : 255]))
				found.add(d);
		}
		int first = Math.min(Math.max(0, page - 1) * PER_PAGE, found.size());
		List<ShopData.JobDoc> items = found.subList(first, Math.min(first + PER_PAGE, found.size()));
		Reply reply = new Reply(offers ? 85 : 82, Reply.HEADER + 12 + 79 * PER_PAGE).i(items.size()).i(0).i(0);
		for (ShopData.JobDoc d : items) {
			byte[] b = d.body;
			if (offers)
				reply.i(d.id).k(text(b, 38, 30), 30).b(b[277]).k(text(b, 169, 20), 20).k(text(b, 189, 20), 20)
						.b(b[269]).b(b[270]).b(b[282]).b(b[283]);
			else {
				int year = ByteBuffer.wrap(b).getInt(38);
				int age = year > 0 ? Calendar.getInstance().get(Calendar.YEAR) - year : 0;
				reply.i(d.id).k(text(b, 8, 30), 30).b(age).b(b[50]).k(text(b, 171, 20), 20).k(text(b, 191, 20), 20)
						.b(b[253]).b(b[254]).b(b[255]);
			}
		}
		s.send(reply);
	}

	/** The body by its index, or the member's own for index -1; an empty one (index -1) when there is none. */
	private void get(Session s, Req r, int id, List<ShopData.JobDoc> docs, int size) {
		int idx = r.i();
		int member = r.i();
		ShopData.JobDoc doc = find(docs, idx, member);
		Reply reply = new Reply(id, Reply.HEADER + size);
		if (doc != null)
			reply.raw(doc.body);
		else
			reply.i(-1).i(member);
		s.send(reply);
	}

	/** Stores the body as the member's one offer or resume; header-only answer, sub code 3 saved, 4 refused. */
	private void save(Session s, Req r, int id, List<ShopData.JobDoc> docs, int size) {
		byte[] body = r.raw(size);
		ByteBuffer bb = ByteBuffer.wrap(body);
		int member = bb.getInt(4);
		ShopData.JobDoc doc = find(docs, bb.getInt(0), member);
		if (doc == null)
			doc = find(docs, -1, member);
		if (member < 0 || m_data.account(member) == null || (doc != null && doc.member != member)) {
			s.send(new Reply(id, 4, Reply.HEADER));
			return;
		}
		if (doc == null) {
			doc = new ShopData.JobDoc();
			for (ShopData.JobDoc d : docs)
				doc.id = Math.max(doc.id, d.id);
			doc.id++;
			doc.member = member;
			docs.add(doc);
		}
		bb.putInt(0, doc.id);
		doc.body = body;
		s.send(new Reply(id, 3, Reply.HEADER));
	}

	private static ShopData.JobDoc find(List<ShopData.JobDoc> docs, int idx, int member) {
		for (ShopData.JobDoc d : docs)
			if (idx >= 0 ? d.id == idx : d.member == member)
				return d;
		return null;
	}

	static ShopData.JobDoc offerFromData(ShopData.Rec r) {
		ShopData.JobDoc d = doc(r, OFFER_SIZE);
		ByteBuffer bb = ByteBuffer.wrap(d.body);
		text(d.body, 8, 30, r.str("title"));
		text(d.body, 38, 30, r.str("name"));
		text(d.body, 69, 20, r.str("shopPhone"));
		text(d.body, 89, 20, r.str("manager"));
		text(d.body, 109, 20, r.str("phone"));
		text(d.body, 169, 20, r.str("addr1"));
		text(d.body, 189, 20, r.str("addr2"));
		text(d.body, 209, 20, r.str("addr3"));
		text(d.body, 229, 40, r.str("addr4"));
		d.body[269] = (byte) r.num("hopeJob", 0);
		d.body[270] = (byte) r.num("hopeJobType", 0);
		d.body[271] = (byte) r.num("moneyType", 0);
		bb.putInt(272, r.num("money", 0));
		d.body[276] = (byte) r.num("persons", 1);
		d.body[277] = (byte) r.num("gender", 0);
		d.body[282] = (byte) r.num("careerType", 0);
		d.body[283] = (byte) r.num("careerYear", 0);
		text(d.body, 292, 500, r.str("intro"));
		text(d.body, 792, 100, r.str("jobTime"));
		text(d.body, 992, 100, r.str("benefits"));
		return d;
	}

	static ShopData.JobDoc resumeFromData(ShopData.Rec r) {
		ShopData.JobDoc d = doc(r, RESUME_SIZE);
		ByteBuffer bb = ByteBuffer.wrap(d.body);
		text(d.body, 8, 30, r.str("name"));
		bb.putInt(38, r.num("year", 0));
		bb.putInt(42, r.num("month", 0));
		bb.putInt(46, r.num("day", 0));
		d.body[50] = (byte) r.num("gender", 0);
		text(d.body, 51, 20, r.str("phone"));
		text(d.body, 71, 20, r.str("addr1"));
		text(d.body, 91, 20, r.str("addr2"));
		text(d.body, 171, 20, r.str("hopeAddr1"));
		text(d.body, 191, 20, r.str("hopeAddr2"));
		d.body[253] = (byte) r.num("hopeJob", 0);
		d.body[254] = (byte) r.num("hopeJobType", 0);
		d.body[255] = (byte) r.num("career", 0);
		bb.putInt(256, r.num("hopeMoney", 0));
		text(d.body, 560, 500, r.str("intro"));
		return d;
	}

	private static ShopData.JobDoc doc(ShopData.Rec r, int size) {
		ShopData.JobDoc d = new ShopData.JobDoc();
		d.id = r.num("id", 0);
		d.member = r.num("member", -1);
		d.body = new byte[size];
		ByteBuffer.wrap(d.body).putInt(0, d.id).putInt(4, d.member);
		return d;
	}

	private static void text(byte[] body, int at, int len, String text) {
		byte[] data = Reply.fit(text, len - 1, Reply.KOR);
		System.arraycopy(data, 0, body, at, data.length);
	}

	private static String text(byte[] body, int at, int len) {
		int end = at;
		while (end < at + len && body[end] != 0)
			end++;
		return new String(body, at, end - at, Reply.KOR).trim();
	}
}
