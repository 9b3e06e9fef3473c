// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A shop user (an admin in the new-style calls). Field names are the seed.json keys. */
public class User {
	public String id;
	public String phone;
	/** plain password from the seed; users made by register have only pwdMd5 */
	public String password;
	/** md5 of the password, what every check compares */
	public String pwdMd5;
	public String name;
	public String role;
	public String company;
	public String avatar;
	public String sex;
	public String birthday;
	public String email;
	/** id of the user who invited this one (register's invite) */
	public String inviteId;
	/** money (yuan, two decimals) and points: UserMoney, FrozenMoney, AdvanceMoney, PayPoints */
	public String money = "0.00";
	public String frozenMoney = "0.00";
	public String advanceMoney = "0.00";
	public int points;
	/** level: 0 member, 50, 100, 150 agents */
	public String userType = "0";
	public String inviteCode;
	/** department beans as the app reads them: DepartmentId, DepartmentName, DepartmentImage */
	public List<Map<String, Object>> departments = new ArrayList<>();

	/** plain or md5 (as the legacy calls send it) */
	public boolean checkPassword(String sent) {
		if (sent == null || sent.isEmpty() || pwdMd5 == null) {
			return false;
		}
		return pwdMd5.equals(ShopServer.md5(sent)) || pwdMd5.equalsIgnoreCase(sent);
	}

	/** plain or md5 (a 32 hex chars value is taken as the md5) */
	public void setPassword(String sent) {
		password = null;
		pwdMd5 = sent.matches("[0-9a-fA-F]{32}") ? sent.toLowerCase() : ShopServer.md5(sent);
	}

	/** The user fields under the app's bean names (UserInfo / Cookies). */
	public Map<String, Object> info() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("AdminId", id);
		m.put("AdminName", str(name));
		m.put("Mobile", str(phone));
		m.put("Avatar", str(avatar));
		m.put("UserImg", str(avatar));
		m.put("Sex", str(sex));
		m.put("Birthday", str(birthday));
		m.put("Email", str(email));
		m.put("CompanyName", str(company));
		m.put("RoleName", str(role));
		m.put("InviteId", str(inviteId));
		m.put("UserMoney", str(money));
		m.put("FrozenMoney", str(frozenMoney));
		m.put("AdvanceMoney", str(advanceMoney));
		m.put("PayPoints", String.valueOf(points));
		m.put("UserType", str(userType));
		m.put("InviteCode", str(inviteCode));
		m.put("Departments", departments == null ? new ArrayList<>() : departments);
		return m;
	}

	/** info() plus the session keys (Cookies fields userid, tempmd5), so a new-style login also serves the legacy calls */
	public Map<String, Object> info(State.Session s) {
		Map<String, Object> m = info();
		if (s != null) {
			m.put("userid", s.userId);
			m.put("tempmd5", s.tempmd5);
		}
		return m;
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}
}
