// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The find tab's data (seed key "find"): the find items, the buyer shows (pictures kept as MyData's uploaded files,
 * linked goods, likes, shares) and the log of what others did to each author's shows.
 */
public class FindData {

	/** A find tab entry (bean FindItem); ItemUrl is a path on this server. */
	public static class Item {
		public String ItemType;
		public String ItemIcon = "";
		public String ItemTitle;
		public String ItemTip = "";
		public String ItemUrl = "";
	}

	public static class Show {
		public String id;
		public String userId;
		public String content;
		/** uploaded file paths (/files/...) */
		public List<String> gallery = new ArrayList<>();
		public List<String> goods = new ArrayList<>();
		public long time;
		public final Set<String> zan = new HashSet<>();
		/** users who got points for sharing this show */
		public final Set<String> sharedBy = new HashSet<>();
		public int shares;
	}

	public static class Log {
		public String showId;
		public String authorId;
		public String actorId;
		public String msg;
		/** points the author got, "" for none */
		public String authorPoints;
		public long time;
		public boolean read;
	}

	private static class SeedShow {
		String user;
		String content;
		/** colours of generated pictures, e.g. "E57373" */
		List<String> images = new ArrayList<>();
		List<String> goods = new ArrayList<>();
		long ago;
		List<String> zan = new ArrayList<>();
	}

	private static class Seed {
		List<Item> items = new ArrayList<>();
		List<SeedShow> shows = new ArrayList<>();
		int showPoints;
		int sharePoints;
		int zanPoints;
	}

	private final Seed seed;
	private final List<Show> shows = new ArrayList<>();
	private final List<Log> logs = new ArrayList<>();
	private int lastId;

	public FindData(State state, JsonObject seed) {
		this.seed = new Gson().fromJson(seed.get("find"), Seed.class);
		MyData files = state.area(MyData.class);
		for (SeedShow s : this.seed.shows) {
			List<String> gallery = new ArrayList<>();
			for (String colour : s.images) {
				gallery.add(files.addFile("show.png", "image/png", png(colour)));
			}
			Show show = add(s.user, s.content, gallery, s.goods);
			show.time = MyData.now() - s.ago;
			for (String uid : s.zan) {
				show.zan.add(uid);
				if (!uid.equals(s.user)) {
					// seed points already hold what the seed likes gave
					log(show, uid, "赞了你的买家秀", String.valueOf(this.seed.zanPoints));
				}
			}
		}
	}

	/** A small solid picture (seed pictures have no files of their own). */
	static byte[] png(String colour) {
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(Integer.parseInt(colour, 16)));
		g.fillRect(0, 0, 240, 240);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public List<Item> items() {
		return seed.items;
	}

	public int showPoints() {
		return seed.showPoints;
	}

	public synchronized Show add(String userId, String content, List<String> gallery, List<String> goods) {
		Show s = new Show();
		s.id = String.valueOf(++lastId);
		s.userId = userId;
		s.content = content;
		s.gallery = new ArrayList<>(gallery);
		s.goods = new ArrayList<>(goods);
		s.time = MyData.now();
		shows.add(s);
		return s;
	}

	public synchronized Show show(String id) {
		for (Show s : shows) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	public synchronized void modify(Show s, String content, List<String> gallery) {
		s.content = content;
		s.gallery = new ArrayList<>(gallery);
	}

	/** All shows, or one author's (authorId not empty), newest first. */
	public synchronized List<Show> shows(String authorId) {
		List<Show> out = new ArrayList<>();
		for (int i = shows.size() - 1; i >= 0; i--) {
			if (authorId.isEmpty() || shows.get(i).userId.equals(authorId)) {
				out.add(shows.get(i));
			}
		}
		out.sort((a, b) -> Long.compare(b.time, a.time));
		return out;
	}

	/** False if the user liked it before; a like by another user gives the author zanPoints. */
	public synchronized boolean zan(Show s, User u, State state) {
		if (!s.zan.add(u.id)) {
			return false;
		}
		if (!u.id.equals(s.userId)) {
			award(state, s.userId, seed.zanPoints, "买家秀被赞");
			log(s, u.id, "赞了你的买家秀", String.valueOf(seed.zanPoints));
		}
		return true;
	}

	/** The points the user gets for this share: sharePoints the first time, then 0. */
	public synchronized int share(Show s, User u, State state) {
		s.shares++;
		if (!u.id.equals(s.userId)) {
			log(s, u.id, "分享了你的买家秀", "");
		}
		if (!s.sharedBy.add(u.id)) {
			return 0;
		}
		award(state, u.id, seed.sharePoints, "分享买家秀");
		return seed.sharePoints;
	}

	/** Gives the user points and logs them as buyer-show points (type 2). */
	static void award(State state, String userId, int points, String desc) {
		User u = state.user(userId);
		if (u != null) {
			state.area(LevelData.class).addPoints(u, 2, points, desc);
		}
	}

	private void log(Show s, String actorId, String msg, String points) {
		Log l = new Log();
		l.showId = s.id;
		l.authorId = s.userId;
		l.actorId = actorId;
		l.msg = msg;
		l.authorPoints = points;
		l.time = MyData.now();
		logs.add(l);
	}

	/** The log of the author's shows, newest first. */
	public synchronized List<Log> logs(String authorId) {
		List<Log> out = new ArrayList<>();
		for (int i = logs.size() - 1; i >= 0; i--) {
			if (logs.get(i).authorId.equals(authorId)) {
				out.add(logs.get(i));
			}
		}
		return out;
	}

	public synchronized int unread(String authorId) {
		int n = 0;
		for (Log l : logs) {
			if (l.authorId.equals(authorId) && !l.read) {
				n++;
			}
		}
		return n;
	}

	public synchronized void read(List<Log> list) {
		for (Log l : list) {
			l.read = true;
		}
	}
}
