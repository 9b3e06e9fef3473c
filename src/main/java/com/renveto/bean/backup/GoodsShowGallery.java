/*
 * Holds one show with its author's id, name, avatar and type, its text, and Gallery. Unlike
 * GoodsShow, Gallery here is a single string rather than a list. There is no counter, share or
 * time field. Every field has a plain getter and setter, and toString prints all seven fields for
 * logging.
 */
package com.renveto.bean.backup;

public class GoodsShowGallery {
	private String ShowId;
	private String Content;
	private String UserId;
	private String NickName;
	private String UserImg;//头像图标
	private String UserType;
	private String Gallery;

	public String getShowId() {
		return ShowId;
	}
	public void setShowId(String showId) {
		this.ShowId = showId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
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
	/**
	 * Returns Gallery as the one string it was set to; nothing here splits it.
	 */
	public String getGallery() {return Gallery;	}
	public void setGallery(String gallery) {
		Gallery = gallery;
	}

	@Override
	public String toString() {
		return "GoodsShow{" +
				"ShowId='" + ShowId + '\'' +
				", Content='" + Content + '\'' +
				", UserId='" + UserId + '\'' +
				", NickName='" + NickName + '\'' +
				", UserImg='" + UserImg + '\'' +
				", UserType='" + UserType + '\'' +
				", Gallery='" + Gallery + '\'' +
				'}';
	}
}
