package com.renveto.bean.backup;

/**
 * 可关联到买家秀的商品（来自用户的订单）
 */
public class GoodsFinder {

	private String GoodsId;
	private String GoodsName;
	private String GoodsImage;

	/**
	 * Local pick state in the goods picker; not sent by the server.
	 */
	private boolean isSelect = false;

	public String getGoodsId() {
		return GoodsId;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public String getGoodsImage() {
		return GoodsImage;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
