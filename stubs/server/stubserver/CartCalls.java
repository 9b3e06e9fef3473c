// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

/** The calls of the app's cart screens. */
public class CartCalls {

	public static void register(ShopServer s) {
	}
}
