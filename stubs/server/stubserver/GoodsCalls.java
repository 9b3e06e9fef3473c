// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** The calls of the app's goods screens. */
public class GoodsCalls {

	public static void register(ShopServer s) {
		s.call("category", GoodsCalls::category);
		s.call("category_only", GoodsCalls::categoryOnly);
		s.call("goods_list", r -> goodsList(r, s.url()));
		s.call("goods_group", r -> goodsGroup(r, s.url()));
		s.call("goods_info", r -> goodsInfo(r, s.url()));
		s.call("ad_by_position", GoodsCalls::adByPosition);
		s.call("page_info", r -> pageInfo(r, s.url()));
		s.call("cart_modify", GoodsCalls::cartModify);
	}

	private static GoodsData data(Req r) {
		return r.state().area(GoodsData.class);
	}

	/** cat_id (optional) -> List: that category's sub-categories, or the top categories */
	static Map<String, Object> category(Req r) {
		GoodsData d = data(r);
		List<Object> list = new ArrayList<>();
		if (r.p("cat_id").isEmpty()) {
			for (GoodsData.Category c : d.categories()) {
				list.add(GoodsData.json(c, null, 1));
			}
		} else {
			GoodsData.Category parent = d.category(r.p("cat_id"));
			if (parent == null) {
				return fail("1", "分类不存在");
			}
			int level = level(d.categories(), parent, 1);
			for (GoodsData.Category c : parent.Children) {
				list.add(GoodsData.json(c, parent, level + 1));
			}
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	private static int level(List<GoodsData.Category> list, GoodsData.Category c, int level) {
		for (GoodsData.Category k : list) {
			if (k == c) {
				return level;
			}
			int l = level(k.Children, c, level + 1);
			if (l > 0) {
				return l;
			}
		}
		return 0;
	}

	/** -> List: the whole category tree */
	static Map<String, Object> categoryOnly(Req r) {
		List<Object> list = new ArrayList<>();
		for (GoodsData.Category c : data(r).categories()) {
			list.add(GoodsData.json(c, null, 1));
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	/** page, pagesize, cat_id (with its sub-categories), keyword (in the name), sort (30: best sellers first) -> List, Total */
	static Map<String, Object> goodsList(Req r, String base) {
		GoodsData d = data(r);
		List<GoodsData.Item> list;
		if (r.p("cat_id").isEmpty()) {
			list = d.goods();
		} else {
			GoodsData.Category c = d.category(r.p("cat_id"));
			if (c == null) {
				return fail("1", "分类不存在");
			}
			list = d.goodsOf(c);
		}
		String keyword = r.p("keyword").trim();
		if (!keyword.isEmpty()) {
			list.removeIf(g -> !g.GoodsName.contains(keyword));
		}
		if ("30".equals(r.p("sort"))) {
			list.sort((a, b) -> b.SaleCount - a.SaleCount);
		}
		return page(r, list, base);
	}

	/** page, pagesize, group_id -> List, Total */
	static Map<String, Object> goodsGroup(Req r, String base) {
		GoodsData d = data(r);
		GoodsData.Group g = d.group(r.p("group_id"));
		if (g == null) {
			return fail("1", "商品分组不存在");
		}
		return page(r, d.goods(g.Goods), base);
	}

	/** One page of goods (page from 1, pagesize 20 by default) as List, the count of all as Total. */
	private static Map<String, Object> page(Req r, List<GoodsData.Item> all, String base) {
		int page = Math.max(1, r.i("page", 1));
		int size = Math.max(1, r.i("pagesize", 20));
		GoodsData d = data(r);
		User u = r.user();
		List<Object> list = new ArrayList<>();
		long from = (long) (page - 1) * size;
		for (long i = from; i < Math.min(all.size(), from + size); i++) {
			list.add(d.json(all.get((int) i), u, base));
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		m.put("Total", String.valueOf(all.size()));
		return m;
	}

	/** goods_id (type goods) -> Info: the goods */
	static Map<String, Object> goodsInfo(Req r, String base) {
		GoodsData d = data(r);
		GoodsData.Item g = d.goods(r.p("goods_id"));
		if (g == null) {
			return fail("1", "商品不存在或已下架");
		}
		Map<String, Object> m = ok();
		m.put("Info", d.json(g, r.user(), base));
		return m;
	}

	/** position -> List: the ads placed there */
	static Map<String, Object> adByPosition(Req r) {
		List<Object> list = new ArrayList<>();
		for (GoodsData.Ad a : data(r).adsAt(r.p("position"))) {
			list.add(GoodsData.json(a));
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	/** page_id -> Info: PageId, Title, Blocks [ {List: ads}, {List: goods}, {List: goods} ] */
	static Map<String, Object> pageInfo(Req r, String base) {
		GoodsData d = data(r);
		GoodsData.Page p = d.page(r.p("page_id"));
		if (p == null) {
			return fail("1", "页面不存在");
		}
		User u = r.user();
		List<Object> ads = new ArrayList<>();
		for (String id : p.Ads) {
			GoodsData.Ad a = d.ad(id);
			if (a != null) {
				ads.add(GoodsData.json(a));
			}
		}
		List<Object> goods = new ArrayList<>();
		for (GoodsData.Item g : d.goods(p.Goods)) {
			goods.add(d.json(g, u, base));
		}
		List<Object> goods2 = new ArrayList<>();
		for (GoodsData.Item g : d.goods(p.Goods2)) {
			goods2.add(d.json(g, u, base));
		}
		List<Object> blocks = new ArrayList<>();
		blocks.add(Map.of("List", ads));
		blocks.add(Map.of("List", goods));
		blocks.add(Map.of("List", goods2));
		Map<String, Object> info = new java.util.LinkedHashMap<>();
		info.put("PageId", p.PageId);
		info.put("Title", p.Title);
		info.put("Blocks", blocks);
		Map<String, Object> m = ok();
		m.put("Info", info);
		return m;
	}

	/** Logged in: goods_id, product_id, number (the number wanted in the cart; 0 removes the line) -> Total: the line's number */
	static Map<String, Object> cartModify(Req r) {
		User u = r.need();
		GoodsData d = data(r);
		GoodsData.Item g = d.goods(r.p("goods_id"));
		if (g == null) {
			return fail("1", "商品不存在或已下架");
		}
		GoodsData.Product p = d.product(g, r.p("product_id"));
		if (p == null) {
			return fail("1", "请选择商品规格");
		}
		int number = r.i("number", -1);
		if (number < 0) {
			return fail("1", "购买数量不正确");
		}
		if (number > p.StockNumber) {
			return fail("1", "库存不足");
		}
		CartData.Line l = r.state().area(CartData.class).set(u.id, g.GoodsId, p.ProductId, number);
		Map<String, Object> m = ok();
		m.put("Total", String.valueOf(l == null ? 0 : l.number));
		return m;
	}
}
