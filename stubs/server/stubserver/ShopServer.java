// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shop server: new-style calls are POSTs to /module/apiCode, legacy calls POSTs to /api naming the call in apic
 * (m + "/" + apic when m is sent, as the legacy upload does). Each area file registers its calls in the constructor.
 */
public class ShopServer {

	/** Thrown by a call (or Req.need()) to answer Error code with message. */
	public static class Failed extends RuntimeException {
		public final String code;

		public Failed(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static final String SECKEY = "YOUR_SECKEY";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final State state;
	private final Map<String, Call> calls = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;

	private ShopServer(State state) {
		this.state = state;
		TrunkCalls.register(this);
		HomeCalls.register(this);
		GoodsCalls.register(this);
		CartCalls.register(this);
		MyCalls.register(this);
		AddressCalls.register(this);
		RecordCalls.register(this);
		WalletCalls.register(this);
		LevelCalls.register(this);
		FindCalls.register(this);
	}

	/** Starts a server on 127.0.0.1 with fresh state from the seed; port 0 takes a free port. */
	public static ShopServer start(int port) throws IOException {
		ShopServer s = new ShopServer(State.load());
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s::serve);
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws Exception {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("shop server at " + s.url());
		new CountDownLatch(1).await();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public State state() {
		return state;
	}

	/** Registers a call under "module/apiCode" (new style) or a legacy apic value. */
	public void call(String name, Call c) {
		calls.put(name, c);
	}

	/** The call registered under name. */
	public Call call(String name) {
		return calls.get(name);
	}

	/** A success reply: Error "0", Message "成功"; the call adds its data keys. */
	public static Map<String, Object> ok() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Error", "0");
		m.put("Message", "成功");
		return m;
	}

	public static Map<String, Object> fail(String code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Error", code);
		m.put("Message", message);
		return m;
	}

	/** md5 as 32 lowercase hex chars (as the app signs). */
	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				MyCalls.get(ex, state); // the plain web pages and uploaded files
				return;
			}
			Map<String, Object> reply;
			try {
				reply = answer(Req.read(ex, state));
			} catch (Failed f) {
				reply = fail(f.code, f.getMessage());
			}
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", "Server error: " + e);
		} finally {
			ex.close();
		}
	}

	private Map<String, Object> answer(Req r) throws Exception {
		String name;
		if (r.path().equals("/api")) {
			name = r.p("m").isEmpty() ? r.p("apic") : r.p("m") + "/" + r.p("apic");
		} else {
			String[] seg = r.path().replaceAll("^/+|/+$", "").split("/+");
			name = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : "";
		}
		Call c = calls.get(name);
		if (c == null) {
			return fail("404", "接口不存在：" + name);
		}
		if (r.p("rstr").isEmpty() || r.p("client").isEmpty() || r.p("version").isEmpty()) {
			return fail("1", "缺少参数");
		}
		if (!sign(r.params()).equalsIgnoreCase(r.p("vsign"))) {
			return fail("2", "签名错误");
		}
		return c.handle(r);
	}

	/** vsign: the non-empty text params but vsign, plus seckey, values concatenated in key order, md5. */
	static String sign(Map<String, String> params) {
		Map<String, String> m = new HashMap<>(params);
		m.remove("vsign");
		m.put("seckey", SECKEY);
		List<String> keys = new ArrayList<>();
		for (Map.Entry<String, String> e : m.entrySet()) {
			if (!e.getKey().isEmpty() && e.getValue() != null && !e.getValue().isEmpty()) {
				keys.add(e.getKey());
			}
		}
		keys.sort(null);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			sb.append(m.get(k));
		}
		return md5(sb.toString());
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
