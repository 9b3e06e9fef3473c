// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/**
 * The calls of the app's cart screens (legacy, logged in): the cart by shop, checkout (cart_check, cart_done),
 * shipping fees and order_pay. cart_modify is in GoodsCalls. Money is yuan with two decimals, from the server's state.
 */
public class CartCalls {

	public static void register(ShopServer s) {
		s.call("cart_goods", CartCalls::cartGoods);
		s.call("cart_check", CartCalls::cartCheck);
		s.call("cart_done", CartCalls::cartDone);
		s.call("shipping_fee", CartCalls::shippingFee);
		s.call("cart_shipping_fee", CartCalls::cartShippingFee);
		s.call("order_pay", CartCalls::orderPay);
	}

	/** A goods' product with the number bought and the user's price. */
	static class Item {
		CartData.Line line;
		GoodsData.Item goods;
		GoodsData.Product product;
		int number;
		BigDecimal price;

		String attr() {
			String a = (product.Standard == null ? "" : product.Standard) + " " + (product.Color == null ? "" : product.Color);
			return a.trim();
		}
	}

	/** One shop's part of a cart or an order. */
	static class Shop {
		String name;
		CartData.Shipping shipping;
		List<Item> items = new ArrayList<>();
		BigDecimal amount = BigDecimal.ZERO;

		BigDecimal fee(boolean ziti) {
			return ziti ? BigDecimal.ZERO : shipping.fee(amount);
		}
	}

