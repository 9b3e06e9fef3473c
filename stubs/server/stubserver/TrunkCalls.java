// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** Version check, login, register, sms codes and passwords. */
public class TrunkCalls {

	public static void register(ShopServer s) {
		s.call("version/android", r -> version(r, s.url()));
		s.call("version_check", r -> version(r, s.url()));
		s.call("admin/login", TrunkCalls::adminLogin);
		s.call("admin/info", TrunkCalls::adminInfo);
		s.call("login", TrunkCalls::login);
		s.call("message/verify", TrunkCalls::messageVerify);
		s.call("message_verify", TrunkCalls::messageVerify);
		s.call("register", TrunkCalls::register);
		s.call("admin/pwd_by_phone", TrunkCalls::pwdByPhone);
		s.call("pwd_by_phone", TrunkCalls::pwdByPhone);
		s.call("pwd", TrunkCalls::pwd);
	}

	/** The whole reply is the Version bean; its Message is the version's, its Url the package on this server. */
	static Map<String, Object> version(Req r, String base) {
		State.Version v = r.state().version();
		Map<String, Object> m = ok();
		m.put("Version", v.Version);
		m.put("VersionForce", v.VersionForce);
		m.put("Message", v.Message);
		m.put("Url", base + v.Url);
		return m;
	}

	/** The package the version's Url serves: a placeholder zip (an apk is one) naming the version. */
	static byte[] apk(State.Version v) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("placeholder.txt"));
			zip.write(("Placeholder package of version " + v.Version + " (replacement server)").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** phone, password (plain) -> AdminInfo (with userid, tempmd5), Token */
	static Map<String, Object> adminLogin(Req r) {
		User u = r.state().userByPhone(r.p("phone"));
		if (u == null) {
			return fail("1", "该手机号未注册");
		}
		if (!u.checkPassword(r.p("password"))) {
			return fail("1", "密码错误");
		}
		State.Session s = r.state().login(u);
		Map<String, Object> m = ok();
		m.put("Message", "登录成功");
		m.put("AdminInfo", info(r.state(), u, s));
		m.put("Token", s.token);
		return m;
	}

	static Map<String, Object> adminInfo(Req r) {
		User u = r.need();
		Map<String, Object> m = ok();
		m.put("AdminInfo", info(r.state(), u, r.session()));
		return m;
	}

	/** Legacy login: phone (or username), pw (or password), plain or md5 -> user fields, Userid, Sesspwd, Token */
	static Map<String, Object> login(Req r) {
		String phone = r.p("phone").isEmpty() ? r.p("username") : r.p("phone");
		String pw = r.p("pw").isEmpty() ? r.p("password") : r.p("pw");
		User u = r.state().userByPhone(phone);
		if (u == null) {
			return fail("1", "该手机号未注册");
		}
		if (!u.checkPassword(pw)) {
			return fail("1", "密码错误");
		}
		Map<String, Object> m = loginReply(r.state(), u, r.state().login(u));
		m.put("Message", "登录成功");
		return m;
	}

	/**
	 * u.info(s) plus the user's team (TribeId, "0" for none), whether the user may apply to lead one (CanBecomeLeader:
	 * no team and no application yet) and the points the next rank costs (PointsNeed)
	 */
	public static Map<String, Object> info(State st, User u, State.Session s) {
		Map<String, Object> m = u.info(s);
		LevelData d = st.area(LevelData.class);
		LevelData.Team t = d.teamOf(u.id);
		boolean applied = false;
		for (LevelData.Apply a : d.applies()) {
			applied |= u.id.equals(a.userId);
		}
		m.put("TribeId", t == null ? "0" : t.id);
		m.put("CanBecomeLeader", t == null && !applied ? "1" : "0");
		for (LevelData.Rank k : d.ranks()) {
			if (Integer.parseInt(k.RankCode) > Integer.parseInt(u.userType)) {
				m.put("PointsNeed", String.valueOf(k.MinPoints));
				break;
			}
		}
		return m;
	}

	/** user fields at the top level plus Userid, Sesspwd, Token (RegisterActivity reads the whole reply into Cookies) */
	static Map<String, Object> loginReply(State st, User u, State.Session s) {
		Map<String, Object> m = ok();
		m.putAll(info(st, u, s));
		m.put("Userid", s.userId);
		m.put("Sesspwd", s.tempmd5);
		m.put("Token", s.token);
		return m;
	}

	/** phone, verify_type (1 register, 4 find password) -> SmsId; register and pwdByPhone check the code */
	static Map<String, Object> messageVerify(Req r) {
		String phone = r.p("phone");
		if (!phone.matches("1\\d{10}")) {
			return fail("1", "请输入正确的手机号码");
		}
		boolean exists = r.state().userByPhone(phone) != null;
		if ("1".equals(r.p("verify_type")) && exists) {
			return fail("10305", "该手机号已注册");
		}
		if ("4".equals(r.p("verify_type")) && !exists) {
			return fail("1", "该手机号未注册");
		}
		State.Sms sms = r.state().sendCode(phone, r.p("verify_type"));
		Map<String, Object> m = ok();
		m.put("Message", "验证码已发送");
		m.put("SmsId", sms.id);
		return m;
	}

	/** username (phone), password (md5), sms_id, code, invite (inviter's phone, optional) */
	static Map<String, Object> register(Req r) {
		String phone = r.p("username");
		if (!phone.matches("1\\d{10}")) {
			return fail("1", "请输入正确的手机号码");
		}
		if (r.p("password").isEmpty()) {
			return fail("1", "请输入登录密码");
		}
		if (r.state().userByPhone(phone) != null) {
			return fail("10305", "该手机号已注册");
		}
		User inviter = null;
		if (!r.p("invite").isEmpty()) {
			inviter = r.state().userByPhone(r.p("invite"));
			if (inviter == null) {
				return fail("1", "邀请人不存在");
			}
		}
		if (!r.state().useCode(phone, r.p("sms_id"), r.p("code"))) {
			return fail("1", "验证码不正确");
		}
		User u = r.state().addUser(phone, r.p("password"));
		if (inviter != null) {
			u.inviteId = inviter.id;
		}
		Map<String, Object> m = loginReply(r.state(), u, r.state().login(u));
		m.put("Message", "注册成功");
		return m;
	}

	/** phone, sms_id, code, password (or pwd; plain or md5): sets a new password */
	static Map<String, Object> pwdByPhone(Req r) {
		User u = r.state().userByPhone(r.p("phone"));
		String pwd = r.p("password").isEmpty() ? r.p("pwd") : r.p("password");
		if (u == null) {
			return fail("1", "该手机号未注册");
		}
		if (pwd.isEmpty()) {
			return fail("1", "请输入新密码");
		}
		if (!r.state().useCode(u.phone, r.p("sms_id"), r.p("code"))) {
			return fail("1", "验证码不正确");
		}
		synchronized (r.state()) {
			u.setPassword(pwd);
		}
		Map<String, Object> m = ok();
		m.put("Message", "密码修改成功");
		return m;
	}

	/** Legacy, logged in: oldpwd, newpwd (plain or md5) */
	static Map<String, Object> pwd(Req r) {
		User u = r.need();
		if (!u.checkPassword(r.p("oldpwd"))) {
			return fail("1", "原密码错误");
		}
		if (r.p("newpwd").isEmpty()) {
			return fail("1", "请输入新密码");
		}
		synchronized (r.state()) {
			u.setPassword(r.p("newpwd"));
		}
		Map<String, Object> m = ok();
		m.put("Message", "密码修改成功");
		return m;
	}
}
