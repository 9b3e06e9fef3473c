// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** The calls of the app's record screens (orders, favourites, comments, coupons, points, income). */
public class RecordCalls {

	public static void register(ShopServer s) {
		s.call("order_list", RecordCalls::orderList);
		s.call("order_info", RecordCalls::orderInfo);
		s.call("order_cancel", RecordCalls::orderCancel);
		s.call("order_received", RecordCalls::orderReceived);
		s.call("my_goods", RecordCalls::myGoods);
		s.call("my_store", RecordCalls::myStore);
		s.call("collect", RecordCalls::collect);
		s.call("my_comment", RecordCalls::myComment);
		s.call("comment_post", RecordCalls::commentPost);
		s.call("my_coupon_list", RecordCalls::myCouponList);
		s.call("coupon_list", RecordCalls::couponList);
		s.call("coupon_bind", RecordCalls::couponBind);
		s.call("my_bonus", RecordCalls::myBonus);
	}

	/** The page the screen asks for (page from 1, pagesize, default 20). */
	static <T> List<T> page(Req r, List<T> all) {
		int size = Math.max(1, r.i("pagesize", 20));
		int from = (Math.max(1, r.i("page", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static Map<String, Object> list(List<?> items) {
		Map<String, Object> m = ok();
		m.put("List", items);
		return m;
	}

	/** A success reply saying message. */
	static Map<String, Object> done(String message) {
		Map<String, Object> m = ok();
		m.put("Message", message);
		return m;
	}

	// ---- orders

	/** The users whose orders u sees: u (order_type 0) or the friends u invited (order_type 1). */
	static List<String> owners(Req r, User u) {
		List<String> ids = new ArrayList<>();
		if ("1".equals(r.p("order_type"))) {
			for (User f : r.state().users()) {
				if (u.id.equals(f.inviteId)) {
					ids.add(f.id);
				}
			}
		} else {
			ids.add(u.id);
		}
		return ids;
	}

	/** sub_type: 0 all, 1 to pay, 2 to ship, 3 to receive, 4 done. */
	static boolean inTab(OrderData.Order o, String subType) {
		switch (subType) {
		case "1":
			return o.OrderStatus == 0 && o.PayStatus == 0;
		case "2":
			return o.OrderStatus < 2 && o.PayStatus != 0 && o.ShippingStatus < 2;
		case "3":
			return o.OrderStatus == 1 && o.ShippingStatus == 2;
		case "4":
			return o.OrderStatus == 2;
		default:
			return true;
		}
	}

	/** page, pagesize, sub_type, order_type -> List of Order */
	static Map<String, Object> orderList(Req r) {
		User u = r.need();
		OrderData od = r.state().area(OrderData.class);
		synchronized (od) {
			List<Map<String, Object>> items = new ArrayList<>();
			for (OrderData.Order o : od.ordersOf(owners(r, u))) {
				if (inTab(o, r.p("sub_type"))) {
					items.add(od.json(o));
				}
			}
			return list(page(r, items));
		}
	}

	/** The order of order_id if u or a friend u invited made it, else null. */
	static OrderData.Order visible(Req r, User u, OrderData od) {
		OrderData.Order o = od.order(r.p("order_id"));
		if (o == null) {
			return null;
		}
		User owner = r.state().user(o.userId);
		return o.userId.equals(u.id) || (owner != null && u.id.equals(owner.inviteId)) ? o : null;
	}

	/** order_id -> Info (Order, with InvoiceList) */
	static Map<String, Object> orderInfo(Req r) {
		User u = r.need();
		OrderData od = r.state().area(OrderData.class);
		synchronized (od) {
			OrderData.Order o = visible(r, u, od);
			if (o == null) {
				return fail("1", "订单不存在");
			}
			Map<String, Object> m = ok();
			Map<String, Object> info = od.json(o);
			// the goods are not split into invoices (parcels): an empty list, the detail lists them flat
			info.put("InvoiceList", new ArrayList<>());
			m.put("Info", info);
			return m;
		}
	}

	/** The order of order_id if u made it, else null. */
	static OrderData.Order own(Req r, User u, OrderData od) {
		OrderData.Order o = od.order(r.p("order_id"));
		return o == null || !o.userId.equals(u.id) ? null : o;
	}

	/** order_id: an unpaid new order of the user's closes; its coupon is given back. */
	static Map<String, Object> orderCancel(Req r) {
		User u = r.need();
		OrderData od = r.state().area(OrderData.class);
		synchronized (od) {
			OrderData.Order o = own(r, u, od);
			if (o == null) {
				return fail("1", "订单不存在");
			}
			if (o.OrderStatus != 0 || o.PayStatus != 0) {
				return fail("1", "该订单不能取消");
			}
			o.OrderStatus = 3;
			if (!o.CouponId.isEmpty()) {
				RecordData rd = r.state().area(RecordData.class);
				synchronized (rd) {
					RecordData.Coupon c = rd.coupon(u.id, o.CouponId);
					if (c != null) {
						c.Status = "0";
					}
				}
			}
			return done("取消成功");
		}
	}

	/** order_id: a shipped order of the user's is received and done. */
	static Map<String, Object> orderReceived(Req r) {
		User u = r.need();
		OrderData od = r.state().area(OrderData.class);
		synchronized (od) {
			OrderData.Order o = own(r, u, od);
			if (o == null) {
				return fail("1", "订单不存在");
			}
			if (o.OrderStatus != 1 || o.ShippingStatus != 2) {
				return fail("1", "该订单还未发货");
			}
			o.OrderStatus = 2;
			o.ShippingStatus = 3;
			return done("收货成功");
		}
	}

	// ---- favourites

	/** page, pagesize -> List of CollectGoods */
	static Map<String, Object> myGoods(Req r) {
		User u = r.need();
		RecordData rd = r.state().area(RecordData.class);
		GoodsData gd = r.state().area(GoodsData.class);
		List<String> ids;
		synchronized (rd) {
			ids = new ArrayList<>(rd.favourites(u.id, false));
		}
		List<Map<String, Object>> items = new ArrayList<>();
		for (GoodsData.Item g : gd.goods(ids)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("GoodsId", g.GoodsId);
			m.put("GoodsName", g.GoodsName);
			m.put("GoodsImage", "");
			m.put("GoodsPrice", g.ListA.isEmpty() ? "" : GoodsData.userPrice(u, g.ListA.get(0)));
			m.put("GoodsWeight", "");
			items.add(m);
		}
		return list(page(r, items));
	}

	/** page, pagesize -> List of CollectStore */
	static Map<String, Object> myStore(Req r) {
		User u = r.need();
		RecordData rd = r.state().area(RecordData.class);
		synchronized (rd) {
			List<Map<String, Object>> items = new ArrayList<>();
			for (String id : rd.favourites(u.id, true)) {
				RecordData.Store st = rd.store(id);
				if (st != null) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("StoreId", st.StoreId);
					m.put("StoreName", st.StoreName);
					m.put("Logo", "");
					m.put("Status", "1");
					m.put("IsOpen", "1");
					items.add(m);
				}
			}
			return list(page(r, items));
		}
	}

	/** goods_id or store_id; is_delete "1" removes it from the favourites, otherwise it is added. */
	static Map<String, Object> collect(Req r) {
		User u = r.need();
		RecordData rd = r.state().area(RecordData.class);
		boolean shop = r.p("goods_id").isEmpty();
		String id = shop ? r.p("store_id") : r.p("goods_id");
		boolean exists = shop ? rd.store(id) != null : r.state().area(GoodsData.class).goods(id) != null;
		synchronized (rd) {
			List<String> fav = rd.favourites(u.id, shop);
			Map<String, Object> m = ok();
			if ("1".equals(r.p("is_delete"))) {
				if (!fav.remove(id)) {
					return fail("1", "该" + (shop ? "店铺" : "商品") + "未收藏");
				}
				m.put("Message", "取消收藏成功");
			} else {
				if (!exists) {
					return fail("1", (shop ? "店铺" : "商品") + "不存在");
				}
				if (fav.contains(id)) {
					return fail("1", "已收藏过");
				}
				fav.add(0, id);
				m.put("Message", "收藏成功");
			}
			return m;
		}
	}

	// ---- comments

	/** page, pagesize, type (1 shops, 2 goods) -> List of Comment */
	static Map<String, Object> myComment(Req r) {
		User u = r.need();
		RecordData rd = r.state().area(RecordData.class);
		List<Map<String, Object>> items = new ArrayList<>();
		for (RecordData.Comment c : rd.comments(u.id, r.p("type"))) {
			items.add(RecordData.json(c, u));
		}
		return list(page(r, items));
	}

	/** content, comment_rank 1-5, report_pics, goods_id (or store_id), ordergoods_id (a line of a done order, once) */
	static Map<String, Object> commentPost(Req r) {
		User u = r.need();
		String content = r.p("content").trim();
		int rank = r.i("comment_rank", 0);
		if (content.isEmpty()) {
			return fail("1", "请输入评论内容");
		}
		if (rank < 1 || rank > 5) {
			return fail("1", "请选择评分");
		}
		RecordData rd = r.state().area(RecordData.class);
		RecordData.Comment c = new RecordData.Comment();
		c.userId = u.id;
		c.Content = content;
		c.CommentRank = String.valueOf(rank);
		if (!r.p("goods_id").isEmpty()) {
			GoodsData.Item g = r.state().area(GoodsData.class).goods(r.p("goods_id"));
			if (g == null) {
				return fail("1", "商品不存在");
			}
			c.CommentType = "2";
			c.IdValue = g.GoodsId;
			c.Name = g.GoodsName;
			c.StoreName = g.SupplierName == null ? "" : g.SupplierName;
			RecordData.Store st = rd.storeNamed(c.StoreName);
			c.StoreId = st == null ? "" : st.StoreId;
		} else {
			RecordData.Store st = rd.store(r.p("store_id"));
			if (st == null) {
				return fail("1", "店铺不存在");
			}
			c.CommentType = "1";
			c.IdValue = st.StoreId;
			c.StoreId = st.StoreId;
			c.StoreName = st.StoreName;
			c.Name = st.StoreName;
		}
		for (String p : r.p("report_pics").split(",")) {
			if (!p.trim().isEmpty()) {
				c.ReportPics.add(p.trim());
			}
		}
		OrderData od = r.state().area(OrderData.class);
		synchronized (od) {
			if (!r.p("ordergoods_id").isEmpty()) {
				OrderData.Line l = od.line(u.id, r.p("ordergoods_id"));
				OrderData.Order o = l == null ? null : orderOf(od, u, l);
				if (o == null || ("2".equals(c.CommentType) && !l.GoodsId.equals(c.IdValue))) {
					return fail("1", "订单商品不存在");
				}
				if (o.OrderStatus != 2) {
					return fail("1", "订单完成后才能评价");
				}
				if ("1".equals(l.CommStatus)) {
					return fail("1", "该商品已评价过");
				}
				l.CommStatus = "1";
			}
			rd.addComment(c);
		}
		return done("评论成功");
	}

	static OrderData.Order orderOf(OrderData od, User u, OrderData.Line l) {
		for (OrderData.Order o : od.ordersOf(Collections.singletonList(u.id))) {
			if (o.GoodsList.contains(l)) {
				return o;
			}
		}
		return null;
	}

	// ---- coupons and points

	/** page, pagesize, type (1 unused, 2 used, 3 expired) -> List of Coupon, newest first */
	static Map<String, Object> myCouponList(Req r) {
		User u = r.need();
		RecordData rd = r.state().area(RecordData.class);
		long now = RecordData.now();
		List<Map<String, Object>> items = new ArrayList<>();
		synchronized (rd) {
			List<RecordData.Coupon> all = rd.coupons(u.id);
			for (int i = all.size() - 1; i >= 0; i--) {
				RecordData.Coupon c = all.get(i);
				boolean in;
				switch (r.p("type")) {
				case "2":
					in = "1".equals(c.Status);
					break;
				case "3":
					in = "0".equals(c.Status) && c.ExpireTime < now;
					break;
				default:
					in = c.usable(now);
				}
				if (in) {
					items.add(RecordData.json(c));
				}
			}
		}
		return list(page(r, items));
	}

	/** The coupons points buy: page, pagesize -> List of Coupon with NeedPoints */
	static Map<String, Object> couponList(Req r) {
		RecordData rd = r.state().area(RecordData.class);
		List<Map<String, Object>> items = new ArrayList<>();
		synchronized (rd) {
			for (RecordData.Offer o : rd.offers()) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("CouponId", o.CouponId);
				m.put("CouponTitle", o.CouponTitle);
				m.put("Status", "0");
				m.put("Amount", o.Amount);
				m.put("AmountBased", o.AmountBased);
				m.put("Brief", o.Brief);
				m.put("TimeLabel", "兑换后" + o.Days + "天内有效");
				m.put("NeedPoints", String.valueOf(o.Points));
				items.add(m);
			}
		}
		return list(page(r, items));
	}

	/** cponid (or coupon_no): buys that coupon with the user's points. */
	static Map<String, Object> couponBind(Req r) {
		User u = r.need();
		String id = r.p("cponid").isEmpty() ? r.p("coupon_no") : r.p("cponid");
		RecordData rd = r.state().area(RecordData.class);
		synchronized (rd) {
			RecordData.Offer o = rd.offer(id);
			if (o == null) {
				return fail("1", "优惠券不存在");
			}
			if (u.points < o.Points) {
				return fail("1", "积分不足，兑换需要" + o.Points + "积分");
			}
			u.points -= o.Points;
			rd.give(u.id, o);
		}
		return done("兑换成功");
	}

	// ---- income

	/** page, pagesize -> List of MyHong */
	static Map<String, Object> myBonus(Req r) {
		User u = r.need();
		RecordData rd = r.state().area(RecordData.class);
		List<Map<String, Object>> items = new ArrayList<>();
		for (RecordData.Bonus b : rd.bonuses(u.id)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("BonusType", b.BonusType);
			m.put("GoodsId", b.GoodsId);
			m.put("GoodsName", b.GoodsName);
			m.put("GoodsAmount", b.GoodsAmount);
			m.put("OrderId", b.OrderId);
			m.put("BonusRatio", b.BonusRatio);
			m.put("BonusStatus", b.BonusStatus);
			m.put("BonusMoney", b.BonusMoney);
			m.put("BuyName", b.BuyName);
			m.put("AddTime", String.valueOf(b.AddTime));
			items.add(m);
		}
		return list(page(r, items));
	}
}