	static String money(BigDecimal d) {
		return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Groups the products by shop, in the order first met; goods gone from the shop are left out. */
	static Map<String, Shop> shops(Req r, List<Item> items) {
		CartData cd = r.state().area(CartData.class);
		Map<String, Shop> shops = new LinkedHashMap<>();
		for (Item it : items) {
			Shop s = shops.get(it.goods.SupplierName);
			if (s == null) {
				s = new Shop();
				s.name = it.goods.SupplierName;
				s.shipping = cd.shipping(s.name);
				shops.put(s.name, s);
			}
			s.items.add(it);
			s.amount = s.amount.add(it.price.multiply(BigDecimal.valueOf(it.number)));
		}
		return shops;
	}

	/** The cart lines as items at the user's prices; with stock, a line above the stock fails. */
	static List<Item> items(Req r, User u, List<CartData.Line> lines, boolean stock) {
		GoodsData gd = r.state().area(GoodsData.class);
		List<Item> out = new ArrayList<>();
		for (CartData.Line l : lines) {
			Item it = new Item();
			it.line = l;
			it.goods = gd.goods(l.goodsId);
			it.product = it.goods == null ? null : gd.product(it.goods, l.productId);
			if (it.product == null) {
				if (stock) {
					throw new ShopServer.Failed("1", "有商品已下架，请返回购物车刷新");
				}
				continue;
			}
			if (stock && l.number > it.product.StockNumber) {
				throw new ShopServer.Failed("1", it.goods.GoodsName + "库存不足");
			}
			it.number = l.number;
			it.price = new BigDecimal(GoodsData.userPrice(u, it.product));
			out.add(it);
		}
		return out;
	}

	/** A shop as bean CartShop; ShipForFree is the tip the cart shows. */
	static Map<String, Object> json(Req r, Shop s, boolean ziti) {
		RecordData.Store store = r.state().area(RecordData.class).storeNamed(s.name);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("SupplierId", store == null ? "" : store.StoreId);
		m.put("SupplierName", s.name);
		m.put("ShipForFree", s.shipping.ShipForFree.isEmpty() ? "" : "满" + s.shipping.ShipForFree + "元包邮");
		m.put("ShipFee", money(s.fee(ziti)));
		m.put("SubAmount", money(s.amount));
		m.put("PickUpPoints", s.shipping.PickUpPoints);
		List<Object> pros = new ArrayList<>();
		for (Item it : s.items) {
			Map<String, Object> p = new LinkedHashMap<>();
			p.put("CartId", it.line.id);
			p.put("GoodsId", it.goods.GoodsId);
			p.put("ProductId", it.product.ProductId);
			p.put("GoodsName", it.goods.GoodsName);
			p.put("GoodsImage", "");
			p.put("GoodsAttr", it.attr());
			p.put("GoodsPrice", money(it.price));
			p.put("ShopPrice", it.product.MarketPrice);
			p.put("GoodsNumber", String.valueOf(it.number));
			p.put("IsPromote", "0");
			p.put("PromotePrice", "");
			pros.add(p);
		}
		m.put("GoodsList", pros);
		return m;
	}

	/** address_id (unused: fees go by shop) -> List of CartShop */
	static Map<String, Object> cartGoods(Req r) {
		User u = r.need();
		CartData cd = r.state().area(CartData.class);
		List<Object> list = new ArrayList<>();
		synchronized (cd) {
			for (Shop s : shops(r, items(r, u, cd.lines(u.id), false)).values()) {
				list.add(json(r, s, false));
			}
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	/** The checkout: the chosen lines (sale_list, comma-joined CartIds) and where they go. */
	static class Sheet {
		boolean ziti;
		AddressData.Addr address;
		List<CartData.Line> lines = new ArrayList<>();
		Map<String, Shop> shops;
		BigDecimal goods = BigDecimal.ZERO;
		BigDecimal fee = BigDecimal.ZERO;
	}

	/** Reads sale_list, is_ziti with contact_phone, or address_id; fails on an empty choice, a line not in the cart, no address. */
	static Sheet sheet(Req r, User u) {
		Sheet sh = new Sheet();
		CartData cd = r.state().area(CartData.class);
		for (String id : r.p("sale_list").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			CartData.Line l = cd.line(u.id, id.trim());
			if (l == null) {
				throw new ShopServer.Failed("1", "购物车已变化，请返回购物车刷新");
			}
			sh.lines.add(l);
		}
		if (sh.lines.isEmpty()) {
			throw new ShopServer.Failed("1", "请选择要结算的商品");
		}
		sh.ziti = "1".equals(r.p("is_ziti"));
		if (sh.ziti) {
			if (r.p("contact_phone").trim().isEmpty()) {
				throw new ShopServer.Failed("1", "请输入联系人电话");
			}
		} else {
			sh.address = r.state().area(AddressData.class).get(u.id, r.p("address_id"));
			if (sh.address == null) {
				throw new ShopServer.Failed("1", "请选择收货地址");
			}
		}
		sh.shops = shops(r, items(r, u, sh.lines, true));
		for (Shop s : sh.shops.values()) {
			sh.goods = sh.goods.add(s.amount);
			sh.fee = sh.fee.add(s.fee(sh.ziti));
		}
		return sh;
	}

	/** A coupon is for orders whose goods come to its AmountBased. */
	static boolean reaches(RecordData.Coupon c, BigDecimal goods) {
		return c.AmountBased == null || c.AmountBased.isEmpty() || goods.compareTo(new BigDecimal(c.AmountBased)) >= 0;
	}

	/** is_ziti, contact_phone, sale_list, address_id -> Info {SheetList, CouponList, UnusableCouponList, TotalAmount} */
	static Map<String, Object> cartCheck(Req r) {
		User u = r.need();
		CartData cd = r.state().area(CartData.class);
		Map<String, Object> info = new LinkedHashMap<>();
		synchronized (cd) {
			Sheet sh = sheet(r, u);
			List<Object> shops = new ArrayList<>();
			for (Shop s : sh.shops.values()) {
				shops.add(json(r, s, sh.ziti));
			}
			List<Object> usable = new ArrayList<>();
			List<Object> unusable = new ArrayList<>();
			RecordData rd = r.state().area(RecordData.class);
			synchronized (rd) {
				for (RecordData.Coupon c : rd.coupons(u.id)) {
					if (c.usable(RecordData.now())) {
						(reaches(c, sh.goods) ? usable : unusable).add(RecordData.json(c));
					}
				}
			}
			info.put("SheetList", shops);
			info.put("CouponList", usable);
			info.put("UnusableCouponList", unusable);
			info.put("TotalAmount", money(sh.goods.add(sh.fee)));
		}
		Map<String, Object> m = ok();
		m.put("Info", info);
		return m;
	}

	/**
	 * sale_list, address_id, is_ziti, contact_phone, coupon_id, beizhu: makes one unpaid order of the chosen lines,
	 * uses the coupon and takes the lines out of the cart -> OrderId, OrderSn, TotalAmount
	 */
	static Map<String, Object> cartDone(Req r) {
		User u = r.need();
		CartData cd = r.state().area(CartData.class);
		RecordData rd = r.state().area(RecordData.class);
		OrderData od = r.state().area(OrderData.class);
		synchronized (cd) {
			Sheet sh = sheet(r, u);
			RecordData.Coupon coupon = null;
			if (!r.p("coupon_id").isEmpty()) {
				coupon = rd.coupon(u.id, r.p("coupon_id"));
				if (coupon == null || !coupon.usable(RecordData.now()) || !reaches(coupon, sh.goods)) {
					return fail("1", "该优惠券不能使用");
				}
			}
			OrderData.Order o = new OrderData.Order();
			o.userId = u.id;
			if (sh.ziti) {
				o.IsZiti = "1";
				o.Consignee = u.name == null ? "" : u.name;
				o.Mobile = r.p("contact_phone").trim();
			} else {
				o.Consignee = sh.address.Consignee;
				o.Mobile = sh.address.Mobile;
				o.Province = sh.address.Province;
				o.City = sh.address.City;
				o.District = sh.address.District;
				o.Address = sh.address.Address;
			}
			o.Beizhu = r.p("beizhu").trim();
			List<String> names = new ArrayList<>();
			for (Shop s : sh.shops.values()) {
				names.add(s.name);
				for (Item it : s.items) {
					o.GoodsList.add(od.line(it.goods.GoodsId, it.product.ProductId, it.goods.GoodsName, it.attr(), money(it.price), it.number));
				}
			}
			o.SupplierName = String.join("、", names);
			RecordData.Store store = names.size() == 1 ? rd.storeNamed(names.get(0)) : null;
			o.SupplierId = store == null ? "" : store.StoreId;
			o.ShippingFee = money(sh.fee);
			if (coupon != null) {
				o.CouponId = coupon.CouponId;
				o.CouponMoney = money(new BigDecimal(coupon.Amount).min(sh.goods));
				synchronized (rd) {
					coupon.Status = "1";
				}
			}
			od.add(o);
			cd.remove(u.id, sh.lines);
			Map<String, Object> m = ok();
			m.put("Message", "下单成功");
			m.put("OrderId", o.OrderId);
			m.put("OrderSn", o.OrderSn);
			m.put("TotalAmount", OrderData.money(o.totalAmount()));
			return m;
		}
	}

	/** The shops' fees: ShipFee (all) and List [{SupplierName, SubAmount, ShipFee}]. */
	static Map<String, Object> fees(Map<String, Shop> shops) {
		BigDecimal all = BigDecimal.ZERO;
		List<Object> list = new ArrayList<>();
		for (Shop s : shops.values()) {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("SupplierName", s.name);
			f.put("SubAmount", money(s.amount));
			f.put("ShipFee", money(s.fee(false)));
			list.add(f);
			all = all.add(s.fee(false));
		}
		Map<String, Object> m = ok();
		m.put("ShipFee", money(all));
		m.put("List", list);
		return m;
	}

	/** cart_str: type_goodsId_number, comma-joined (e.g. s_52_2; a goods' first product) -> fees */
	static Map<String, Object> shippingFee(Req r) {
		User u = r.need();
		GoodsData gd = r.state().area(GoodsData.class);
		List<CartData.Line> lines = new ArrayList<>();
		for (String part : r.p("cart_str").split(",")) {
			String[] f = part.trim().split("_");
			GoodsData.Item g = f.length == 3 ? gd.goods(f[1]) : null;
			if (g == null || g.ListA.isEmpty() || !f[2].matches("[1-9]\\d*")) {
				return fail("1", "商品不存在或数量不正确");
			}
			CartData.Line l = new CartData.Line();
			l.goodsId = g.GoodsId;
			l.productId = g.ListA.get(0).ProductId;
			l.number = Integer.parseInt(f[2]);
			lines.add(l);
		}
		return fees(shops(r, items(r, u, lines, false)));
	}

	/** g_str: comma-joined goods ids of the user's cart -> fees of those lines */
	static Map<String, Object> cartShippingFee(Req r) {
		User u = r.need();
		CartData cd = r.state().area(CartData.class);
		List<String> ids = new ArrayList<>();
		for (String id : r.p("g_str").split(",")) {
			ids.add(id.trim());
		}
		synchronized (cd) {
			List<CartData.Line> lines = new ArrayList<>();
			for (CartData.Line l : cd.lines(u.id)) {
				if (ids.contains(l.goodsId)) {
					lines.add(l);
				}
			}
			return fees(shops(r, items(r, u, lines, false)));
		}
	}

	/**
	 * order_id, pay_type (-1 balance, 1 Alipay, 2 LLPay, 3 WeChat). Balance: takes the order's total from
	 * User.money (logged in the wallet's account log) and marks it paid, or fails when short. The others answer PayInfo for the payment service and
	 * leave the order unpaid (the service pays it, not this server).
	 */
	static Map<String, Object> orderPay(Req r) {
		User u = r.need();
		int payType = r.i("pay_type", 0);
		OrderData od = r.state().area(OrderData.class);
		synchronized (od) {
			OrderData.Order o = od.order(r.p("order_id"));
			if (o == null || !o.userId.equals(u.id)) {
				return fail("1", "订单不存在");
			}
			if (o.OrderStatus == 3) {
				return fail("1", "订单已关闭");
			}
			if (o.PayStatus != 0) {
				return fail("1", "订单已支付");
			}
			BigDecimal amount = new BigDecimal(OrderData.money(o.totalAmount()));
			Map<String, Object> m = ok();
			if (payType == -1) {
				synchronized (r.state()) {
					BigDecimal have = new BigDecimal(u.money);
					if (have.compareTo(amount) < 0) {
						return fail("1", "余额不足，请先充值");
					}
					r.state().area(WalletData.class).change(u, amount.negate(), BigDecimal.ZERO, "订单支付：" + o.OrderSn);
				}
				o.PayStatus = 1;
				o.OrderStatus = 1;
				m.put("Message", "支付成功");
				m.put("UserMoney", u.money);
			} else if (payType >= 1 && payType <= 3) {
				m.put("Message", "请在支付页面完成支付");
				m.put("PayInfo", "out_trade_no=" + o.OrderSn + "&total_fee=" + money(amount) + "&subject=订单" + o.OrderSn + "&pay_type=" + payType);
			} else {
				return fail("1", "请选择支付方式");
			}
			return m;
		}
	}
}
