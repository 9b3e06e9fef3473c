// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** The calls of the app's level screens (legacy, logged in): agent ranks, points log, tutor teams, on LevelData. */
public class LevelCalls {

	public static void register(ShopServer s) {
		s.call("agent_items", LevelCalls::agentItems);
		s.call("agent_rules", r -> agentRules(r, s.url()));
		s.call("agent_join", LevelCalls::agentJoin);
		s.call("my_points", LevelCalls::myPoints);
		s.call("tribe_list", r -> tribeList(r, s.url()));
		s.call("tribe_levels", r -> tribeLevels(r, s.url()));
		s.call("tribe_create_apply", LevelCalls::tribeCreateApply);
		s.call("tribe_join", LevelCalls::tribeJoin);
		s.call("tribe_leave", LevelCalls::tribeLeave);
		s.call("tribe_leagures", r -> tribeLeagures(r, s.url()));
		s.call("tribe_joined", r -> tribeJoined(r, s.url()));
	}

	static LevelData data(Req r) {
		return r.state().area(LevelData.class);
	}

	static Map<String, Object> list(List<?> items) {
		Map<String, Object> m = ok();
		m.put("List", items);
		return m;
	}

	/** The page the screen asks for (page from 1, pagesize, default 20). */
	static <T> List<T> page(Req r, List<T> all) {
		int size = Math.max(1, r.i("pagesize", 20));
		int from = (Math.max(1, r.i("page", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** A path on this server as a full URL; "" stays "". */
	static String url(String base, String path) {
		return path == null || path.isEmpty() ? "" : path.startsWith("/") ? base + path : path;
	}

	// ---- agent ranks and points

	/**
	 * -> Points, List [UserLevel]: one entry per rank above the user's (RankTypeNew, its name and PointsNeed, the
	 * points it costs), or, at the top rank, one entry with RankTypeNew "-1"
	 */
	static Map<String, Object> agentItems(Req r) {
		User u = r.need();
		LevelData d = data(r);
		List<Map<String, Object>> items = new ArrayList<>();
		Map<String, Object> m = ok();
		synchronized (r.state()) {
			LevelData.Rank cur = d.rank(u.userType);
			for (LevelData.Rank k : d.ranks()) {
				if (Integer.parseInt(k.RankCode) > Integer.parseInt(u.userType)) {
					items.add(item(d, u, cur, k.RankCode, k.RankName, k.MinPoints, k.RuleBrief));
				}
			}
			if (items.isEmpty()) {
				items.add(item(d, u, cur, "-1", "已是最高等级", 0, ""));
			}
			m.put("Points", String.valueOf(u.points));
		}
		m.put("List", items);
		return m;
	}

	private static Map<String, Object> item(LevelData d, User u, LevelData.Rank cur, String code, String name, int points,
			String brief) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("CatId", d.catId());
		m.put("CatName", d.catName());
		m.put("RankTypeOld", u.userType);
		m.put("RankTypeNameOld", cur == null ? "" : cur.RankName);
		m.put("RankTypeNew", code);
		m.put("RankTypeNameNew", name);
		m.put("PointsNeed", String.valueOf(points));
		m.put("Brief", brief);
		return m;
	}

	/** -> List [AgentRules: RankCode, RankName, MinPoints, RuleBrief, RuleLogo], the lowest rank first */
	static Map<String, Object> agentRules(Req r, String base) {
		r.need();
		List<Map<String, Object>> items = new ArrayList<>();
		for (LevelData.Rank k : data(r).ranks()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("RankCode", k.RankCode);
			m.put("RankName", k.RankName);
			m.put("MinPoints", String.valueOf(k.MinPoints));
			m.put("RuleBrief", k.RuleBrief);
			m.put("RuleLogo", url(base, k.RuleLogo));
			items.add(m);
		}
		return list(items);
	}

	/** cat_id, rank_type_new: spends that rank's points and raises the user to it; refused when the points are short */
	static Map<String, Object> agentJoin(Req r) {
		User u = r.need();
		LevelData d = data(r);
		if (!d.catId().equals(r.p("cat_id"))) {
			return fail("1", "代理类目不存在");
		}
		LevelData.Rank k = d.rank(r.p("rank_type_new"));
		if (k == null) {
			return fail("1", "没有可兑换的等级");
		}
		String refused = d.buyRank(u, k);
		if (refused != null) {
			return fail("1", refused);
		}
		Map<String, Object> m = ok();
		m.put("Message", "兑换成功，您已成为" + k.RankName);
		return m;
	}

	/** page, pagesize, type (1 order/reward, 2 buyer show, absent all) -> List [PointLog], the newest first */
	static Map<String, Object> myPoints(Req r) {
		User u = r.need();
		return list(page(r, data(r).pointLog(u.id, r.i("type", 0))));
	}

	// ---- teams

	static Map<String, Object> level(LevelData.TeamLevel v, String base) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Level", v.Level);
		m.put("LevelLogo", url(base, v.LevelLogo));
		m.put("MemLimit", v.MemLimit);
		m.put("ScoreMin", v.ScoreMin);
		m.put("MoneyRatio", v.MoneyRatio);
		m.put("PointRatio", v.PointRatio);
		m.put("ScoreRatio", v.ScoreRatio);
		m.put("LevelIntro", v.LevelIntro);
		m.put("LeaderRights", v.LeaderRights);
		return m;
	}

	/** The team as the Teacher bean (and the start of MyTeam). */
	static Map<String, Object> team(LevelData d, LevelData.Team t, String base) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("TribeId", t.id);
		m.put("Name", t.name);
		m.put("Logo", url(base, t.logo));
		m.put("Brief", t.brief);
		m.put("LeagureNumber", String.valueOf(t.members.size()));
		m.put("Score", String.valueOf(t.score));
		m.put("Level", d.levelOf(t.score).Level);
		m.put("LeaderName", d.leaderName(t));
		m.put("CurrentLevel", level(d.levelOf(t.score), base));
		return m;
	}

	static LevelData.Team needTeam(Req r) {
		LevelData.Team t = data(r).team(r.p("tribe_id"));
		if (t == null) {
			throw new ShopServer.Failed("1", "团队不存在");
		}
		return t;
	}

	/** page, pagesize, keyword (in the team's or the tutor's name) -> List [Teacher], the highest score first */
	static Map<String, Object> tribeList(Req r, String base) {
		r.need();
		LevelData d = data(r);
		String keyword = r.p("keyword").trim();
		List<Map<String, Object>> items = new ArrayList<>();
		synchronized (r.state()) {
			for (LevelData.Team t : d.teams()) {
				if (keyword.isEmpty() || t.name.contains(keyword) || d.leaderName(t).contains(keyword)) {
					items.add(team(d, t, base));
				}
			}
		}
		return list(page(r, items));
	}

	/** -> List [TeamLevel], the lowest first */
	static Map<String, Object> tribeLevels(Req r, String base) {
		r.need();
		List<Map<String, Object>> items = new ArrayList<>();
		for (LevelData.TeamLevel v : data(r).teamLevels()) {
			items.add(level(v, base));
		}
		return list(items);
	}

	/** tribe_id, page, pagesize -> List [TeamMember: NickName, UserImg, AddTime], the newest first */
	static Map<String, Object> tribeLeagures(Req r, String base) {
		r.need();
		LevelData.Team t = needTeam(r);
		List<Map<String, Object>> items = new ArrayList<>();
		synchronized (r.state()) {
			for (LevelData.Member x : t.members) {
				User u = x.userId == null ? null : r.state().user(x.userId);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("NickName", u == null ? x.name : u.name == null || u.name.isEmpty() ? u.phone : u.name);
				m.put("UserImg", url(base, u == null ? x.img : u.avatar));
				m.put("AddTime", x.time);
				items.add(m);
			}
		}
		Collections.reverse(items);
		return list(page(r, items));
	}

	/** tribe_id -> Info [MyTeam], for its leader or a member */
	static Map<String, Object> tribeJoined(Req r, String base) {
		User u = r.need();
		LevelData d = data(r);
		LevelData.Team t = needTeam(r);
		Map<String, Object> info;
		synchronized (r.state()) {
			boolean leader = u.id.equals(t.leaderId);
			if (!leader && LevelData.member(t, u.id) == null) {
				return fail("1", "您不是该团队成员");
			}
			info = team(d, t, base);
			info.put("IsLeader", leader ? "1" : "0");
			info.put("Contact", t.contact);
			info.put("NextLevel", level(d.nextLevelOf(t.score), base));
		}
		Map<String, Object> m = ok();
		m.put("Info", info);
		return m;
	}

	/** tribe_id: the user joins the team (one team at a time, within the level's member limit) */
	static Map<String, Object> tribeJoin(Req r) {
		User u = r.need();
		String refused = data(r).join(u, needTeam(r));
		if (refused != null) {
			return fail("1", refused);
		}
		Map<String, Object> m = ok();
		m.put("Message", "加入成功");
		return m;
	}

	/** tribe_id: the user leaves the team (one free leave) */
	static Map<String, Object> tribeLeave(Req r) {
		User u = r.need();
		String refused = data(r).leave(u, needTeam(r));
		if (refused != null) {
			return fail("1", refused);
		}
		Map<String, Object> m = ok();
		m.put("Message", "退出成功");
		return m;
	}

	/** name, logo (a path file/index answered), brief, contact, apply: an application to lead a team, kept for review */
	static Map<String, Object> tribeCreateApply(Req r) {
		User u = r.need();
		LevelData.Apply a = new LevelData.Apply();
		a.name = r.p("name").trim();
		a.logo = r.p("logo").trim();
		a.brief = r.p("brief").trim();
		a.contact = r.p("contact").trim();
		a.apply = r.p("apply").trim();
		if (a.logo.isEmpty()) {
			return fail("1", "请上传团队图标");
		}
		if (a.name.isEmpty() || a.brief.isEmpty() || a.contact.isEmpty() || a.apply.isEmpty()) {
			return fail("1", "请填写完整的申请资料");
		}
		String refused = data(r).apply(u, a);
		if (refused != null) {
			return fail("1", refused);
		}
		Map<String, Object> m = ok();
		m.put("Message", "提交成功，请等待审核");
		return m;
	}
}
