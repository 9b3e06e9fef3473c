/*
 * Holds a category id and name with an AdId and an int position pos.
 */
package com.renveto.bean.backup;

public class GoodsType4Home {
	public String AdId;
	public String CategoryId;
	public String CategoryName;
public int pos;
	@Override
	public String toString() {
		return "GoodsType4Home [AdId=" + AdId + ", CategoryId=" + CategoryId + ", CategoryName=" + CategoryName
				+ ", pos=" + pos + "]";
	}
}
