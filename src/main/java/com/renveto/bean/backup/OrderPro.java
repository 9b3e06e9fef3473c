/*
 * Holds one line item of an order: product fields kept as strings, plus a selection flag that
 * callers set through setSelect.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

public class OrderPro implements Serializable{
	
	public String ProductId;
	public String OrderGoodsId;
	public String GoodsImage;
	public String GoodsPrice;
	public String GoodsName;
	public String GoodsNumber;
	public String GoodsAttr;
	public String CommStatus;

	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	@Override
	public String toString() {
		// Labels ProductId as GoodsId in the output and leaves out the isSelect flag.
		return "OrderPro [GoodsId=" + ProductId + ", OrderGoodsId="
				+ OrderGoodsId + ", GoodsImage=" + GoodsImage + ", GoodsPrice="
				+ GoodsPrice + ", GoodsName=" + GoodsName + ", GoodsNumber="
				+ GoodsNumber + ", GoodsAttr=" + GoodsAttr + ", CommStatus="
				+ CommStatus + "]";
	}
}
