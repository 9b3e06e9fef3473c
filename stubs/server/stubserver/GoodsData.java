// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Categories, goods with their products, goods groups, ads and micro pages, from seed.json's "goods". */
public class GoodsData {

	/** A category node (bean GoodsType). */
	public static class Category {
		public String CategoryId;
		public String CategoryName;
		public String IsHome;
		public List<Category> Children = new ArrayList<>();
	}

	/** One product (sku) of a goods: prices in yuan, stock. */
	public static class Product {
		public String ProductId;
		public String Standard;
		public String Color;
		public String SalePrice;
		public String AgentPrice;
		public String MarketPrice;
		public int StockNumber;
	}

	public static class Item {
		public String GoodsId;
		public String GoodsName;
		/** the text of its 图文详情 page */
		public String Desc;
		public String CategoryId;
		/** the shop that sells it (the cart groups by it) */
		public String SupplierName;
		public int SaleCount;
		public List<Product> ListA = new ArrayList<>();
	}

	public static class Group {
		public String GroupId;
		public String GroupName;
		public List<String> Goods = new ArrayList<>();
	}

	/** An ad (bean Ad); Position is what ad_by_position selects on. */
	public static class Ad {
		public String AdId;
		public String AdTitle;
		public String AdType;
		public String AdValue;
		public String Position;
	}

	/** A micro page: its ads block and two goods blocks. */
	public static class Page {
		public String PageId;
		public String Title;
		public List<String> Ads = new ArrayList<>();
		public List<String> Goods = new ArrayList<>();
		public List<String> Goods2 = new ArrayList<>();
	}

	private static class Seed {
		List<Category> categories = new ArrayList<>();
		List<Item> goods = new ArrayList<>();
		List<Group> groups = new ArrayList<>();
		List<Ad> ads = new ArrayList<>();
		List<Page> pages = new ArrayList<>();
	}

	private final Seed data;

	public GoodsData(State state, JsonObject seed) {
		Seed s = seed.has("goods") ? new Gson().fromJson(seed.get("goods"), Seed.class) : null;
		data = s == null ? new Seed() : s;
	}

	// ---- lookups

	public synchronized List<Category> categories() {
		return data.categories;
	}

	public synchronized Category category(String id) {
		return find(data.categories, id);
	}

