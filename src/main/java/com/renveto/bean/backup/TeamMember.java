/*
 * Read-only record of a team member's nickname, image and join time. Nothing in the class assigns
 * its fields.
 */
package com.renveto.bean.backup;

public class TeamMember {
	private String NickName;
	private String UserImg;
	private String AddTime;
	
	public String getNickName() {
		return NickName;
	}
	public String getUserImg() {
		return UserImg;
	}
	public String getAddTime() {
		return AddTime;
	}
	@Override
	public String toString() {
		return "TeamMember [NickName=" + NickName + ", UserImg=" + UserImg
				+ ", AddTime=" + AddTime + "]";
	}
	
	
}
