// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * User levels, points and tutor teams (seed key "level"): the agent ranks a user buys with points (User.userType,
 * User.points), the points log by type (1 order/reward, 2 buyer show), the teams ("tribes") with their members,
 * the team levels by score, and the applications to lead a team. All changes lock the State.
 */
public class LevelData {

	/** An agent rank (bean AgentRules); RankCode is the User.userType it gives, MinPoints what it costs. */
	public static class Rank {
		public String RankCode;
		public String RankName;
		public int MinPoints;
		public String RuleBrief = "";
		public String RuleLogo = "";
	}

	/** One change of a user's points (bean PointLog): type 1 order/reward points, 2 buyer-show points. */
	public static class PointLog {
		transient String userId;
		transient int type;
		public String PayPoints;
		public String ChangeDesc;
		public String ChangeTime;
	}

	/** A team level (bean TeamLevel), reached at ScoreMin, taking at most MemLimit members. */
	public static class TeamLevel {
		public String Level;
		public String LevelLogo = "";
		public String MemLimit;
		public String ScoreMin;
		public String MoneyRatio = "0";
		public String PointRatio = "0";
		public String ScoreRatio = "0";
		public String LevelIntro = "";
		public String LeaderRights = "";
	}

	/** A member: a user (userId) or, from the seed, a name only. */
	public static class Member {
		public String userId;
		public String name;
		public String img = "";
		public String time;
	}

	/** A tutor team; the leader is a user (leaderId) or, from the seed, a name only. */
	public static class Team {
		public String id;
		public String name;
		/** a path on this server (/files/...) or "" */
		public String logo = "";
		public String brief = "";
		public String contact = "";
		public int score;
		public String leaderId;
		public String leaderName;
		public final List<Member> members = new ArrayList<>();
	}

	/** An application to lead a new team, waiting for review. */
	public static class Apply {
		public String userId;
		public String name;
		public String logo;
		public String brief;
		public String contact;
		public String apply;
		public String time;
	}

	private static class Seed {
		String catId;
		String catName;
		List<Rank> ranks = new ArrayList<>();
		List<TeamLevel> teamLevels = new ArrayList<>();
	}

	private static final Gson GSON = new Gson();

	private final State state;
	private final Seed seed;
	private final List<PointLog> pointLogs = new ArrayList<>();
	private final List<Team> teams = new ArrayList<>();
	private final List<Apply> applies = new ArrayList<>();
	/** users who have used their one free leave */
	private final Set<String> left = new HashSet<>();

	public LevelData(State state, JsonObject seed) {
		this.state = state;
		JsonObject l = seed.has("level") ? seed.getAsJsonObject("level") : new JsonObject();
		this.seed = GSON.fromJson(l, Seed.class);
		if (l.has("points")) {
			for (JsonElement e : l.getAsJsonArray("points")) {
				JsonObject o = e.getAsJsonObject();
				PointLog p = GSON.fromJson(o, PointLog.class);
				p.userId = o.get("user").getAsString();
				p.type = o.get("type").getAsInt();
				pointLogs.add(p);
			}
		}
		if (l.has("teams")) {
			for (JsonElement e : l.getAsJsonArray("teams")) {
				teams.add(GSON.fromJson(e, Team.class));
			}
		}
	}

	// ---- agent ranks and points

	public String catId() {
		return seed.catId;
	}

	public String catName() {
		return seed.catName;
	}

	/** The ranks, lowest first. */
	public List<Rank> ranks() {
		return new ArrayList<>(seed.ranks);
	}

	public Rank rank(String code) {
		for (Rank k : seed.ranks) {
			if (k.RankCode.equals(code)) {
				return k;
			}
		}
		return null;
	}

	/** Changes the user's points by this signed amount and logs it under type (1 order/reward, 2 buyer show). */
	public void addPoints(User u, int type, int points, String desc) {
		synchronized (state) {
			u.points += points;
			PointLog p = new PointLog();
			p.userId = u.id;
			p.type = type;
			p.PayPoints = String.valueOf(points);
			p.ChangeDesc = desc;
			p.ChangeTime = WalletData.now();
			pointLogs.add(p);
		}
	}

