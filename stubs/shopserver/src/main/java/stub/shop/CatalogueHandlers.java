// Stand-in for the app's shop server: the catalogue (tiered and set product lists, product details).
package stub.shop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CatalogueHandlers {
	/** Body bytes before the image in NET_PRODUCT_LIST_V5 and NET_PRODUCT_LIST_V6. */
	private static final int V5_FIXED = 212;
	private static final int V6_FIXED = 363;
	/** NET_PRODUCT_DETAIL_IMAGE always has room for a 2 MiB image. */
	private static final int DETAIL_IMAGE_SIZE = Reply.HEADER + 12 + 2 * 1024 * 1024;

	private final ShopData m_data;

	CatalogueHandlers(ShopData data) {
		m_data = data;
	}

	void register(Map<Integer, Handler> map) {
		map.put(96, (s, r) -> productList(s, r, 97, V5_FIXED));
		map.put(103, (s, r) -> productList(s, r, 103, V6_FIXED));
		map.put(41, this::detail);
	}

	/** One packet a product of the category, numbered from 1; an empty category gets one packet with no = total = 0. */
	private void productList(Session s, Req r, int id, int fixed) {
		int root = r.i();
		List<ShopData.Product> list = new ArrayList<>();
		for (ShopData.Product p : m_data.products)
			if (p.cat == root)
				list.add(p);
		list.sort(Comparator.comparingInt(p -> p.id));
		if (list.isEmpty()) {
			s.send(new Reply(id, Reply.HEADER + fixed));
			return;
		}
		for (int n = 0; n < list.size(); n++) {
			ShopData.Product p = list.get(n);
			byte[] img = p.image != null ? p.image.data : new byte[0];
			Reply reply = new Reply(id, Reply.HEADER + fixed + img.length).i(n + 1).i(list.size()).i(p.id).k(p.name, 50)
					.i(p.price1).i(p.price2).i(p.price3).i(p.factory).i(p.shop).i(p.consumer).b(p.cancelLine)
					.i(p.inventory).i(p.code).b(p.bundle);
			if (id == 103) {
				for (int i = 0; i < 3; i++)
					reply.b(p.setCount[i]).i(p.setPrice[i]);
				for (int i = 0; i < 4; i++)
					reply.i(p.sub[i]);
				for (int i = 0; i < 4; i++) {
					ShopData.Product sub = m_data.product(p.sub[i]);
					reply.k(sub != null ? sub.name : "", 30);
				}
			}
			reply.s(0).s(0).i(p.id).i(img.length).k(p.desc, 100).a(p.image != null ? p.image.ext : "", 4).raw(img);
			s.send(reply);
		}
	}

	/** Image 0 asks for the texts (42, with a bit a detail image), 1-5 for that detail image (43). */
	private void detail(Session s, Req r) {
		ShopData.Product p = m_data.product(r.i());
		int image = r.i();
		if (image == 0) {
			Reply reply = new Reply(42, Reply.HEADER + 1501);
			int info = 0;
			for (int i = 0; i < 5; i++) {
				reply.k(p != null ? p.detail[i] : "", 300);
				if (p != null && p.detailImages[i] != null)
					info |= 1 << i;
			}
			s.send(reply.b(info));
			return;
		}
		ShopData.Image img = p != null && image >= 1 && image <= 5 ? p.detailImages[image - 1] : null;
		byte[] data = img != null ? img.data : new byte[0];
		s.send(new Reply(43, DETAIL_IMAGE_SIZE).i(image).i(data.length).a(img != null ? img.ext : "", 4).raw(data));
	}
}
