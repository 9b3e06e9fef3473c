// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

/** The calls of the app's goods screens. */
public class GoodsCalls {

	public static void register(ShopServer s) {
	}
}
