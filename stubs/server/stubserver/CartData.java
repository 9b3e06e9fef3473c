// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each user's cart: lines of a goods' product with a number; and each shop's shipping (seed.json's "cart"). */
public class CartData {

	/** A shop's shipping: the fee, the goods amount from which it is free ("" never), its pickup points. */
	public static class Shipping {
		public String SupplierName;
		public String ShipFee = "0.00";
		public String ShipForFree = "";
		public List<String> PickUpPoints = new ArrayList<>();

		/** The fee on that goods amount. */
		public BigDecimal fee(BigDecimal amount) {
			if (!ShipForFree.isEmpty() && amount.compareTo(new BigDecimal(ShipForFree)) >= 0) {
				return BigDecimal.ZERO;
			}
			return new BigDecimal(ShipFee);
		}
	}

	private static class Seed {
		List<Shipping> shipping = new ArrayList<>();
		Shipping other = new Shipping();
	}

	/** A cart line (CartPro.CartId = id). */
	public static class Line {
		public String id;
		public String goodsId;
		public String productId;
		public int number;
		public boolean selected = true;
	}

	private final Map<String, List<Line>> carts = new HashMap<>();
	private int lastId;
	private final Seed seed;

	public CartData(State state, JsonObject seed) {
		Seed s = seed.has("cart") ? new Gson().fromJson(seed.get("cart"), Seed.class) : null;
		this.seed = s == null ? new Seed() : s;
	}

	/** The shop's shipping, or the one shops without their own take. */
	public synchronized Shipping shipping(String supplierName) {
		for (Shipping sh : seed.shipping) {
			if (sh.SupplierName.equals(supplierName)) {
				return sh;
			}
		}
		return seed.other;
	}

	/** The user's line with that CartId, or null. */
	public synchronized Line line(String userId, String id) {
		for (Line l : lines(userId)) {
			if (l.id.equals(id)) {
				return l;
			}
		}
		return null;
	}

	/** Takes these lines out of the user's cart (once ordered). */
	public synchronized void remove(String userId, Collection<Line> done) {
		lines(userId).removeAll(done);
	}

	/** The user's lines (the list itself; lock this object while using it). */
	public synchronized List<Line> lines(String userId) {
		return carts.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	public synchronized Line line(String userId, String goodsId, String productId) {
		for (Line l : lines(userId)) {
			if (l.goodsId.equals(goodsId) && l.productId.equals(productId)) {
				return l;
			}
		}
		return null;
	}

	/** Sets the number of that product in the cart, adding a line when there is none; 0 removes it. Returns the line (null when removed). */
	public synchronized Line set(String userId, String goodsId, String productId, int number) {
		Line l = line(userId, goodsId, productId);
		if (number <= 0) {
			if (l != null) {
				lines(userId).remove(l);
			}
			return null;
		}
		if (l == null) {
			l = new Line();
			l.id = String.valueOf(++lastId);
			l.goodsId = goodsId;
			l.productId = productId;
			lines(userId).add(l);
		}
		l.number = number;
		return l;
	}
}
