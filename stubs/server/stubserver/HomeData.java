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
 * The workbench channels (seed key "home": "channels", the catalogue, and "homeChannels", the ids each user starts
 * with on the home list). Each user has an own home list and own pinned channels. ItemUrl is a path on this server.
 */
public class HomeData {

	/** A catalogue channel; the field names are the app's ChannelItem keys. */
	public static class Channel {
		public String ItemId;
		public String ItemTitle;
		public String ItemTip;
		public String ItemIcon;
		public String ItemUrl;
	}

	private static class Seed {
		List<Channel> channels = new ArrayList<>();
		List<String> homeChannels = new ArrayList<>();
	}

	/** One user's choice: the home channel ids and the pin time (s) of the pinned ones. */
	private static class Choice {
		final List<String> home = new ArrayList<>();
		final Map<String, Long> topTime = new HashMap<>();
	}

	private final List<Channel> channels;
	private final List<String> defaultHome;
	private final Map<String, Choice> choices = new HashMap<>();
	private long lastTop;

	public HomeData(State state, JsonObject seed) {
		Seed s = seed.has("home") ? new Gson().fromJson(seed.get("home"), new TypeToken<Seed>() {}.getType()) : new Seed();
		channels = s.channels;
		defaultHome = s.homeChannels;
	}

	/** Every channel in catalogue order, with the user's IsHome and TopTime (ChannelItem); base prefixes ItemUrl. */
	public synchronized List<Map<String, Object>> list(String userId, String base) {
		Choice c = choice(userId);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Channel ch : channels) {
			out.add(item(ch, c, base));
		}
		return out;
	}

	/** The user's home channels: the pinned ones first (last pinned first), then the rest in catalogue order. */
	public synchronized List<Map<String, Object>> home(String userId, String base) {
		Choice c = choice(userId);
		List<Channel> pinned = new ArrayList<>();
		List<Channel> rest = new ArrayList<>();
		for (Channel ch : channels) {
			if (c.home.contains(ch.ItemId)) {
				(c.topTime.containsKey(ch.ItemId) ? pinned : rest).add(ch);
			}
		}
		pinned.sort((a, b) -> Long.compare(c.topTime.get(b.ItemId), c.topTime.get(a.ItemId)));
		pinned.addAll(rest);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Channel ch : pinned) {
			out.add(item(ch, c, base));
		}
		return out;
	}

	public synchronized int homeCount(String userId) {
		return choice(userId).home.size();
	}

	public synchronized boolean exists(String itemId) {
		return channel(itemId) != null;
	}

	/** Puts the channel on the user's home list or takes it off (which also unpins it). */
	public synchronized void setHome(String userId, String itemId, boolean home) {
		Choice c = choice(userId);
		if (home) {
			if (!c.home.contains(itemId)) {
				c.home.add(itemId);
			}
		} else {
			c.home.remove(itemId);
			c.topTime.remove(itemId);
		}
	}

	public synchronized boolean isHome(String userId, String itemId) {
		return choice(userId).home.contains(itemId);
	}

	/** Pins (now, later than any earlier pin) or unpins the channel. */
	public synchronized void setTop(String userId, String itemId, boolean top) {
		Choice c = choice(userId);
		if (top) {
			lastTop = Math.max(System.currentTimeMillis() / 1000, lastTop + 1);
			c.topTime.put(itemId, lastTop);
		} else {
			c.topTime.remove(itemId);
		}
	}

	private Choice choice(String userId) {
		Choice c = choices.get(userId);
		if (c == null) {
			c = new Choice();
			for (String id : defaultHome) {
				if (channel(id) != null) {
					c.home.add(id);
				}
			}
			choices.put(userId, c);
		}
		return c;
	}

	private Channel channel(String itemId) {
		for (Channel ch : channels) {
			if (ch.ItemId.equals(itemId)) {
				return ch;
			}
		}
		return null;
	}

	private static Map<String, Object> item(Channel ch, Choice c, String base) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ItemId", ch.ItemId);
		m.put("ItemTitle", ch.ItemTitle);
		m.put("ItemTip", ch.ItemTip == null ? "" : ch.ItemTip);
		m.put("ItemIcon", ch.ItemIcon == null ? "" : ch.ItemIcon);
		m.put("ItemUrl", ch.ItemUrl == null || ch.ItemUrl.isEmpty() ? "" : base + ch.ItemUrl);
		m.put("IsHome", c.home.contains(ch.ItemId) ? "1" : "0");
		Long top = c.topTime.get(ch.ItemId);
		m.put("TopTime", top == null ? "0" : String.valueOf(top));
		return m;
	}
}
