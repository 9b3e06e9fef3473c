// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.MyData.map;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** The calls of the app's find screens: the find tab, the buyer shows ("买家秀"), their pictures and messages. */
public class FindCalls {

	public static void register(ShopServer s) {
		s.call("discovery", r -> discovery(r, s.url()));
		s.call("show_list", r -> showList(r, s.url()));
		s.call("show_zan", FindCalls::zan);
		s.call("show_share", FindCalls::share);
		s.call("files_upload", FindCalls::filesUpload);
		s.call("show_on", FindCalls::showOn);
		s.call("show_modify", FindCalls::showModify);
		s.call("order_goods_finder", FindCalls::orderGoods);
		s.call("show_log_list", r -> logList(r, s.url()));
	}

	static FindData data(Req r) {
		return r.state().area(FindData.class);
	}

	/** Logged in -> List [FindItem] (ItemNum, ItemRed: the user's unread show messages on the show list item), RedDot */
	static Map<String, Object> discovery(Req r, String base) {
		User u = r.need();
		int unread = data(r).unread(u.id);
		List<Map<String, Object>> list = new ArrayList<>();
		for (FindData.Item i : data(r).items()) {
			boolean shows = "2".equals(i.ItemType);
			list.add(map("ItemType", i.ItemType, "ItemIcon", url(base, i.ItemIcon), "ItemTitle", i.ItemTitle,
					"ItemTip", i.ItemTip, "ItemUrl", url(base, i.ItemUrl),
					"ItemNum", shows ? String.valueOf(unread) : "0", "ItemRed", shows && unread > 0 ? "1" : "0"));
		}
		Map<String, Object> m = ok();
		m.put("RedDot", String.valueOf(unread));
		m.put("List", list);
		return m;
	}

