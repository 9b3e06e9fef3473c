/*
 * Record with a TribeId, name, logo, score and leader name, where CurrentLevel is the only field a
 * method can change. CurrentLevel is a TeamLevel, which is itself Serializable, so serializing a
 * Teacher carries its level along.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

public class Teacher implements Serializable{
	private String TribeId;
	private String Name;
	private String Logo;
	private String Brief;
	private String LeagureNumber;
	private String Score;
	private String Level;
	private String LeaderName;
	/**
	 * The only field with a setter. All other fields have getters only, and nothing in the class
	 * assigns them.
	 */
	private TeamLevel CurrentLevel;
	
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
	public TeamLevel getCurrentLevel() {
		return CurrentLevel;
	}
	public void setCurrentLevel(TeamLevel currentLevel) {
		CurrentLevel = currentLevel;
	}
	@Override
	public String toString() {
		// CurrentLevel is not printed.
		return "Teacher [TribeId=" + TribeId + ", Name=" + Name + ", Logo="
				+ Logo + ", Brief=" + Brief + ", LeagureNumber="
				+ LeagureNumber + ", Score=" + Score + ", Level=" + Level
				+ ", LeaderName=" + LeaderName + "]";
	}
	
	
	
}
