// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

/** The calls of the app's record screens (orders, favourites, comments, coupons, points, income). */
public class RecordCalls {

	public static void register(ShopServer s) {
	}
}
