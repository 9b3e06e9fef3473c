// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The server's data, in memory, seeded from seed.json. All access goes through the synchronized methods. */
public class State {

	/** The Android app version (bean Version). */
	public static class Version {
		public String Version;
		public String VersionForce;
		public String Message;
		public String Url;
	}

	/** A login: token (new style) and userid + tempmd5 (legacy sesspwd). */
	public static class Session {
		public final String token;
		public final String userId;
		public final String tempmd5;

		Session(String token, String userId, String tempmd5) {
			this.token = token;
			this.userId = userId;
			this.tempmd5 = tempmd5;
		}
	}

	/** A sent sms code. */
	public static class Sms {
		public final String id;
		public final String phone;
		public final String type;
		public final String code;
		public boolean used;

		Sms(String id, String phone, String type, String code) {
			this.id = id;
			this.phone = phone;
			this.type = type;
			this.code = code;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final List<User> users = new ArrayList<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final List<Sms> smsList = new ArrayList<>();
	private Version version;
	private final JsonObject seed;
	private final Map<Class<?>, Object> areas = new HashMap<>();

	/** Reads the file named by system property server.seed (default stubs/server/seed.json). */
	public static State load() throws IOException {
		Path p = Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"));
		return new State(JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject());
	}

	public State(JsonObject seed) {
		this.seed = seed;
		Gson gson = new Gson();
		version = gson.fromJson(seed.get("version"), Version.class);
		List<User> list = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
		for (User u : list) {
			u.pwdMd5 = ShopServer.md5(u.password);
			users.add(u);
		}
	}

	/** The state of one area of calls, made once by its (State, JsonObject seed) constructor. */
	public synchronized <T> T area(Class<T> type) {
		Object a = areas.get(type);
		if (a == null) {
			try {
				a = type.getDeclaredConstructor(State.class, JsonObject.class).newInstance(this, seed);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			areas.put(type, a);
		}
		return type.cast(a);
	}

	public synchronized Version version() {
		return version;
	}

	// ---- users

	public synchronized List<User> users() {
		return new ArrayList<>(users);
	}

	public synchronized User user(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** Makes a user with the next id; password plain or md5. */
	public synchronized User addUser(String phone, String password) {
		int max = 0;
		for (User u : users) {
			max = Math.max(max, Integer.parseInt(u.id));
		}
		User u = new User();
		u.id = String.valueOf(max + 1);
		u.phone = phone;
		u.name = phone;
		u.setPassword(password);
		users.add(u);
		return u;
	}

	// ---- sessions

	public synchronized Session login(User u) {
		Session s = new Session(hex(16), u.id, hex(16));
		sessions.put(s.token, s);
		return s;
	}

	public synchronized Session byToken(String token) {
		return token == null ? null : sessions.get(token);
	}

	public synchronized Session byLegacy(String userid, String sesspwd) {
		for (Session s : sessions.values()) {
			if (s.userId.equals(userid) && s.tempmd5.equals(sesspwd)) {
				return s;
			}
		}
		return null;
	}

	// ---- sms codes

	/** Makes a random 6-digit code for the phone. */
	public synchronized Sms sendCode(String phone, String type) {
		Sms s = new Sms(String.valueOf(smsList.size() + 1), phone, type, String.format("%06d", random.nextInt(1000000)));
		smsList.add(s);
		return s;
	}

	/** The last code made for the phone (what the user would read on the phone), or null. */
	public synchronized String lastCode(String phone) {
		for (int i = smsList.size() - 1; i >= 0; i--) {
			if (smsList.get(i).phone.equals(phone)) {
				return smsList.get(i).code;
			}
		}
		return null;
	}

	/** True if the code was sent to the phone (under smsId, or the last one when smsId is empty); a matched code is used up. */
	public synchronized boolean useCode(String phone, String smsId, String code) {
		for (int i = smsList.size() - 1; i >= 0; i--) {
			Sms s = smsList.get(i);
			if (s.phone.equals(phone) && (smsId == null || smsId.isEmpty() || s.id.equals(smsId))) {
				if (!s.used && s.code.equals(code)) {
					s.used = true;
					return true;
				}
				return false;
			}
		}
		return false;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
