// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The users' delivery addresses (seed key "addresses"). Province, City and District are region_ids of the app's
 * assets/ly02.txt. Each user has at most one default address.
 */
public class AddressData {

	/** One address; the field names are the app's Address bean keys, plus the owner's userId. */
	public static class Addr {
		public transient String userId;
		public String AddressId;
		public String Consignee;
		public String Mobile;
		public String Province;
		public String City;
		public String District;
		public String Address;
		public String IsDefault = "0";

		Addr copy() {
			Addr a = new Addr();
			a.userId = userId;
			a.AddressId = AddressId;
			a.Consignee = Consignee;
			a.Mobile = Mobile;
			a.Province = Province;
			a.City = City;
			a.District = District;
			a.Address = Address;
			a.IsDefault = IsDefault;
			return a;
		}
	}

	/** Seed form: an Addr with its owner's user id under "user". */
	private static class SeedAddr extends Addr {
		String user;
	}

	private final List<Addr> addresses = new ArrayList<>();
	private int lastId;

	public AddressData(State state, JsonObject seed) {
		if (seed.has("addresses")) {
			List<SeedAddr> list = new Gson().fromJson(seed.get("addresses"), new TypeToken<List<SeedAddr>>() {}.getType());
			for (SeedAddr s : list) {
				Addr a = s.copy();
				a.userId = s.user;
				addresses.add(a);
				lastId = Math.max(lastId, Integer.parseInt(a.AddressId));
			}
		}
	}

	/** Copies of the user's addresses, the default first, then the newest first. */
	public synchronized List<Addr> list(String userId) {
		List<Addr> out = new ArrayList<>();
		for (int i = addresses.size() - 1; i >= 0; i--) {
			Addr a = addresses.get(i);
			if (a.userId.equals(userId)) {
				if ("1".equals(a.IsDefault)) {
					out.add(0, a.copy());
				} else {
					out.add(a.copy());
				}
			}
		}
		return out;
	}

	/** A copy of the user's address with this id, or null. */
	public synchronized Addr get(String userId, String addressId) {
		Addr a = find(userId, addressId);
		return a == null ? null : a.copy();
	}

	/** A copy of the user's default address, or null if the user has none. */
	public synchronized Addr defaultOf(String userId) {
		for (Addr a : addresses) {
			if (a.userId.equals(userId) && "1".equals(a.IsDefault)) {
				return a.copy();
			}
		}
		return null;
	}

	/**
	 * Adds a (AddressId null or empty) or replaces the user's address a.AddressId; answers its id, or null if the
	 * user has no such address. The user's first address, or one marked default, becomes the default.
	 */
	public synchronized String save(String userId, Addr a) {
		Addr old = null;
		if (a.AddressId != null && !a.AddressId.isEmpty()) {
			old = find(userId, a.AddressId);
			if (old == null) {
				return null;
			}
		}
		boolean makeDefault = "1".equals(a.IsDefault) || defaultOf(userId) == null
				|| (old != null && "1".equals(old.IsDefault));
		Addr n = a.copy();
		n.userId = userId;
		n.IsDefault = "0";
		if (old == null) {
			n.AddressId = String.valueOf(++lastId);
			addresses.add(n);
		} else {
			addresses.set(addresses.indexOf(old), n);
		}
		if (makeDefault) {
			setDefault(userId, n.AddressId);
		}
		return n.AddressId;
	}

	/** Deletes the user's address; if it was the default, the newest left becomes it. False if there is none. */
	public synchronized boolean delete(String userId, String addressId) {
		Addr a = find(userId, addressId);
		if (a == null) {
			return false;
		}
		addresses.remove(a);
		if ("1".equals(a.IsDefault)) {
			for (int i = addresses.size() - 1; i >= 0; i--) {
				if (addresses.get(i).userId.equals(userId)) {
					addresses.get(i).IsDefault = "1";
					break;
				}
			}
		}
		return true;
	}

	/** Makes the address the user's only default; false if the user has no such address. */
	public synchronized boolean setDefault(String userId, String addressId) {
		Addr a = find(userId, addressId);
		if (a == null) {
			return false;
		}
		for (Addr b : addresses) {
			if (b.userId.equals(userId)) {
				b.IsDefault = b == a ? "1" : "0";
			}
		}
		return true;
	}

	private Addr find(String userId, String addressId) {
		for (Addr a : addresses) {
			if (a.userId.equals(userId) && a.AddressId.equals(addressId)) {
				return a;
			}
		}
		return null;
	}
}
