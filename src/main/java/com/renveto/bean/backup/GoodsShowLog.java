/*
 * Holds one log entry about a show: the show id, the user's id, name, avatar, type and type icon,
 * the time added, an image, a message and a points value, all as text. Two accessors use names
 * that differ from their fields.
 */
package com.renveto.bean.backup;

public class GoodsShowLog {
	private String ShowId;
	private String UserId;
	private String NickName;
	private String UserImg;//头像图标
	private String UserType;
	private String UserTypeImage;//身份图标
	private String  AddTime;
	private String ShowImage;
	private String LogMsg;
	private String AuthorPoints;
	
	public String getShowId() {
		return ShowId;
	}
	public void setShowId(String showId) {
		this.ShowId = showId;
	}
	
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		this.UserId = userId;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getUserImg() {
		return UserImg;
	}
	public void setUserImg(String userImg) {
		UserImg = userImg;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getUserTypeImage() {
		return UserTypeImage;
	}
	public void setUserTypeImage(String userTypeImage) {
		UserTypeImage = userTypeImage;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getShowImage() {
		return ShowImage;
	}
	public void setShowImage(String showImage) {
		ShowImage = showImage;
	}
	/**
	 * getContent and setContent read and write LogMsg, so code that sets content is filling the
	 * log message.
	 */
	public String getContent() {
		return LogMsg;
	}
	public void setContent(String content) {
		LogMsg = content;
	}
	/**
	 * getPoints and setPoints read and write AuthorPoints.
	 */
	public String getPoints() {
		return AuthorPoints;
	}
	public void setPoints(String points) {
		AuthorPoints = points;
	}
	
	/**
	 * Prints LogMsg and AuthorPoints under the labels Content and Points, matching their accessor
	 * names.
	 */
	@Override
	public String toString() {
		return "GoodsShowLog{" +
				"ShowId='" + ShowId + '\'' +
				", UserId='" + UserId + '\'' +
				", NickName='" + NickName + '\'' +
				", UserImg='" + UserImg + '\'' +
				", UserType='" + UserType + '\'' +
				", UserTypeImage='" + UserTypeImage + '\'' +
				", AddTime='" + AddTime + '\'' +
				", ShowImage='" + ShowImage + '\'' +
				", Content='" + LogMsg + '\'' +
				", Points='" + AuthorPoints + '\'' +
				'}';
	}
}
