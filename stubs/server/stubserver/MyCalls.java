// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

/** The calls of the app's my screens. */
public class MyCalls {

	public static void register(ShopServer s) {
	}
}
