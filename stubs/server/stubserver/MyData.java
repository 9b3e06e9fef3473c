// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The my screens' data (seed key "my"): about texts, share texts, the plain web pages, help categories and articles,
 * messages, who invited whom and when, feedback, and the files uploaded through file/index.
 */
public class MyData {

	/** A plain web page: /page/{name}.html */
	public static class Page {
		public String title;
		public String body;
	}

	public static class Cat {
		public String id;
		public String parent;
		public String title;
	}

	public static class Article {
		public String id;
		public String cat;
		public String title;
		public String body;
	}

	/** A message to one user, or to all when to is "". */
	public static class Msg {
		public String id;
		public String to = "";
		public String title;
		public String desc;
		public String content;
		public String link = "";
		public long time;
	}

	public static class Invite {
		public String user;
		public String inviter;
		public long time;
	}

	public static class Feedback {
		public final String userId;
		public final String content;
		public final String about;
		public final long time;

		Feedback(String userId, String content, String about, long time) {
			this.userId = userId;
			this.content = content;
			this.about = about;
			this.time = time;
		}
	}

	public static class Upload {
		public final String path;
		public final String contentType;
		public final byte[] bytes;

		Upload(String path, String contentType, byte[] bytes) {
			this.path = path;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private static class Seed {
		Map<String, String> about;
		Map<String, String> share;
		Map<String, Page> pages;
		List<Cat> helpCats;
		List<Article> articles;
		List<Msg> messages;
		List<Invite> invites;
	}

	private final State state;
	private final Seed seed;
	private final List<Feedback> feedbacks = new ArrayList<>();
	private final Map<String, Upload> files = new HashMap<>();
	/** user id -> when the inviter was set (Unix seconds) */
	private final Map<String, Long> inviteTimes = new HashMap<>();

	public MyData(State state, JsonObject seed) {
		this.state = state;
		this.seed = new Gson().fromJson(seed.get("my"), Seed.class);
		for (Invite i : this.seed.invites) {
			User u = state.user(i.user);
			if (u != null) {
				u.inviteId = i.inviter;
				inviteTimes.put(u.id, i.time);
			}
		}
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public String about(String key) {
		return seed.about.get(key);
	}

	public String share(String key) {
		return seed.share.get(key);
	}

	// ---- pages

	/** The HTML of /page/{name}.html, /page/article/{id}.html or /page/msg/{id}.html, null if none. */
	public synchronized String page(String path) {
		String[] seg = path.replaceAll("^/page/|\\.html$", "").split("/");
		if (seg.length == 1 && seed.pages.containsKey(seg[0])) {
			Page p = seed.pages.get(seg[0]);
			return html(p.title, p.body);
		}
		if (seg.length == 2 && seg[0].equals("article")) {
			for (Article a : seed.articles) {
				if (a.id.equals(seg[1])) {
					return html(a.title, a.body);
				}
			}
		}
		if (seg.length == 2 && seg[0].equals("msg")) {
			for (Msg m : seed.messages) {
				if (m.id.equals(seg[1])) {
					return html(m.title, m.content);
				}
			}
		}
		return null;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3><p>" + esc(body).replace("\n", "<br>")
				+ "</p></body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- help

	/** The sub-categories of a category ("0" the top level). */
	public synchronized List<Cat> cats(String parent) {
		List<Cat> list = new ArrayList<>();
		for (Cat k : seed.helpCats) {
			if (k.parent.equals(parent)) {
				list.add(k);
			}
		}
		return list;
	}

	/** The articles of a category. */
	public synchronized List<Article> articles(String cat) {
		List<Article> list = new ArrayList<>();
		for (Article a : seed.articles) {
			if (a.cat.equals(cat)) {
				list.add(a);
			}
		}
		return list;
	}

	// ---- messages

	/** Newest first: the user's messages and those to all (userId null: only those to all). */
	public synchronized List<Msg> messages(String userId) {
		List<Msg> list = new ArrayList<>();
		for (Msg m : seed.messages) {
			if (m.to.isEmpty() || m.to.equals(userId)) {
				list.add(m);
			}
		}
		list.sort((a, b) -> Long.compare(b.time, a.time));
		return list;
	}

	// ---- friends

	/** Sets u's inviter, refusing a second one, oneself and a circle. Returns an error message or null. */
	public String setInviter(User u, User inviter) {
		synchronized (state) {
			if (u.inviteId != null && !u.inviteId.isEmpty()) {
				return "您已填写过邀请码";
			}
			for (User i = inviter; i != null; i = i.inviteId == null ? null : state.user(i.inviteId)) {
				if (i.id.equals(u.id)) {
					return "不能填写自己或自己邀请的好友的邀请码";
				}
			}
			u.inviteId = inviter.id;
		}
		synchronized (this) {
			inviteTimes.put(u.id, now());
		}
		return null;
	}

	/** The users u invited, newest first. */
	public synchronized List<User> juniors(User u) {
		List<User> list = new ArrayList<>();
		for (User x : state.users()) {
			if (u.id.equals(x.inviteId)) {
				list.add(x);
			}
		}
		list.sort((a, b) -> Long.compare(inviteTime(b), inviteTime(a)));
		return list;
	}

	/** When x's inviter was set, 0 if unknown. */
	public synchronized long inviteTime(User x) {
		Long t = inviteTimes.get(x.id);
		return t == null ? 0 : t;
	}

	// ---- feedback

	public synchronized void addFeedback(String userId, String content, String about) {
		feedbacks.add(new Feedback(userId, content, about, now()));
	}

	public synchronized List<Feedback> feedbacks() {
		return new ArrayList<>(feedbacks);
	}

	// ---- uploaded files

	/** Keeps the file; answers its path /files/{n}/{name}. */
	public synchronized String addFile(String name, String contentType, byte[] bytes) {
		String safe = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "");
		String path = "/files/" + (files.size() + 1) + "/" + (safe.isEmpty() ? "file" : safe);
		files.put(path, new Upload(path, contentType, bytes));
		return path;
	}

	public synchronized Upload file(String path) {
		return files.get(path);
	}

	/** Page of a newest-first list: page from 1, size as sent. */
	public static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