	/** The user's points log of that type (0 all), the newest first. */
	public List<PointLog> pointLog(String userId, int type) {
		synchronized (state) {
			List<PointLog> out = new ArrayList<>();
			for (int i = pointLogs.size() - 1; i >= 0; i--) {
				PointLog p = pointLogs.get(i);
				if (p.userId.equals(userId) && (type == 0 || p.type == type)) {
					out.add(p);
				}
			}
			return out;
		}
	}

	/** Spends the rank's points and gives the user that rank; the refusal's message, or null when done. */
	public String buyRank(User u, Rank k) {
		synchronized (state) {
			if (Integer.parseInt(k.RankCode) <= Integer.parseInt(u.userType)) {
				return "您已是" + k.RankName + "或更高等级";
			}
			if (u.points < k.MinPoints) {
				return "积分不足，还需" + (k.MinPoints - u.points) + "积分";
			}
			addPoints(u, 1, -k.MinPoints, "兑换" + seed.catName + k.RankName);
			u.userType = k.RankCode;
			return null;
		}
	}

	// ---- teams

	/** The team levels, lowest first. */
	public List<TeamLevel> teamLevels() {
		return new ArrayList<>(seed.teamLevels);
	}

	/** The highest level the score reaches. */
	public TeamLevel levelOf(int score) {
		TeamLevel at = seed.teamLevels.get(0);
		for (TeamLevel v : seed.teamLevels) {
			if (score >= Integer.parseInt(v.ScoreMin)) {
				at = v;
			}
		}
		return at;
	}

	/** The level after the one the score reaches; the top level stays its own next. */
	public TeamLevel nextLevelOf(int score) {
		int i = seed.teamLevels.indexOf(levelOf(score));
		return seed.teamLevels.get(Math.min(i + 1, seed.teamLevels.size() - 1));
	}

	/** The teams, the highest score first. */
	public List<Team> teams() {
		synchronized (state) {
			List<Team> out = new ArrayList<>(teams);
			out.sort((a, b) -> b.score - a.score);
			return out;
		}
	}

	public Team team(String id) {
		synchronized (state) {
			for (Team t : teams) {
				if (t.id.equals(id)) {
					return t;
				}
			}
			return null;
		}
	}

	/** The team the user leads or is a member of, or null. */
	public Team teamOf(String userId) {
		synchronized (state) {
			for (Team t : teams) {
				if (userId.equals(t.leaderId) || member(t, userId) != null) {
					return t;
				}
			}
			return null;
		}
	}

	public static Member member(Team t, String userId) {
		for (Member m : t.members) {
			if (userId.equals(m.userId)) {
				return m;
			}
		}
		return null;
	}

	public String leaderName(Team t) {
		User u = t.leaderId == null ? null : state.user(t.leaderId);
		return u != null ? u.name : t.leaderName == null ? "" : t.leaderName;
	}

	/** Adds the user to the team; the refusal's message, or null when done. */
	public String join(User u, Team t) {
		synchronized (state) {
			if (teamOf(u.id) != null) {
				return "您已加入导师团队，不能重复加入";
			}
			if (t.members.size() >= Integer.parseInt(levelOf(t.score).MemLimit)) {
				return "该团队人数已满";
			}
			Member m = new Member();
			m.userId = u.id;
			m.time = WalletData.now();
			t.members.add(m);
			return null;
		}
	}

	/** Takes the user out of the team (one free leave each); the refusal's message, or null when done. */
	public String leave(User u, Team t) {
		synchronized (state) {
			if (u.id.equals(t.leaderId)) {
				return "导师不能退出自己的团队";
			}
			Member m = member(t, u.id);
			if (m == null) {
				return "您不是该团队成员";
			}
			if (!left.add(u.id)) {
				return "您已用过免费退出的机会";
			}
			t.members.remove(m);
			return null;
		}
	}

	/** Keeps an application to lead a team; the refusal's message, or null when done. */
	public String apply(User u, Apply a) {
		synchronized (state) {
			if (teamOf(u.id) != null) {
				return "您已加入导师团队，不能申请成为导师";
			}
			for (Apply x : applies) {
				if (x.userId.equals(u.id)) {
					return "您的申请正在审核中";
				}
			}
			a.userId = u.id;
			a.time = WalletData.now();
			applies.add(a);
			return null;
		}
	}

	/** The applications waiting for review. */
	public List<Apply> applies() {
		synchronized (state) {
			return new ArrayList<>(applies);
		}
	}
}
