/*
 * Describes one team level: logo, member limit, minimum score, three ratios, intro text and leader
 * rights. Every value is stored as a string with a plain getter and setter, numeric-looking ones
 * included, so any parsing or range check is left to the caller.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

public class TeamLevel implements Serializable {
	private String Level;
	private String LevelLogo;
	/**
	 * MemLimit, ScoreMin and the three ratio fields are strings, and nothing here checks that they
	 * hold numbers.
	 */
	private String MemLimit;
	private String ScoreMin;
	private String MoneyRatio;
	private String PointRatio;
	private String ScoreRatio;
	private String LevelIntro;
	private String LeaderRights;

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getLevelLogo() {
		return LevelLogo;
	}

	public void setLevelLogo(String levelLogo) {
		LevelLogo = levelLogo;
	}

	public String getMemLimit() {
		return MemLimit;
	}

	public void setMemLimit(String memLimit) {
		MemLimit = memLimit;
	}

	public String getScoreMin() {
		return ScoreMin;
	}

	public void setScoreMin(String scoreMin) {
		ScoreMin = scoreMin;
	}

	public String getMoneyRatio() {
		return MoneyRatio;
	}

	public void setMoneyRatio(String moneyRatio) {
		MoneyRatio = moneyRatio;
	}

	public String getPointRatio() {
		return PointRatio;
	}

	public void setPointRatio(String pointRatio) {
		PointRatio = pointRatio;
	}

	public String getScoreRatio() {
		return ScoreRatio;
	}

	public void setScoreRatio(String scoreRatio) {
		ScoreRatio = scoreRatio;
	}

	public String getLevelIntro() {
		return LevelIntro;
	}

	public void setLevelIntro(String levelIntro) {
		LevelIntro = levelIntro;
	}

	public String getLeaderRights() {
		return LeaderRights;
	}

	public void setLeaderRights(String leaderRights) {
		LeaderRights = leaderRights;
	}

	@Override
	public String toString() {
		// Prints all nine fields in single quotes, so a null field shows as 'null'.
		return "TeamLevel{" +
				"Level='" + Level + '\'' +
				", LevelLogo='" + LevelLogo + '\'' +
				", MemLimit='" + MemLimit + '\'' +
				", ScoreMin='" + ScoreMin + '\'' +
				", MoneyRatio='" + MoneyRatio + '\'' +
				", PointRatio='" + PointRatio + '\'' +
				", ScoreRatio='" + ScoreRatio + '\'' +
				", LevelIntro='" + LevelIntro + '\'' +
				", LeaderRights='" + LeaderRights + '\'' +
				'}';
	}
}
