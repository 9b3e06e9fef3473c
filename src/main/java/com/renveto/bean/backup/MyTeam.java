/*
 * Holds a team's profile as text with two TeamLevel objects, the current level and the next.
 * getCurrentLevelStr and getNextLevelStr build a level text that depends on IsLeader. They use the
 * TeamLevel from the getter without a null check. So setCurrentLevel or setNextLevel must have set
 * a non-null level before they run, or they throw NullPointerException.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

import x.jseven.util.StringUtil;

public class MyTeam implements Serializable{
	private String TribeId;
	private String Name;
	private String Logo;
	private String Brief;
	
	private String LeagureNumber;
	private String Score;
	private String Level;
	private String LeaderName;//经理名称
	private String IsLeader;//是否为团队的领导人：1表示是 其它表示不是
	
	private String Contact;//联系方式

	private TeamLevel NextLevel;// 下一级
	private TeamLevel CurrentLevel;// 当前级
	
	public String getTribeId() {
		return TribeId;
	}
	public String getName() {
		return Name;
	}
	public String getLogo() {
		return Logo;
	}
	public String getBrief() {
		return Brief;
	}
	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}

	public String getLeagureNumber() {
		return LeagureNumber;
	}
	public String getScore() {
		return Score;
	}
	public String getLeaderName() {
		return LeaderName;
	}


	public String getLevel() {
		return Level;
	}

	public TeamLevel getNextLevel() {
		return NextLevel;
	}
	public void setNextLevel(TeamLevel nextLevel) {
		NextLevel = nextLevel;
	}
	public TeamLevel getCurrentLevel() {
		return CurrentLevel;
	}
	public void setCurrentLevel(TeamLevel currentLevel) {
		CurrentLevel = currentLevel;
	}
	
	
	public String getIsLeader() {
		return IsLeader;
	}
	public void setIsLeader(String isLeader) {
		IsLeader = isLeader;
	}


	/**
	 * When IsLeader is "1" and the level intro is not empty, the result is the leader rights, a
	 * newline, then the intro, so rights "R" and intro "I" give "R\nI". In every other case,
	 * including any IsLeader other than "1", only the intro is returned.
	 */
	public String getCurrentLevelStr() {
		return "1".equals(getIsLeader()) && StringUtil.isNotEmpty(getCurrentLevel().getLevelIntro()) ? getCurrentLevel().getLeaderRights() + "\n" + getCurrentLevel().getLevelIntro() : getCurrentLevel().getLevelIntro();
	}

	/**
	 * Same rule as getCurrentLevelStr, applied to NextLevel.
	 */
	public String getNextLevelStr() {
		return "1".equals(getIsLeader()) && StringUtil.isNotEmpty(getNextLevel().getLevelIntro()) ? getNextLevel().getLeaderRights() + "\n" + getNextLevel().getLevelIntro() : getNextLevel().getLevelIntro();
	}

	@Override
	public String toString() {
		return "MyTeam [TribeId=" + TribeId + ", Name=" + Name + ", Logo=" + Logo + ", Brief=" + Brief
				+ ", LeagureNumber=" + LeagureNumber + ", Score=" + Score + ", Level=" + Level + ", LeaderName="
				+ LeaderName + ", IsLeader=" + IsLeader  + "]";
	}

	
}
