/*
 * Serializable record of one tasting application, with all fields as strings. Its getter turns an
 * empty GoodsAttr into an empty string.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

import x.jseven.util.StringUtil;

public class Tasting implements Serializable {

	private static final long serialVersionUID = 5367414929009205241L;
	
	public String TastingNumber;
	public String TastingId;
	public String ReportId;
	public String GoodsId;
	public String GoodsSn;
	public String GoodsAttr;
	public String JoinNum;
	public String GoodsImage;
	public String ApplyTime;
	public String ApplyStatus;
	public String GoodsName;
	public String StoreId;
	public String StoreName;
	
	public String getGoodsAttr() {
		// Callers get "" instead of an empty or null value, so concatenating the result never
		// prints the word null. Reading the public field directly skips this check.
		return StringUtil.isNotEmpty(GoodsAttr) ? GoodsAttr : "";
	}
	
	@Override
	public String toString() {
		// Reads GoodsAttr directly rather than through getGoodsAttr, so an unset value prints as
		// null here.
		return "Tasting [TastingNumber=" + TastingNumber + ", TastingId="
				+ TastingId + ", ReportId=" + ReportId + ", GoodsId=" + GoodsId
				+ ", GoodsSn=" + GoodsSn + ", GoodsAttr=" + GoodsAttr
				+ ", JoinNum=" + JoinNum + ", GoodsImage=" + GoodsImage
				+ ", ApplyTime=" + ApplyTime + ", ApplyStatus=" + ApplyStatus
				+ ", GoodsName=" + GoodsName + ", StoreId=" + StoreId
				+ ", StoreName=" + StoreName + "]";
	}
	
}