	private static Category find(List<Category> list, String id) {
		for (Category c : list) {
			if (c.CategoryId.equals(id)) {
				return c;
			}
			Category f = find(c.Children, id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The goods in seed order. */
	public synchronized List<Item> goods() {
		return new ArrayList<>(data.goods);
	}

	public synchronized Item goods(String id) {
		for (Item g : data.goods) {
			if (g.GoodsId.equals(id)) {
				return g;
			}
		}
		return null;
	}

	/** The product of that goods, or null. */
	public synchronized Product product(Item g, String productId) {
		for (Product p : g.ListA) {
			if (p.ProductId.equals(productId)) {
				return p;
			}
		}
		return null;
	}

	/** The goods of the category and of its sub-categories. */
	public synchronized List<Item> goodsOf(Category c) {
		List<String> ids = new ArrayList<>();
		collect(c, ids);
		List<Item> out = new ArrayList<>();
		for (Item g : data.goods) {
			if (ids.contains(g.CategoryId)) {
				out.add(g);
			}
		}
		return out;
	}

	private static void collect(Category c, List<String> ids) {
		ids.add(c.CategoryId);
		for (Category k : c.Children) {
			collect(k, ids);
		}
	}

	public synchronized Group group(String id) {
		for (Group g : data.groups) {
			if (g.GroupId.equals(id)) {
				return g;
			}
		}
		return null;
	}

	public synchronized List<Item> goods(List<String> ids) {
		List<Item> out = new ArrayList<>();
		for (String id : ids) {
			Item g = goods(id);
			if (g != null) {
				out.add(g);
			}
		}
		return out;
	}

	public synchronized Ad ad(String id) {
		for (Ad a : data.ads) {
			if (a.AdId.equals(id)) {
				return a;
			}
		}
		return null;
	}

	public synchronized List<Ad> adsAt(String position) {
		List<Ad> out = new ArrayList<>();
		for (Ad a : data.ads) {
			if (position.equals(a.Position)) {
				out.add(a);
			}
		}
		return out;
	}

	public synchronized Page page(String id) {
		for (Page p : data.pages) {
			if (p.PageId.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** The HTML of /page/goods/{id}.html (its description) or /page/goods_attr/{id}.html (its attributes), null if none. */
	public synchronized String html(String path) {
		String[] seg = path.replaceAll("^/page/|\\.html$", "").split("/");
		Item g = seg.length == 2 ? goods(seg[1]) : null;
		if (g == null) {
			return null;
		}
		if (seg[0].equals("goods")) {
			return MyData.html(g.GoodsName, g.Desc == null ? "" : g.Desc);
		}
		if (!seg[0].equals("goods_attr")) {
			return null;
		}
		Category c = category(g.CategoryId);
		StringBuilder b = new StringBuilder("品名：" + g.GoodsName + "\n分类：" + (c == null ? "" : c.CategoryName)
				+ "\n店铺：" + g.SupplierName);
		for (Product p : g.ListA) {
			b.append("\n规格：").append(p.Standard == null ? "" : p.Standard)
					.append(p.Color == null || p.Color.isEmpty() ? "" : " " + p.Color);
		}
		return MyData.html("规格参数", b.toString());
	}

	// ---- the app's beans

	/** What the user pays: members (userType 0, or no login) the sale price, agents the agent price. */
	public static String userPrice(User u, Product p) {
		return u != null && !"0".equals(u.userType) && !u.userType.isEmpty() ? p.AgentPrice : p.SalePrice;
	}

	/** A category as bean GoodsType, with its children. */
	public static Map<String, Object> json(Category c, Category parent, int level) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Level", String.valueOf(level));
		m.put("ParentId", parent == null ? "0" : parent.CategoryId);
		m.put("CategoryId", c.CategoryId);
		m.put("CategoryName", c.CategoryName);
		m.put("CategoryImage", "");
		m.put("IsHome", c.IsHome == null ? "0" : c.IsHome);
		m.put("AdId", "");
		m.put("PromotePic", "");
		List<Object> kids = new ArrayList<>();
		for (Category k : c.Children) {
			kids.add(json(k, c, level + 1));
		}
		m.put("Children", kids);
		return m;
	}

	/** A goods as bean Goods, prices for the user u (null: not logged in), its pages on the server at base. Images are "". */
	public synchronized Map<String, Object> json(Item g, User u, String base) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("GoodsId", g.GoodsId);
		m.put("GoodsName", g.GoodsName);
		m.put("GoodsImage", "");
		m.put("GoodsThumb", "");
		m.put("GoodsUrl", base + "/page/goods/" + g.GoodsId + ".html");
		m.put("GoodsAttrUrl", base + "/page/goods_attr/" + g.GoodsId + ".html");
		m.put("GoodsWap", "");
		m.put("ShareText", "");
		m.put("GoodsGallery", new ArrayList<>());
		m.put("ShareGallery", new ArrayList<>());
		m.put("SaleCount", String.valueOf(g.SaleCount));
		List<Object> products = new ArrayList<>();
		for (Product p : g.ListA) {
			Map<String, Object> pm = new LinkedHashMap<>();
			pm.put("ProductId", p.ProductId);
			pm.put("Standard", p.Standard == null ? "" : p.Standard);
			pm.put("Color", p.Color == null ? "" : p.Color);
			pm.put("SalePrice", p.SalePrice);
			pm.put("AgentPrice", p.AgentPrice);
			pm.put("MarketPrice", p.MarketPrice);
			pm.put("UserPrice", userPrice(u, p));
			pm.put("StockNumber", String.valueOf(p.StockNumber));
			pm.put("ProductImage", "");
			products.add(pm);
		}
		m.put("ListA", products);
		return m;
	}

	/** An ad as bean Ad. */
	public static Map<String, Object> json(Ad a) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("AdId", a.AdId);
		m.put("AdTitle", a.AdTitle);
		m.put("AdType", a.AdType);
		m.put("AdValue", a.AdValue);
		m.put("Picture", "");
		return m;
	}
}
