/*
 * Holds one posted show with the author's id, name, avatar and type icon, the text, three image
 * lists, the counters CommentNum, TransmitNum, ZanNum and RewardNum, the post time, a share link
 * and image, and ZanOk. Every value is text or a list of text, with plain getters and setters. The
 * only logic is addZanNum, which raises ZanNum in place. ZanOk is read and written only through
 * the IsLike accessors.
 */
package com.renveto.bean.backup;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsShow implements Serializable{
	private String ShowId;
	private String Content;
	private String UserId;
	private String NickName;
	private String UserImg;//头像图标
	private String UserType;
	private String UserTypeImage;//身份图标
	private  ArrayList<String> Gallery;//大图集
	private ArrayList<String>GalleryShort;//缩略图
	private ArrayList<String>GalleryThumb;//中图
	private String CommentNum;
	private String TransmitNum;
	private String ZanNum;
	private String RewardNum;
	private String AddTime;//发布时间
	
	private  String ShareUrl;//分享地址
	private  String ShareImage;//分享图片地址
	private  String ZanOk;//当前用户是否点过赞
	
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
	public String getUserTypeImage() {
		return UserTypeImage;
	}
	public void setUserTypeImage(String userTypeImage) {
		UserTypeImage = userTypeImage;
	}
	/**
	 * The list is returned and stored as given, so it may be null and changes to it are shared
	 * with the caller.
	 */
	public ArrayList<String> getGallery() { return Gallery; }
	public void setGallery(ArrayList<String> gallery) { Gallery = gallery; }
	public String getCommentNum() {
		return CommentNum;
	}
	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}
	public String getTransmitNum() {
		return TransmitNum;
	}
	public void setTransmitNum(String transmitNum) {
		TransmitNum = transmitNum;
	}
	
	public String getZanNum() {
		return ZanNum;
	}
	public void setZanNum(String zanNum) {
		ZanNum = zanNum;
	}
	/**
	 * Parses ZanNum, adds one and stores it back as text, so "12" becomes "13". If ZanNum is null
	 * or not an integer, the exception is caught and the value is left as it was. "2147483647"
	 * wraps to "-2147483648".
	 */
	public void addZanNum() {
        try {
            int count = Integer.valueOf(ZanNum);
            count += 1;
            ZanNum = String.valueOf(count);
        } catch (Exception e) {
        }
    }
	public String getRewardNum() {
		return RewardNum;
	}
	public void setRewardNum(String rewardNum) {
		RewardNum = rewardNum;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	
	public String getShareImage() {
		return ShareImage;
	}
	public void setShareImage(String shareImage) {
		ShareImage = shareImage;
	}
	
	/**
	 * Exposes the ZanOk field under the name IsLike; setIsLike below writes the same field.
	 */
	public String getIsLike() {
		return ZanOk;
	}
	public void setIsLike(String isLike) {
		ZanOk = isLike;
	}

	public ArrayList<String> getGalleryShort() {
		return GalleryShort;
	}
	public void setGalleryShort(ArrayList<String>  galleryshort) {
		GalleryShort = galleryshort;
	}
	public ArrayList<String> getGalleryThumb() {
		return GalleryThumb;
	}
	public void setGalleryThumb(ArrayList<String> galleryThumb) {
		GalleryThumb = galleryThumb;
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
				", UserTypeImage='" + UserTypeImage + '\'' +
				", Gallery=" + Gallery +
				", CommentNum='" + CommentNum + '\'' +
				", TransmitNum='" + TransmitNum + '\'' +
				", ZanNum='" + ZanNum + '\'' +
				", RewardNum='" + RewardNum + '\'' +
				", AddTime='" + AddTime + '\'' +
				", ShareUrl='" + ShareUrl + '\'' +
				", ShareImage='" + ShareImage + '\'' +
				'}';
	}
}
