/*
 * Holds one choice in an attribute group: its id, its label and its price, with the price kept as
 * text.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

public class GoodsAttrItem implements Serializable {

	public String GoodsAttrId;
	public String Label;// 商品属性组的标签
	public String Price;

	@Override
	public String toString() {
		return "GoodsAttrItem [GoodsAttrId=" + GoodsAttrId + ", Label=" + Label + ", Price=" + Price + "]";
	}

}
