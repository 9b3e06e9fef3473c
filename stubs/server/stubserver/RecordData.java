// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users' records from seed.json's "records": shops, favourite goods and shops, comments, coupons (and the
 * coupons points buy), bonuses earned on friends' orders. Lock this object while reading a returned list.
 */
public class RecordData {

	/** A shop (bean CollectStore). */
	public static class Store {
		public String StoreId;
		public String StoreName;
	}

	/** A user's coupon (bean Coupon). Status "0" unused, "1" used; StartTime/ExpireTime epoch seconds. */
	public static class Coupon {
		public String CouponId;
		public transient String userId;
		public String CouponTitle;
		public String Amount;
		/** the least order total it is used on, "" for any */
		public String AmountBased = "";
		public String Brief = "";
		public String Status = "0";
		public long StartTime;
		public long ExpireTime;

		public boolean usable(long now) {
			return "0".equals(Status) && ExpireTime >= now;
		}
	}

	/** A coupon that points buy (coupon_list, coupon_bind): valid Days from the exchange. */
	public static class Offer {
		public String CouponId;
		public String CouponTitle;
		public String Amount;
		public String AmountBased = "";
		public String Brief = "";
		public int Points;
		public int Days;
	}

	/** A comment (bean Comment): CommentType "1" on a shop, "2" on a goods; IdValue the shop or goods id. */
	public static class Comment {
		public String CommentId;
		public transient String userId;
		public String CommentType;
		public String IdValue;
		public String StoreId = "";
		public String StoreName = "";
		public String Name = "";
		public String Content;
		public String CommentRank;
		public long AddTime;
		public List<String> ReportPics = new ArrayList<>();
	}

	/** A bonus earned on a friend's order (bean MyHong). */
	public static class Bonus {
		public transient String userId;
		public String BonusType = "1";
		public String GoodsId;
		public String GoodsName;
		public String GoodsAmount;
		public String OrderId = "";
		public String BonusRatio;
		public String BonusStatus = "1";
		public String BonusMoney;
		public String BuyName;
		public long AddTime;
	}

	private static class Seed {
		List<Store> stores = new ArrayList<>();
		Map<String, List<String>> favGoods = new HashMap<>();
		Map<String, List<String>> favStores = new HashMap<>();
		List<SeedCoupon> coupons = new ArrayList<>();
		List<Offer> offers = new ArrayList<>();
		List<SeedComment> comments = new ArrayList<>();
		List<SeedBonus> bonuses = new ArrayList<>();
	}

	/** Seed coupon: valid from Ago seconds before start for Days days (negative: already expired). */
	private static class SeedCoupon extends Coupon {
		String user;
		long Ago;
		int Days;
	}

	private static class SeedComment extends Comment {
		String user;
		long Ago;
	}

	private static class SeedBonus extends Bonus {
		String user;
		long Ago;
	}

	private final State state;
	private final List<Store> stores;
	/** user id to goods ids / store ids, latest first */
	private final Map<String, List<String>> favGoods = new HashMap<>();
	private final Map<String, List<String>> favStores = new HashMap<>();
	private final List<Coupon> coupons = new ArrayList<>();
	private final List<Offer> offers;
	private final List<Comment> comments = new ArrayList<>();
	private final List<Bonus> bonuses = new ArrayList<>();
	private int lastCouponId;
	private int lastCommentId;

