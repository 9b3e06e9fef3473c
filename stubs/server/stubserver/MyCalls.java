// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.MyData.map;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/**
 * The calls of the app's my screens: profile, avatar upload, feedback, about, help articles, messages, invites; and
 * the GET of the plain web pages and uploaded files.
 */
public class MyCalls {

	public static void register(ShopServer s) {
		s.state().area(MyData.class); // sets the seed's inviters at start
		s.call("admin/info_modify", r -> infoModify(r, s.url()));
		s.call("file/index", r -> upload(r, s.url()));
		s.call("feedback/app", MyCalls::feedback);
		s.call("app_feedback", MyCalls::feedback);
		s.call("about/index", MyCalls::about);
		s.call("user_inviter", MyCalls::inviter);
		s.call("my_junior", MyCalls::junior);
		s.call("my_message", r -> messages(r, r.need().id, s.url()));
		s.call("msg_list", r -> messages(r, null, s.url()));
		s.call("article", r -> article(r, s.url()));
		s.call("reg_share", r -> regShare(r, s.url()));
	}

	static MyData data(Req r) {
		return r.state().area(MyData.class);
	}

	/** Logged in: avatar (a path from file/index, or a URL), sex ("0" male, "1" female), birthday (y-M-d), name; each optional */
	static Map<String, Object> infoModify(Req r, String base) {
		User u = r.need();
		String avatar = r.p("avatar").trim();
		String sex = r.p("sex");
		String birthday = r.p("birthday");
		String name = r.p("name").trim();
		if (avatar.startsWith("/")) {
			if (data(r).file(avatar) == null) {
				return fail("1", "头像文件不存在");
			}
			avatar = base + avatar;
		}
		if (!sex.isEmpty() && !sex.equals("0") && !sex.equals("1")) {
			return fail("1", "性别错误");
		}
		if (!birthday.isEmpty() && !birthday.matches("(19|20)\\d\\d-(0?[1-9]|1[0-2])-(0?[1-9]|[12]\\d|3[01])")) {
			return fail("1", "出生日期格式错误");
		}
		if (r.params().containsKey("name") && (name.isEmpty() || name.length() > 12)) {
			return fail("1", "姓名为1-12个字");
		}
		synchronized (r.state()) {
			if (!avatar.isEmpty()) {
				u.avatar = avatar;
			}
			if (!sex.isEmpty()) {
				u.sex = sex;
			}
			if (!birthday.isEmpty()) {
				u.birthday = birthday;
			}
			if (!name.isEmpty()) {
				u.name = name;
			}
		}
		Map<String, Object> m = ok();
		m.put("Message", "保存成功");
		return m;
	}

	/** The uploaded files (any part names) -> List [{FilePath, FileUrl}], and the first's FilePath, FileUrl at the top */
	static Map<String, Object> upload(Req r, String base) {
		if (r.files().isEmpty()) {
			return fail("1", "请选择要上传的文件");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Req.Upload f : r.files().values()) {
			String path = data(r).addFile(f.filename, f.contentType, f.bytes);
			list.add(map("FilePath", path, "FileUrl", base + path));
		}
		Map<String, Object> m = ok();
		m.put("Message", "上传成功");
		m.put("List", list);
		m.putAll(list.get(0));
		return m;
	}

	/** content (the text), about (device) or type; kept with the user if logged in */
	static Map<String, Object> feedback(Req r) {
		String content = r.p("content").trim();
		if (content.isEmpty()) {
			return fail("1", "请输入内容");
		}
		User u = r.user();
		data(r).addFeedback(u == null ? "" : u.id, content, r.p("about").isEmpty() ? r.p("type") : r.p("about"));
		Map<String, Object> m = ok();
		m.put("Message", "感谢您的反馈，我们会尽快处理");
		return m;
	}

	/** -> CompanyName, CompanyInfo */
	static Map<String, Object> about(Req r) {
		Map<String, Object> m = ok();
		m.put("CompanyName", data(r).about("CompanyName"));
		m.put("CompanyInfo", data(r).about("CompanyInfo"));
		return m;
	}

