/*
 * Holds one user's id, nickname, time added, avatar, type code and type name as text, read only
 * through getters.
 */
package com.renveto.bean.backup;

public class MyPerson {
	private String UserId;
	private String NickName;
	private String AddTime;
	private String Avatar;
	private String UserType;
	private String UserTypeName;
	public String getUserId() {
		return UserId;
	}
	public String getNickName() {
		return NickName;
	}
	public String getAddTime() {
		return AddTime;
	}
	public String getAvatar() {
		return Avatar;
	}
	public String getUserType() {
		return UserType;
	}
	public String getUserTypeName() {
		return UserTypeName;
	}
	@Override
	public String toString() {
		return "MyPerson [UserId=" + UserId + ", NickName=" + NickName + ", AddTime=" + AddTime + ", Avatar=" + Avatar
				+ ", UserType=" + UserType + ", UserTypeName=" + UserTypeName + "]";
	}
	
}