	public RecordData(State state, JsonObject seed) {
		this.state = state;
		Seed s = seed.has("records") ? new Gson().fromJson(seed.get("records"), Seed.class) : null;
		if (s == null) {
			s = new Seed();
		}
		long now = now();
		stores = s.stores;
		offers = s.offers;
		for (Map.Entry<String, List<String>> e : s.favGoods.entrySet()) {
			favGoods.put(e.getKey(), new ArrayList<>(e.getValue()));
		}
		for (Map.Entry<String, List<String>> e : s.favStores.entrySet()) {
			favStores.put(e.getKey(), new ArrayList<>(e.getValue()));
		}
		for (SeedCoupon c : s.coupons) {
			c.userId = c.user;
			c.CouponId = String.valueOf(++lastCouponId);
			c.StartTime = now - c.Ago;
			c.ExpireTime = c.StartTime + c.Days * 86400L;
			coupons.add(c);
		}
		for (SeedComment c : s.comments) {
			c.userId = c.user;
			c.CommentId = String.valueOf(++lastCommentId);
			c.AddTime = now - c.Ago;
			comments.add(c);
		}
		for (SeedBonus b : s.bonuses) {
			b.userId = b.user;
			b.AddTime = now - b.Ago;
			bonuses.add(b);
		}
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ---- shops and favourites

	public synchronized Store store(String id) {
		for (Store st : stores) {
			if (st.StoreId.equals(id)) {
				return st;
			}
		}
		return null;
	}

	/** The shop selling under that name, or null. */
	public synchronized Store storeNamed(String name) {
		for (Store st : stores) {
			if (st.StoreName.equals(name)) {
				return st;
			}
		}
		return null;
	}

	/** The user's favourite goods ids (or shop ids), latest first: the list itself. */
	public synchronized List<String> favourites(String userId, boolean shops) {
		return (shops ? favStores : favGoods).computeIfAbsent(userId, k -> new ArrayList<>());
	}

	// ---- coupons

	/** The user's coupons, oldest first. */
	public synchronized List<Coupon> coupons(String userId) {
		List<Coupon> out = new ArrayList<>();
		for (Coupon c : coupons) {
			if (c.userId.equals(userId)) {
				out.add(c);
			}
		}
		return out;
	}

	public synchronized Coupon coupon(String userId, String id) {
		for (Coupon c : coupons) {
			if (c.userId.equals(userId) && c.CouponId.equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** Gives the user a new unused coupon made from the offer, valid from now for its Days. */
	public synchronized Coupon give(String userId, Offer o) {
		Coupon c = new Coupon();
		c.CouponId = String.valueOf(++lastCouponId);
		c.userId = userId;
		c.CouponTitle = o.CouponTitle;
		c.Amount = o.Amount;
		c.AmountBased = o.AmountBased;
		c.Brief = o.Brief;
		c.StartTime = now();
		c.ExpireTime = c.StartTime + o.Days * 86400L;
		coupons.add(c);
		return c;
	}

	public synchronized List<Offer> offers() {
		return offers;
	}

	public synchronized Offer offer(String id) {
		for (Offer o : offers) {
			if (o.CouponId.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** A coupon as bean Coupon. */
	public static Map<String, Object> json(Coupon c) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("CouponId", c.CouponId);
		m.put("CouponTitle", c.CouponTitle);
		m.put("Status", c.Status);
		m.put("PromotionId", "");
		m.put("Amount", c.Amount);
		m.put("AmountBased", c.AmountBased);
		m.put("StartTime", String.valueOf(c.StartTime));
		m.put("ExpireTime", String.valueOf(c.ExpireTime));
		m.put("Brief", c.Brief);
		m.put("TimeLabel", f.format(new Date(c.StartTime * 1000)) + "至" + f.format(new Date(c.ExpireTime * 1000)));
		return m;
	}

	// ---- comments

	/** The user's comments of that type, newest first. */
	public synchronized List<Comment> comments(String userId, String type) {
		List<Comment> out = new ArrayList<>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			Comment c = comments.get(i);
			if (c.userId.equals(userId) && c.CommentType.equals(type)) {
				out.add(c);
			}
		}
		return out;
	}

	public synchronized Comment addComment(Comment c) {
		c.CommentId = String.valueOf(++lastCommentId);
		c.AddTime = now();
		comments.add(c);
		return c;
	}

	/** A comment as bean Comment, by the user u. */
	public static Map<String, Object> json(Comment c, User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("CommentId", c.CommentId);
		m.put("CommentType", c.CommentType);
		m.put("IdValue", c.IdValue);
		m.put("NickName", u == null || u.name == null ? "" : u.name);
		m.put("Content", c.Content);
		m.put("CommentRank", c.CommentRank);
		m.put("AddTime", String.valueOf(c.AddTime));
		m.put("StoreId", c.StoreId);
		m.put("StoreName", c.StoreName);
		m.put("Name", c.Name);
		m.put("Image", "");
		m.put("Userid", c.userId);
		m.put("UserImg", u == null || u.avatar == null ? "" : u.avatar);
		m.put("ReportPics", c.ReportPics);
		return m;
	}

	// ---- bonuses

	/** The user's bonuses, newest first. */
	public synchronized List<Bonus> bonuses(String userId) {
		List<Bonus> out = new ArrayList<>();
		for (Bonus b : bonuses) {
			if (b.userId.equals(userId)) {
				out.add(b);
			}
		}
		out.sort((a, b) -> Long.compare(b.AddTime, a.AddTime));
		return out;
	}

	public synchronized void addBonus(Bonus b) {
		bonuses.add(b);
	}
}