	/** Logged in: invite (the inviter's invite code or phone) sets the user's inviter once */
	static Map<String, Object> inviter(Req r) {
		User u = r.need();
		String code = r.p("invite").trim();
		if (code.isEmpty()) {
			return fail("1", "邀请码不能为空");
		}
		User inviter = null;
		for (User x : r.state().users()) {
			if (code.equals(x.inviteCode) || code.equals(x.phone)) {
				inviter = x;
			}
		}
		if (inviter == null) {
			return fail("1", "邀请码不存在");
		}
		String error = data(r).setInviter(u, inviter);
		if (error != null) {
			return fail("1", error);
		}
		Map<String, Object> m = ok();
		m.put("Message", "邀请码填写成功");
		return m;
	}

	/** Logged in: page, pagesize -> List of the users the user invited [MyPerson] */
	static Map<String, Object> junior(Req r) {
		User u = r.need();
		List<Map<String, Object>> list = new ArrayList<>();
		for (User x : MyData.page(data(r).juniors(u), r.i("page", 1), r.i("pagesize", 20))) {
			long t = data(r).inviteTime(x);
			list.add(map("UserId", x.id, "NickName", x.name == null ? x.phone : x.name, "Avatar", x.avatar == null ? "" : x.avatar,
					"UserType", x.userType, "UserTypeName", levelName(x.userType), "AddTime", t == 0 ? "" : String.valueOf(t)));
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	static String levelName(String userType) {
		switch (userType == null ? "" : userType) {
		case "50":
			return "绿钻";
		case "100":
			return "红钻";
		case "150":
			return "金钻";
		default:
			return "会员";
		}
	}

	/** page, pagesize -> List [Message]: the user's and everyone's (my_message, logged in), or everyone's (msg_list) */
	static Map<String, Object> messages(Req r, String userId, String base) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (MyData.Msg x : MyData.page(data(r).messages(userId), r.i("page", 1), r.i("pagesize", 20))) {
			list.add(map("MsgId", x.id, "Title", x.title, "MsgDesc", x.desc, "Content", x.content, "AddTime", String.valueOf(x.time),
					"Link", x.link, "MsgUrl", base + "/page/msg/" + x.id + ".html"));
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	/** cat_id (absent: the top level) -> List [Article]: its sub-categories (IsCategory "1"), then its articles ("2") */
	static Map<String, Object> article(Req r, String base) {
		String cat = r.p("cat_id").isEmpty() ? "0" : r.p("cat_id");
		List<Map<String, Object>> list = new ArrayList<>();
		for (MyData.Cat c : data(r).cats(cat)) {
			list.add(map("IsCategory", "1", "CatId", c.id, "ArticleId", "", "Title", c.title, "Url", ""));
		}
		for (MyData.Article a : data(r).articles(cat)) {
			list.add(map("IsCategory", "2", "CatId", cat, "ArticleId", a.id, "Title", a.title, "Url", base + "/page/article/" + a.id + ".html"));
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	/** Logged in -> Info [RegShare]: the user's invite code (else the phone) and the invite page and share texts */
	static Map<String, Object> regShare(Req r, String base) {
		User u = r.need();
		MyData d = data(r);
		String code = u.inviteCode == null || u.inviteCode.isEmpty() ? u.phone : u.inviteCode;
		Map<String, Object> m = ok();
		m.put("Info", map("InviteCode", code, "InvitePageTitle", d.share("InvitePageTitle"), "InvitePageContent", d.share("InvitePageContent"),
				"InvitePageNote", d.share("InvitePageNote"), "InvitePageMore", d.share("InvitePageMore"), "RegShareTitle", d.share("RegShareTitle"),
				"RegShareTxt", d.share("RegShareTxt"), "RegShareImg", "", "RegShareUrl", base + "/page/reg.html?invite=" + code));
		return m;
	}

	/** GET: /page/... (goods pages too) as HTML, the version's package, /files/... as uploaded; else 404. */
	static void get(HttpExchange ex, State state) throws IOException {
		MyData d = state.area(MyData.class);
		String path = ex.getRequestURI().getPath();
		String type = "text/html; charset=utf-8";
		int status = 200;
		byte[] b = null;
		if (path.startsWith("/page/")) {
			String html = d.page(path);
			if (html == null) {
				html = state.area(GoodsData.class).html(path);
			}
			b = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
		} else if (path.equals(state.version().Url)) {
			b = TrunkCalls.apk(state.version());
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/files/") && d.file(path) != null) {
			b = d.file(path).bytes;
			type = d.file(path).contentType.isEmpty() ? "application/octet-stream" : d.file(path).contentType;
		}
		if (b == null) {
			b = "Not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
			status = 404;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
