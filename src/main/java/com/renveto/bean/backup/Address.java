/*
 * Serializable shipping address record with public string fields, whose toString prints every
 * field in declaration order.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

public class Address implements Serializable {

	/**
	 * The fixed serialVersionUID keeps the stream identifier stable, so serialized instances still
	 * read back when compatible changes are made to the class.
	 */
	private static final long serialVersionUID = -7160591405274386435L;
	public String AddressId;
	public String Consignee;//收货人
	public String Email;//邮箱
	public String Country;//国家
	public String Province;//省
	public String City;//市
	public String District;//区域
	public String Address;//详细地址
	public String Zipcode;
	public String Telephone;//固定电话
	public String Mobile;//移动电话
	public String SignBuilding;
	public String BestTime;
	public String IsDefault;//1为默认地址

	@Override
	public String toString() {
		return "Address [AddressId=" + AddressId + ", Consignee="
				+ Consignee + ", Email=" + Email + ", Country=" + Country
				+ ", Province=" + Province + ", City=" + City + ", District="
				+ District + ", Address=" + Address + ", Zipcode=" + Zipcode
				+ ", Telephone=" + Telephone + ", Mobile=" + Mobile
				+ ", SignBuilding=" + SignBuilding + ", BestTime=" + BestTime
				+ ", IsDefault=" + IsDefault + "]";
	}
	
}
