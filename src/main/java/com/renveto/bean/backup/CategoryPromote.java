/*
 * Category id and name with a promotion picture path, and a toString that prints all three.
 */
package com.renveto.bean.backup;

public class CategoryPromote {
/*	"CategoryId": "835",
    "CategoryName": "全民提价分"*/
	public String CategoryId;//:"1",
	public String PromotePic;
	public String CategoryName;//:"已经提价分",

	@Override
	public String toString() {
		return "CategoryPromote [CategoryId=" + CategoryId + ", CategoryName="
				+ CategoryName + ", PromotePic=" + PromotePic + "]";
	}
}
