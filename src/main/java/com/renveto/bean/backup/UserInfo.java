/*
 * Holds a user's profile, balances, type, share settings, departments and tags, mostly as strings.
 * Derived getters build values on demand: getDepartmentStr joins department names, getWithdrawall
 * and getWaitMoney turn money strings into floats, and the deprecated type methods map UserType to
 * a label or drawable. Departments and Tags are created lazily on first read, so their getters
 * never return null.
 */
package com.renveto.bean.backup;

import com.gaj100.app.android.R;
import com.renveto.bean.Contacts.Department;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

public class UserInfo implements Serializable {
	/**
	 * UserType codes matched by the deprecated switches below. TYPE_0 is not a case in those
	 * switches, so it falls to the default branch.
	 */
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 50;
	public static final int TYPE_2 = 100;
	public static final int TYPE_3 = 150;

	private String UserImg;
	private String Mobile;
	private String Sex;
	private String Birthday;
	private String UserMoney;
	private String FrozenMoney;
	private String PayPoints;
	private String InviteCode;
	private String UserType;
	private String IndexShareUrl;
	private String IndexShareImg;
	private String IndexShareTitle;
	private String IndexShareTxt;

	private String AdvanceMoney;
	private String RoleName;
	private String CompanyName;
	private ArrayList<Department> Departments;
	private String Email;
	private String InviteId;
	private String TribeId;
	private String PointsNeed;
	private ArrayList<String> Tags;
	private String UserTypeLogo;
	private String CanBecomeLeader;
	private String WaitMoney;

	/**
	 * All three admin fields have getters, but only AdminName has a setter.
	 */
	private String AdminId;
	private String AdminName;
	private String AddTime;

	public String getAddTime() {
		return AddTime;
	}

	public String getAdminId() {
		return AdminId;
	}