	/** Logged in: page, pagesize, author_id (optional) -> List [GoodsShow], newest first */
	static Map<String, Object> showList(Req r, String base) {
		User u = r.need();
		String author = r.p("author_id");
		if (!author.isEmpty() && r.state().user(author) == null) {
			return fail("1", "用户不存在");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (FindData.Show s : MyData.page(data(r).shows(author), r.i("page", 1), r.i("pagesize", 10))) {
			list.add(show(r.state(), s, u, base));
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	/** The show as bean GoodsShow: Gallery and GalleryThumb are URLs, GalleryShort the paths show_modify takes back. */
	static Map<String, Object> show(State state, FindData.Show s, User viewer, String base) {
		User a = state.user(s.userId);
		List<String> urls = new ArrayList<>();
		for (String p : s.gallery) {
			urls.add(base + p);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ShowId", s.id);
		m.put("Content", s.content);
		m.put("UserId", s.userId);
		m.put("NickName", name(a));
		m.put("UserImg", a == null ? "" : url(base, a.avatar));
		m.put("UserType", a == null ? "0" : a.userType);
		m.put("UserTypeImage", "");
		m.put("Gallery", urls);
		m.put("GalleryShort", new ArrayList<>(s.gallery));
		m.put("GalleryThumb", urls);
		m.put("CommentNum", "0");
		m.put("TransmitNum", String.valueOf(s.shares));
		m.put("ZanNum", String.valueOf(s.zan.size()));
		m.put("RewardNum", "0");
		m.put("AddTime", String.valueOf(s.time));
		m.put("ShareUrl", base + "/show/" + s.id);
		m.put("ShareImage", urls.isEmpty() ? "" : urls.get(0));
		m.put("ZanOk", s.zan.contains(viewer.id) ? "1" : "0");
		return m;
	}

	/** Logged in: show_id; once per user */
	static Map<String, Object> zan(Req r) {
		User u = r.need();
		FindData.Show s = data(r).show(r.p("show_id"));
		if (s == null) {
			return fail("1", "买家秀不存在");
		}
		if (!data(r).zan(s, u, r.state())) {
			return fail("1", "您已经赞过了");
		}
		Map<String, Object> m = ok();
		m.put("Message", "点赞成功");
		return m;
	}

	/** Logged in: show_id -> Points the user got (the first share of a show only, else "0") */
	static Map<String, Object> share(Req r) {
		User u = r.need();
		FindData.Show s = data(r).show(r.p("show_id"));
		if (s == null) {
			return fail("1", "买家秀不存在");
		}
		int points = data(r).share(s, u, r.state());
		Map<String, Object> m = ok();
		m.put("Message", points > 0 ? "分享成功，获得积分" : "分享成功");
		m.put("Points", String.valueOf(points));
		return m;
	}

	/** files[0..n-1] (the app sends no session here) -> List of the stored paths, files[i]'s at i */
	static Map<String, Object> filesUpload(Req r) {
		if (r.files().isEmpty()) {
			return fail("1", "请选择要上传的图片");
		}
		MyData files = r.state().area(MyData.class);
		List<String> parts = new ArrayList<>(r.files().keySet());
		parts.sort(Comparator.comparingInt(FindCalls::partIndex));
		List<String> list = new ArrayList<>();
		for (String part : parts) {
			Req.Upload f = r.files().get(part);
			String name = f.filename == null ? "" : f.filename.toLowerCase();
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : f.contentType;
			list.add(files.addFile(f.filename, type, f.bytes));
		}
		Map<String, Object> m = ok();
		m.put("Message", "上传成功");
		m.put("List", list);
		return m;
	}

	private static final Pattern FILES_PART = Pattern.compile("files\\[(\\d+)]");

	/** i of a part named files[i]; other names after them, as they came */
	static int partIndex(String part) {
		Matcher m = FILES_PART.matcher(part);
		return m.matches() ? Integer.parseInt(m.group(1)) : Integer.MAX_VALUE;
	}

	/** Logged in: content, gallery (paths from files_upload), goods_list (GoodsId, bought ones; agents any) -> Points */
	static Map<String, Object> showOn(Req r) {
		User u = r.need();
		String content = r.p("content").trim();
		String error = checkShow(r, content);
		if (error != null) {
			return fail("1", error);
		}
		List<String> goods = csv(r.p("goods_list"));
		if (goods.isEmpty()) {
			return fail("1", "至少关联1个产品");
		}
		List<String> allowed = isAgent(u) ? null : boughtGoods(r, u);
		GoodsData goodsData = r.state().area(GoodsData.class);
		for (String g : goods) {
			if (goodsData.goods(g) == null || allowed != null && !allowed.contains(g)) {
				return fail("1", "只能关联已购买的产品");
			}
		}
		data(r).add(u.id, content, csv(r.p("gallery")), goods);
		int points = data(r).showPoints();
		FindData.award(r.state(), u.id, points, "发布买家秀");
		Map<String, Object> m = ok();
		m.put("Message", "发布成功");
		m.put("Points", String.valueOf(points));
		return m;
	}

	/** Logged in: show_id (the user's own), content, gallery (kept and new paths) -> Points "0" */
	static Map<String, Object> showModify(Req r) {
		User u = r.need();
		FindData.Show s = data(r).show(r.p("show_id"));
		if (s == null) {
			return fail("1", "买家秀不存在");
		}
		if (!s.userId.equals(u.id)) {
			return fail("1", "只能修改自己的买家秀");
		}
		String content = r.p("content").trim();
		String error = checkShow(r, content);
		if (error != null) {
			return fail("1", error);
		}
		data(r).modify(s, content, csv(r.p("gallery")));
		Map<String, Object> m = ok();
		m.put("Message", "修改成功");
		m.put("Points", "0");
		return m;
	}

	/** The text and pictures rules of show_on and show_modify; null if they hold. */
	static String checkShow(Req r, String content) {
		if (content.isEmpty()) {
			return "请输入买家秀内容";
		}
		if (content.length() < 10) {
			return "买家秀内容至少10个字";
		}
		List<String> gallery = csv(r.p("gallery"));
		if (gallery.isEmpty()) {
			return "至少添加1张图片";
		}
		if (gallery.size() > 9) {
			return "最多9张图片";
		}
		MyData files = r.state().area(MyData.class);
		for (String p : gallery) {
			if (files.file(p) == null) {
				return "图片不存在，请重新上传";
			}
		}
		return null;
	}

	/** Logged in -> List [GoodsFinder] of the goods in the user's paid orders, each once, newest order first */
	static Map<String, Object> orderGoods(Req r) {
		User u = r.need();
		GoodsData goodsData = r.state().area(GoodsData.class);
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : boughtGoods(r, u)) {
			GoodsData.Item g = goodsData.goods(id);
			if (g != null) {
				list.add(map("GoodsId", g.GoodsId, "GoodsName", g.GoodsName, "GoodsImage", ""));
			}
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	static List<String> boughtGoods(Req r, User u) {
		List<String> ids = new ArrayList<>();
		for (OrderData.Order o : r.state().area(OrderData.class).ordersOf(Collections.singletonList(u.id))) {
			if (o.PayStatus == 1) {
				for (OrderData.Line l : o.GoodsList) {
					if (!ids.contains(l.GoodsId)) {
						ids.add(l.GoodsId);
					}
				}
			}
		}
		return ids;
	}

	static boolean isAgent(User u) {
		try {
			return Integer.parseInt(u.userType) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Logged in: page, pagesize -> List [GoodsShowLog] of what others did to the user's shows; they become read */
	static Map<String, Object> logList(Req r, String base) {
		User u = r.need();
		List<FindData.Log> page = MyData.page(data(r).logs(u.id), r.i("page", 1), r.i("pagesize", 10));
		data(r).read(page);
		List<Map<String, Object>> list = new ArrayList<>();
		for (FindData.Log l : page) {
			User a = r.state().user(l.actorId);
			FindData.Show s = data(r).show(l.showId);
			list.add(map("ShowId", l.showId, "UserId", l.actorId, "NickName", name(a),
					"UserImg", a == null ? "" : url(base, a.avatar), "UserType", a == null ? "0" : a.userType,
					"UserTypeImage", "", "AddTime", String.valueOf(l.time),
					"ShowImage", s == null || s.gallery.isEmpty() ? "" : base + s.gallery.get(0),
					"LogMsg", l.msg, "AuthorPoints", l.authorPoints));
		}
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	static String name(User u) {
		return u == null ? "" : u.name == null || u.name.isEmpty() ? u.phone : u.name;
	}

	/** A path on this server as a URL; URLs and "" as they are. */
	static String url(String base, String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : base + path;
	}

	static List<String> csv(String s) {
		List<String> out = new ArrayList<>();
		for (String x : Arrays.asList(s.split(","))) {
			if (!x.trim().isEmpty()) {
				out.add(x.trim());
			}
		}
		return out;
	}
}
