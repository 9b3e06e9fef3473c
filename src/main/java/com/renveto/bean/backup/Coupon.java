/*
 * Coupon record with public string fields for id, title, status, amounts, times and text, plus an
 * unusable flag.
 */
package com.renveto.bean.backup;

public class Coupon {
/*	{
	"CouponId": "1",
	"CouponTitle": "减价卷",
	"Status": "1",
	"PromotionId": "1234",
	"Amount": "500.00",
	"AmountBased": "1000.00",
	"ExpireTime": "2015-05-21",
	"Brief": "满1000.00减500.00元优惠券"
    },*/

	
	public String CouponId;
	public String CouponTitle;
	public String Status;
	public String PromotionId;
	public String Amount;
	public String AmountBased;
	public String ExpireTime;
	public String StartTime;
	public String Brief;
	public String TimeLabel;
	/** points that buy this coupon (coupon_list) */
	public String NeedPoints;
	/**
	 * unusable is the only boolean field, defaults to false and has no key in the sample above.
	 */
	public boolean unusable;

	@Override
	public String toString() {
		// toString leaves out StartTime, TimeLabel, NeedPoints and unusable.
		return "Coupon [CouponId=" + CouponId + ", CouponTitle=" + CouponTitle
				+ ", Status=" + Status + ", PromotionId=" + PromotionId
				+ ", Amount=" + Amount + ", AmountBased=" + AmountBased
				+ ", ExpireTime=" + ExpireTime + ", Brief=" + Brief + "]";
	}
}
