// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The users' orders (beans Order and OrderPro), seeded from seed.json's records.orders; checkout adds to them.
 * OrderStatus 0 new, 1 confirmed, 2 done, 3 closed; PayStatus 0 unpaid, 1 paid, 2 cash on delivery;
 * ShippingStatus 0/1 not shipped, 2 shipped, 3 received, 4 returning, 5 returned.
 */
public class OrderData {

	/** One ordered product (bean OrderPro). */
	public static class Line {
		public String OrderGoodsId;
		public String GoodsId;
		public String ProductId;
		public String GoodsName;
		public String GoodsAttr = "";
		/** unit price, yuan */
		public String GoodsPrice;
		public int GoodsNumber;
		/** "1" once commented */
		public String CommStatus = "0";
	}

	public static class Order {
		public String OrderId;
		public String OrderSn;
		public String userId;
		public String Consignee = "";
		public String Mobile = "";
		public String Province = "";
		public String City = "";
		public String District = "";
		public String Address = "";
		public String Beizhu = "";
		/** "1" self-pickup */
		public String IsZiti = "0";
		public String SupplierId = "";
		public String SupplierName = "";
		public String ShippingFee = "0.00";
		public String CouponMoney = "0.00";
		/** the coupon paid with, "" for none */
		public String CouponId = "";
		public String ShippingUrl = "";
		/** epoch seconds */
		public long AddTime;
		public int OrderStatus;
		public int PayStatus;
		public int ShippingStatus;
		public List<Line> GoodsList = new ArrayList<>();

		public double goodsAmount() {
			double sum = 0;
			for (Line l : GoodsList) {
				sum += Double.parseDouble(l.GoodsPrice) * l.GoodsNumber;
			}
			return sum;
		}

		/** goods + shipping - coupon, never below 0 */
		public double totalAmount() {
			return Math.max(0, goodsAmount() + Double.parseDouble(ShippingFee) - Double.parseDouble(CouponMoney));
		}
	}

	/** Seed form: an order with user, AddTime as seconds before start, lines by goods/product/number. */
	private static class SeedOrder extends Order {
		String user;
		long Ago;
		List<SeedLine> Lines = new ArrayList<>();
	}

	private static class SeedLine {
		String goods;
		String product;
		int number;
	}

	private final List<Order> orders = new ArrayList<>();
	private int lastId;
	private int lastLineId;

	public OrderData(State state, JsonObject seed) {
		JsonObject records = seed.has("records") ? seed.getAsJsonObject("records") : null;
		if (records == null || !records.has("orders")) {
			return;
		}
		GoodsData goods = state.area(GoodsData.class);
		List<SeedOrder> list = new Gson().fromJson(records.get("orders"), new TypeToken<List<SeedOrder>>() {}.getType());
		long now = System.currentTimeMillis() / 1000;
		for (SeedOrder s : list) {
			s.userId = s.user;
			s.AddTime = now - s.Ago;
			s.GoodsList = new ArrayList<>();
			for (SeedLine sl : s.Lines) {
				GoodsData.Item g = goods.goods(sl.goods);
				GoodsData.Product p = goods.product(g, sl.product);
				s.GoodsList.add(line(g.GoodsId, p.ProductId, g.GoodsName, p.Standard, p.SalePrice, sl.number));
			}
			if (s.SupplierName.isEmpty() && !s.Lines.isEmpty()) {
				s.SupplierName = goods.goods(s.Lines.get(0).goods).SupplierName;
			}
			add(s);
		}
	}

	/** A new order line with its own OrderGoodsId. */
	public synchronized Line line(String goodsId, String productId, String name, String attr, String price, int number) {
		Line l = new Line();
		l.OrderGoodsId = String.valueOf(++lastLineId);
		l.GoodsId = goodsId;
		l.ProductId = productId;
		l.GoodsName = name;
		l.GoodsAttr = attr == null ? "" : attr;
		l.GoodsPrice = price;
		l.GoodsNumber = number;
		return l;
	}

	/** Stores the order under the next OrderId (and an OrderSn when it has none); AddTime 0 means now. */
	public synchronized Order add(Order o) {
		o.OrderId = String.valueOf(++lastId);
		if (o.OrderSn == null || o.OrderSn.isEmpty()) {
			o.OrderSn = String.format(Locale.ROOT, "%s%06d", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), lastId);
		}
		if (o.AddTime == 0) {
			o.AddTime = System.currentTimeMillis() / 1000;
		}
		orders.add(o);
		return o;
	}

	public synchronized Order order(String id) {
		for (Order o : orders) {
			if (o.OrderId.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The orders of these users, newest first (by AddTime, then the later made). */
	public synchronized List<Order> ordersOf(List<String> userIds) {
		List<Order> out = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (userIds.contains(orders.get(i).userId)) {
				out.add(orders.get(i));
			}
		}
		out.sort((a, b) -> Long.compare(b.AddTime, a.AddTime));
		return out;
	}

	/** The order line, or null. */
	public synchronized Line line(String userId, String orderGoodsId) {
		for (Order o : orders) {
			if (o.userId.equals(userId)) {
				for (Line l : o.GoodsList) {
					if (l.OrderGoodsId.equals(orderGoodsId)) {
						return l;
					}
				}
			}
		}
		return null;
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	/** The order as bean Order (no InvoiceList: the app's Invoice is not Serializable). */
	public synchronized Map<String, Object> json(Order o) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("OrderId", o.OrderId);
		m.put("OrderSn", o.OrderSn);
		m.put("Status", String.valueOf(o.OrderStatus));
		m.put("Consignee", o.Consignee);
		m.put("Mobile", o.Mobile);
		m.put("Province", o.Province);
		m.put("City", o.City);
		m.put("District", o.District);
		m.put("Address", o.Address);
		m.put("Beizhu", o.Beizhu);
		m.put("IsZiti", o.IsZiti);
		List<Object> lines = new ArrayList<>();
		for (Line l : o.GoodsList) {
			Map<String, Object> lm = new LinkedHashMap<>();
			// bean OrderPro takes ProductId as the goods id (its toString names it GoodsId); a comment is sent with it
			lm.put("ProductId", l.GoodsId);
			lm.put("OrderGoodsId", l.OrderGoodsId);
			lm.put("GoodsId", l.GoodsId);
			lm.put("GoodsImage", "");
			lm.put("GoodsPrice", l.GoodsPrice);
			lm.put("GoodsName", l.GoodsName);
			lm.put("GoodsNumber", String.valueOf(l.GoodsNumber));
			lm.put("GoodsAttr", l.GoodsAttr);
			lm.put("CommStatus", l.CommStatus);
			lines.add(lm);
		}
		m.put("GoodsList", lines);
		m.put("GoodsAmount", money(o.goodsAmount()));
		m.put("ShippingFee", o.ShippingFee);
		m.put("CouponMoney", o.CouponMoney);
		m.put("TotalAmount", money(o.totalAmount()));
		m.put("TotalFee", money(o.totalAmount()));
		m.put("OrderAmount", money(o.totalAmount()));
		m.put("OrderType", "0");
		m.put("OrderTax", "0.00");
		m.put("SupplierId", o.SupplierId);
		m.put("SupplierName", o.SupplierName);
		m.put("AddTime", String.valueOf(o.AddTime));
		m.put("OrderStatus", String.valueOf(o.OrderStatus));
		m.put("PayStatus", String.valueOf(o.PayStatus));
		m.put("ShippingStatus", String.valueOf(o.ShippingStatus));
		m.put("ShippingUrl", o.ShippingUrl);
		m.put("Logo", "");
		return m;
	}
}
