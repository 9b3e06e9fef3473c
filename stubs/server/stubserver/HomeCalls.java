// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** The calls of the app's home screens: home statistics, workbench channels (HomeData) and the colleagues. */
public class HomeCalls {

	public static void register(ShopServer s) {
		s.call("home/index", HomeCalls::homeIndex);
		s.call("discovery/index", r -> channelIndex(r, s.url()));
		s.call("discovery/list", r -> channelList(r, s.url()));
		s.call("discovery/home", HomeCalls::channelHome);
		s.call("discovery/top", HomeCalls::channelTop);
		s.call("admin/personlist", HomeCalls::personList);
		s.call("admin/personinfo", HomeCalls::personInfo);
	}

	static HomeData data(Req r) {
		return r.state().area(HomeData.class);
	}

	/** -> List [HomeData: Title, Value], the user's figures */
	static Map<String, Object> homeIndex(Req r) {
		User u = r.need();
		List<Map<String, Object>> list = new ArrayList<>();
		list.add(figure("账户余额", "￥" + u.money));
		list.add(figure("冻结金额", "￥" + u.frozenMoney));
		list.add(figure("预存款", "￥" + u.advanceMoney));
		list.add(figure("积分", String.valueOf(u.points)));
		list.add(figure("首页频道", String.valueOf(data(r).homeCount(u.id))));
		list.add(figure("同事", String.valueOf(colleagues(r, u).size())));
		Map<String, Object> m = ok();
		m.put("List", list);
		return m;
	}

	private static Map<String, Object> figure(String title, String value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Title", title);
		m.put("Value", value);
		return m;
	}

	/** -> List [ChannelItem], the user's home channels, pinned first */
	static Map<String, Object> channelIndex(Req r, String base) {
		User u = r.need();
		Map<String, Object> m = ok();
		m.put("List", data(r).home(u.id, base));
		return m;
	}

	/** -> List [ChannelItem], every channel with the user's IsHome */
	static Map<String, Object> channelList(Req r, String base) {
		User u = r.need();
		Map<String, Object> m = ok();
		m.put("List", data(r).list(u.id, base));
		return m;
	}

	/** item_id, status (1 puts it on the home list, 0 takes it off) */
	static Map<String, Object> channelHome(Req r) {
		User u = r.need();
		String id = r.p("item_id");
		if (!data(r).exists(id)) {
			return fail("1", "频道不存在");
		}
		boolean home = "1".equals(r.p("status"));
		data(r).setHome(u.id, id, home);
		Map<String, Object> m = ok();
		m.put("Message", home ? "已添加到首页" : "已移出首页");
		return m;
	}

	/** item_id, status (1 pins, 0 unpins) of a home channel */
	static Map<String, Object> channelTop(Req r) {
		User u = r.need();
		String id = r.p("item_id");
		if (!data(r).exists(id)) {
			return fail("1", "频道不存在");
		}
		if (!data(r).isHome(u.id, id)) {
			return fail("1", "请先将频道添加到首页");
		}
		boolean top = "1".equals(r.p("status"));
		data(r).setTop(u.id, id, top);
		Map<String, Object> m = ok();
		m.put("Message", top ? "置顶成功" : "已取消置顶");
		return m;
	}

	/**
	 * keyword (optional), page, pagesize -> PersonList [Person] and List [Department with PersonList]: without a
	 * keyword the colleagues in no department and the departments; with one the colleagues whose name holds it.
	 */
	static Map<String, Object> personList(Req r) {
		User u = r.need();
		List<User> all = colleagues(r, u);
		List<Map<String, Object>> people = new ArrayList<>();
		Map<String, Map<String, Object>> departments = new LinkedHashMap<>();
		String keyword = r.p("keyword").trim();
		for (User c : all) {
			if (!keyword.isEmpty()) {
				if (c.name != null && c.name.contains(keyword)) {
					people.add(person(c));
				}
				continue;
			}
			if (c.departments == null || c.departments.isEmpty()) {
				people.add(person(c));
			}
			for (Map<String, Object> d : c.departments == null ? new ArrayList<Map<String, Object>>() : c.departments) {
				String id = String.valueOf(d.get("DepartmentId"));
				Map<String, Object> dep = departments.get(id);
				if (dep == null) {
					dep = new LinkedHashMap<>(d);
					dep.put("PersonList", new ArrayList<Map<String, Object>>());
					departments.put(id, dep);
				}
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> members = (List<Map<String, Object>>) dep.get("PersonList");
				members.add(person(c));
			}
		}
		int pagesize = r.i("pagesize", 0);
		if (pagesize > 0) {
			int from = Math.min(people.size(), Math.max(r.i("page", 1) - 1, 0) * pagesize);
			people = new ArrayList<>(people.subList(from, Math.min(people.size(), from + pagesize)));
		}
		Map<String, Object> m = ok();
		m.put("PersonList", people);
		m.put("List", new ArrayList<>(departments.values()));
		return m;
	}

	/** person_id -> Info [Person], a colleague's card */
	static Map<String, Object> personInfo(Req r) {
		User u = r.need();
		for (User c : colleagues(r, u)) {
			if (c.id.equals(r.p("person_id"))) {
				Map<String, Object> info = person(c);
				Map<String, Object> all = c.info();
				for (String k : new String[]{"CompanyName", "Mobile", "Email", "Departments"}) {
					info.put(k, all.get(k));
				}
				Map<String, Object> m = ok();
				m.put("Info", info);
				return m;
			}
		}
		return fail("1", "该同事不存在");
	}

	/** The users of u's company (u included), in id order. */
	private static List<User> colleagues(Req r, User u) {
		List<User> out = new ArrayList<>();
		for (User c : r.state().users()) {
			if (c == u || (u.company != null && !u.company.isEmpty() && u.company.equals(c.company))) {
				out.add(c);
			}
		}
		return out;
	}

	/** A colleague as a list row: AdminId, AdminName, Avatar, RoleName. */
	private static Map<String, Object> person(User c) {
		Map<String, Object> all = c.info();
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : new String[]{"AdminId", "AdminName", "Avatar", "RoleName"}) {
			m.put(k, all.get(k));
		}
		return m;
	}
}
