// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: its form params (url-encoded or multipart), uploaded files and the session user. */
public class Req {

	/** An uploaded file part. */
	public static class Upload {
		public final String filename;
		public final String contentType;
		public final byte[] bytes;

		Upload(String filename, String contentType, byte[] bytes) {
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	private final State state;
	private final String path;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, Upload> files = new LinkedHashMap<>();
	private State.Session session;
	private boolean sessionRead;

	Req(State state, String path) {
		this.state = state;
		this.path = path;
	}

	static Req read(HttpExchange ex, State state) throws IOException {
		Req r = new Req(state, ex.getRequestURI().getPath());
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			r.readForm(query);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (!m.find()) {
				throw new IOException("multipart without boundary");
			}
			r.readMultipart(body, m.group(1));
		} else if (body.length > 0) {
			r.readForm(new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private void readForm(String s) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void readMultipart(byte[] body, String boundary) throws IOException {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		if (pos < 0) {
			throw new IOException("multipart without parts");
		}
		pos += delim.length;
		while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			pos += 2; // CRLF after the boundary
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			int end = indexOf(body, next, headEnd + 4);
			if (headEnd < 0 || end < 0) {
				throw new IOException("broken multipart body");
			}
			String disposition = "";
			String contentType = "";
			for (String line : new String(body, pos, headEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
				int c = line.indexOf(':');
				if (c < 0) {
					continue;
				}
				String h = line.substring(0, c).trim().toLowerCase();
				if (h.equals("content-disposition")) {
					disposition = line.substring(c + 1).trim();
				} else if (h.equals("content-type")) {
					contentType = line.substring(c + 1).trim();
				}
			}
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
			Matcher n = NAME.matcher(disposition.replaceFirst("^form-data", ""));
			if (n.find()) {
				Matcher f = FILENAME.matcher(disposition);
				if (f.find()) {
					files.put(n.group(1), new Upload(f.group(1), contentType, data));
				} else {
					params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = end + next.length;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public State state() {
		return state;
	}

	/** The request path, e.g. "/admin/login" or "/api". */
	public String path() {
		return path;
	}

	/** The text params (file parts not included). */
	public Map<String, String> params() {
		return params;
	}

	/** Uploaded files by part name ("file", "files[0]", ...). */
	public Map<String, Upload> files() {
		return files;
	}

	/** The param, "" if absent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** The param as int, def if absent or not a number. */
	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The session: from token (new style), else userid + sesspwd (legacy); null if none is valid. */
	public State.Session session() {
		if (!sessionRead) {
			sessionRead = true;
			session = state.byToken(p("token"));
			if (session == null && !p("userid").isEmpty()) {
				session = state.byLegacy(p("userid"), p("sesspwd"));
			}
		}
		return session;
	}

	/** The logged-in user, or null. */
	public User user() {
		State.Session s = session();
		return s == null ? null : state.user(s.userId);
	}

	/** The logged-in user; without one the call answers Error "31". */
	public User need() {
		User u = user();
		if (u == null) {
			throw new ShopServer.Failed("31", "登录已超时，请重新登录");
		}
		return u;
	}
}
