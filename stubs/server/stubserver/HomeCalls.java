// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

/** The calls of the app's home screens. */
public class HomeCalls {

	public static void register(ShopServer s) {
	}
}
