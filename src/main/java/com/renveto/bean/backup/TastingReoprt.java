/*
 * Holds one tasting report as public fields: text, score, time, attribute, a picture list, and the
 * reporter's avatar and nickname.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class TastingReoprt {
	public String ReportId;
	public String TastingId;
	/**
	 * May be null. toString prints it in the list's own format, such as [a, b].
	 */
	public ArrayList<String> ReportPics;
	public String ReportContent;
	public String UserJob;
	public String UserLike;
	public String ReportScore;
	public String ReportTime;
	public String GoodsAttrId;
	public String GoodsAttr;
	public String Avatar;
	public String NickName;
	

	@Override
	public String toString() {
		// Avatar and NickName are left out of this output.
		return "TastingReoprt [ReportId=" + ReportId + ", TastingId="
				+ TastingId + ", ReportPics=" + ReportPics
				+ ", ReportContent=" + ReportContent + ", UserJob=" + UserJob
				+ ", UserLike=" + UserLike + ", ReportScore=" + ReportScore
				+ ", ReportTime=" + ReportTime + ", GoodsAttrId=" + GoodsAttrId
				+ ", GoodsAttr=" + GoodsAttr + "]";
	}
	
	
}
