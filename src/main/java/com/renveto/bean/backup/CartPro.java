package com.renveto.bean.backup;

import com.renveto.sp.CommonSP;

import x.jseven.util.StringUtil;

/**
 * Cart line item. Numbers arrive as strings; the typed getters turn empty values into 0.
 */
public class CartPro {
	/**
	 * {
	 *     "CartId": "131",
	 *     "GoodsAttrList": "",
	 *     "GoodsId": "75",
	 *     "GoodsSn": "F87D-004",
	 *     "GoodsName": "欧美服饰品牌1",
	 *     "GoodsPrice": "82.73",
	 *     "ShopPrice": "118.00",
	 *     "GoodsNumber": "3",
	 *     "GoodsImage": "/files/images/128 拷贝.jpg"
	 * },
	 */
	public String CartId;//CartId> "131",
	public String GoodsAttrList;//GoodsAttrList": "",
	public String GoodsId;//GoodsId": "75",
	public String GoodsSn;//GoodsSn": "F87D-004",
	public String GoodsName;//GoodsName": "欧美服饰品牌1",
	public String GoodsPrice;
	public String ShopPrice;
	public String GoodsNumber;
	public String GoodsImage;//GoodsImage": "/files/images/128 拷贝.jpg"
	public String CanGrab;

	//抢购商品价格
	public String PromotePrice;
	public String IsPromote;

	//所选属性
	public String GoodsAttr;
	//所选规格id
	public String Standard;
	//所选颜色id
	public String Color;
	//重量
	public String GoodsWeight;
	//税费
	public String GoodsTax;
	public String IsQQG;
	public String ProductId;

	// selection state is kept in CommonSP, keyed by CartId
	public boolean isSelect(){
		return CommonSP.getInstance().getItemSelect(CartId);
	}
	public void setSelect(boolean isSelect){
		CommonSP.getInstance().setItemSelect(CartId, isSelect);
	}

	public int getGoodsNumber() {
		// Returns 0 for a null or empty string, but a non-numeric string still throws
		// NumberFormatException.
		return StringUtil.isEmpty(GoodsNumber)?0:Integer.valueOf(GoodsNumber);
	}

	public float getGoodsPrice() {
		// Same rule as the count: 0 when empty, and an exception on text that is not a number.
		return StringUtil.isEmpty(GoodsPrice)?0:Float.valueOf(GoodsPrice);
	}

	public float getGoodsWeight() {
		return StringUtil.isEmpty(GoodsWeight)?0:Float.valueOf(GoodsWeight);
	}

	@Override
	public String toString() {
		return "CartPro [CartId=" + CartId + ", GoodsAttrList="
				+ GoodsAttrList + ", GoodsId=" + GoodsId + ", GoodsSn="
				+ GoodsSn + ", GoodsName=" + GoodsName + ", GoodsPrice="
				+ GoodsPrice + ", ShopPrice=" + ShopPrice + ", GoodsNumber="
				+ GoodsNumber + ", GoodsImage=" + GoodsImage + ", CanGrab="
				+ CanGrab + "]";
	}
}
