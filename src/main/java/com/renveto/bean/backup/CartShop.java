package com.renveto.bean.backup;

import java.util.ArrayList;

import x.jseven.util.StringUtil;

/**
 * 购物车商店
 */
public class CartShop {
	/**
	 * "GoodsList": [
	 {
	 "CartId": "131",
	 "GoodsAttrList": "",
	 "GoodsId": "75",
	 "GoodsSn": "F87D-004",
	 "GoodsName": "欧美服饰品牌1",
	 "GoodsPrice": "82.73",
	 "ShopPrice": "118.00",
	 "GoodsNumber": "3",
	 "GoodsImage": "/files/images/128 拷贝.jpg"
	 }
	 ],
	 "SubAmount": "249.73",//商品总金额
	 "ShipForFree": "0",//免运费金额
	 "ShipFee": "0.00",//运费
	 "ShipMsg": "0d041fcad3fab1",
	 "Logo": "/home/myyj/images/201503/20150312120625_36993.png",
	 "PickUpPoints": [],//自提
	 "SupplierId": "2",
	 "SupplierName": "奖励店"
	 "IsOpen":1,
	 "Status":1,
	 */
	public String SubAmount;
	public ArrayList<String> PickUpPoints;
	public String ShipForFree;
	public String ShipFee;
	public String ShipMsg;
	public String Logo;
	public String SupplierId;
	public String SupplierName;
	public String IsOpen;
	public String Status;
	private ArrayList<CartPro> GoodsList;
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	/**
	 * Never returns null; the empty list is stored, so adds stick.
	 */
	public ArrayList<CartPro> getPros() {
		if (GoodsList == null)
			GoodsList = new ArrayList<>();
		return GoodsList;
	}

	/**
	 * 获取运费
	 * @return -1不支持配送
	 */
	public float getShippingFee(){
		// -1 stands for delivery not supported when ShipFee is empty; callers must check for it
		// before adding.
		return StringUtil.isEmpty(ShipFee)?-1:Float.valueOf(ShipFee);
	}

	/**
	 * 获取本商店的商品数量
	 * @return
	 */
	public int getNumberTotal() {
		int totalNum = 0;
		// Sums quantities, not lines: two items with counts 3 and 2 give 5.
		for (int i = 0; i < getPros().size(); i++) {
			totalNum += getPros().get(i).getGoodsNumber();
		}
		return totalNum;
	}

	/**
	 * 获取商品总金额
	 * @return
	 */
	public float getSubAmount() {
		return StringUtil.isEmpty(SubAmount)?0:Float.valueOf(SubAmount);
	}

	/**
	 * 获取本商店的总金额 包括运费
	 * @return
	 */
	public float getShopTotal() {
		// The -1 from getShippingFee (no delivery) adds nothing: a SubAmount of 249.73 with no
		// ShipFee gives 249.73.
		return getSubAmount() +Math.max(getShippingFee(), 0);
	}
}
