// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.util.Map;

/** One server call: reads the request and answers the reply object (ShopServer.ok() plus data keys, or ShopServer.fail()). */
@FunctionalInterface
public interface Call {
	Map<String, Object> handle(Req r) throws Exception;
}