	public String getAdminName() {
		return AdminName;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setAdminName(String adminName) {
		AdminName = adminName;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	/**
	 * Declared after the methods above. It has a getter and no setter.
	 */
	private String Avatar;



	public String getEmail() {
		return Email;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getRoleName() {
		return RoleName;
	}

	// department names joined by a full-width comma
	public String getDepartmentStr() {
		// Appends a separator after every name, then cuts the last one. For names A and B, the
		// loop builds A+sep+B+sep, and the substring drops the final sep, leaving A+sep+B. A null
		// name appears as null.
		String departmentStr = "";
		for(int i=0;i<getDepartments().size();i++){
			departmentStr += (getDepartments().get(i).getDepartmentName() + "\uff0c");
		}

		// The length check keeps substring from running on an empty string. With no departments,
		// the method returns "".
		if(getDepartments().size()>0 && departmentStr.length()>0){
			departmentStr = departmentStr.substring(0,departmentStr.length()-1);
		}

		return departmentStr;
	}

	public ArrayList<Department> getDepartments() {
		// Creates and stores an empty list on the first call, so later calls and getDepartmentStr
		// share the same list and never see null.
		if(Departments == null){
			Departments = new ArrayList<Department>();
		}
		return Departments;
	}

	public float getWaitMoney() {
		// An empty WaitMoney returns 0f without calling formatMoney2Float.
		return StringUtil.isNotEmpty(WaitMoney) ? TextUtil.formatMoney2Float(WaitMoney) : 0f;
	}

	// user money minus advance money, never below zero
	public float getWithdrawall() {

		// If formatMoney2Float yields 100 and 30, the result is 70. With 100 and 120, the
		// difference of -20 is clamped to 0.
		float result = TextUtil.formatMoney2Float(UserMoney) - TextUtil.formatMoney2Float(AdvanceMoney);
		if (result < 0) {
			result = 0f;
		}

		return result;
		
	}

	@Deprecated
	public String getUserTypeName() {

		// Integer.valueOf throws NumberFormatException when UserType is null or not a number.
		// Codes other than 50, 100 and 150 yield an empty label.
		int type = Integer.valueOf(UserType);
		String typeName;
		switch (type) {
		case TYPE_1:
			typeName = "\u7eff\u94bb";
			break;
		case TYPE_2:
			typeName = "\u7ea2\u94bb";
			break;
		case TYPE_3:
			typeName = "\u91d1\u94bb";
			break;
		default:
			typeName = "";
			break;
		}
		return typeName;
	}
	
	@Deprecated
	public int getUserTypeResId() {
		// Parses UserType the same way as getUserTypeName. Codes other than 50, 100 and 150,
		// including 0, map to the level-0 drawable.
		int type = Integer.valueOf(UserType);
		int resId;
		switch (type) {
		case TYPE_1:
			resId = R.drawable.icon_my_level_1;
			break;
		case TYPE_2:
			resId = R.drawable.icon_my_level_2;
			break;
		case TYPE_3:
			resId = R.drawable.icon_my_level_3;
			break;
		default:
			resId = R.drawable.icon_my_level_0;
			break;
		}
		return resId;
	}
	


	public String getUserImg() {
		return UserImg;
	}

	public void setUserImg(String userImg) {
		UserImg = userImg;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getSex() {
		return Sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getUserMoney() {
		return UserMoney;
	}

	public void setUserMoney(String userMoney) {
		UserMoney = userMoney;
	}

	public String getAdvanceMoney() {
		return AdvanceMoney;
	}

	public void setAdvanceMoney(String advanceMoney) {
		AdvanceMoney = advanceMoney;
	}

	public String getFrozenMoney() {
		return FrozenMoney;
	}

	public void setFrozenMoney(String frozenMoney) {
		FrozenMoney = frozenMoney;
	}

	public String getPayPoints() {
		return PayPoints;
	}

	public void setPayPoints(String payPoints) {
		PayPoints = payPoints;
	}

	public String getInviteCode() {
		return InviteCode;
	}

	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getInviteId() {
		return InviteId;
	}

	public void setInviteId(String inviteId) {
		InviteId = inviteId;
	}

	public String getTribeId() {
		return TribeId;
	}

	public void setTribeId(String tribeId) {
		TribeId = tribeId;
	}

	public boolean canBecomeLeader() {
		// True only for the exact string "1". getCanBecomeLeader below returns the raw string
		// instead.
		return StringUtil.isNotEmpty(CanBecomeLeader) && "1".equals(CanBecomeLeader);
	}

	public String getCanBecomeLeader() {
		return CanBecomeLeader;
	}

	public void setCanBecomeLeader(String canBecomeLeader) {
		CanBecomeLeader = canBecomeLeader;
	}

	public String getIndexShareUrl() {
		return IndexShareUrl;
	}

	public void setIndexShareUrl(String indexShareUrl) {
		IndexShareUrl = indexShareUrl;
	}

	public String getIndexShareImg() {
		return IndexShareImg;
	}

	public void setIndexShareImg(String indexShareImg) {
		IndexShareImg = indexShareImg;
	}

	public String getIndexShareTitle() {
		return IndexShareTitle;
	}

	public void setIndexShareTitle(String indexShareTitle) {
		IndexShareTitle = indexShareTitle;
	}

	public String getIndexShareTxt() {
		return IndexShareTxt;
	}

	public void setIndexShareTxt(String indexShareTxt) {
		IndexShareTxt = indexShareTxt;
	}

	public String getPointsNeed() {
		return PointsNeed;
	}

	public void setPointsNeed(String pointsNeed) {
		PointsNeed = pointsNeed;
	}

	public String getUserTypeLogo() {
		return UserTypeLogo;
	}

	public void setUserTypeLogo(String userTypeLogo) {
		UserTypeLogo = userTypeLogo;
	}

	public ArrayList<String> getTagsArray() {
		// Lazily stores an empty list, so getTagsSet and other callers never get null.
		if (Tags == null) {
			Tags = new ArrayList<>();
		}
		return Tags;
	}

	public Set<String> getTagsSet() {

		// Builds a new HashSet on every call, so duplicates collapse and order is lost: tags a, b,
		// a give a set of two. Changes to the returned set do not reach Tags.
		Set<String> sets = new HashSet<>();

		for(int i=0;i<getTagsArray().size();i++) {
			sets.add(getTagsArray().get(i));
		}

		return sets;
	}

	@Override
	public String toString() {
		// Prints only the first nine profile fields. AdvanceMoney and the later fields are left
		// out.
		return "UserInfo [UserImg=" + UserImg + ", Mobile=" + Mobile
				+ ", Sex=" + Sex + ", Birthday=" + Birthday + ", UserMoney="
				+ UserMoney + ", FrozenMoney=" + FrozenMoney + ", PayPoints="
				+ PayPoints + ", InviteCode=" + InviteCode + ", UserType="
				+ UserType + "]";
	}

}
