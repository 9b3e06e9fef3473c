/*
 * Holds one attribute group of a goods item, an id and name with its choices in SubList; all
 * fields are public and set directly, and SubList may be null.
 */
package com.renveto.bean.backup;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsAttrGroup implements Serializable {

	public String AttrId;
	public String AttrName;
	// 属性组的所有选项
	public ArrayList<GoodsAttrItem> SubList;

	@Override
	public String toString() {
		return "GoodsAttrGroup [AttrId=" + AttrId + ", AttrName=" + AttrName + ", SubList=" + SubList + "]";
	}

}
