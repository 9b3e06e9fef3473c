package com.renveto.bean.backup;

import java.io.Serializable;

import x.jseven.util.StringUtil;

/**
 * One product variant of a goods item. Prices and stock arrive as strings and are parsed on read.
 */
public class GoodsProduct implements Serializable {

	private static final long serialVersionUID = -36021805021965715L;
	
	private String ProductId;
	private String Standard;// 规格
	private String Color;// 颜色
	private String SalePrice;// 商品属性的原价（商品属性）
	private String AgentPrice;// 商品属性的经销商价格（商品属性）
	private String MarketPrice;// 商品属性的金牌经销商价格
	private String StockNumber;// 库存数量
	private String ProductImage; // 产品属性的图片（商品属性）

	public Float getAgentPrice() {
		return String2Float(AgentPrice);
	}

	/**
	 * The minimum price is the agent price, not the sale price.
	 */
	public Float getMinPrice() {
		return getAgentPrice();
	}

	private Float getMarkerPrice() {
		return String2Float(MarketPrice);
	}

	/**
	 * The maximum price is read from MarketPrice.
	 */
	public Float getMaxPrice() {
		return getMarkerPrice();
	}

	private String UserPrice;
	/**获取用户的价格
	 */
	public Float getUserPrice() {
		return String2Float(UserPrice);
	}

	/**进购商品的价格设置
	 * @param userPrice
	 */
	public void setUserPrice(String userPrice) {
		UserPrice = userPrice;
	}

	/**返回商品属性（规格和颜色） 默认 用逗号分格
	 */
	public String getGoodsAttr() {
		return getGoodsAttr(",");
	}

	/**返回商品属性（规格和颜色）
	 * @param splitStr 分隔字符串
	 */
	private String getGoodsAttr(String splitStr) {
		// Builds "standard + sep + color". When color is empty, the added separator is removed, so
		// "XL" alone gives "XL" and nothing gives "".
		String attrstr = "";
		if (StringUtil.isNotEmpty(Standard)) {
			attrstr = attrstr + Standard;
		}
		if (StringUtil.isNotEmpty(attrstr)) {
			attrstr = attrstr + splitStr;
		}
		if (StringUtil.isNotEmpty(Color)) {
			attrstr = attrstr + Color;
		} else if (StringUtil.isNotEmpty(attrstr)) {
			// Only that trailing separator goes, so "A,B" with no color stays "A,B".
			attrstr = attrstr.substring(0, attrstr.length() - splitStr.length());
		}
		return attrstr;
	}


	public String getProductId() {
		return ProductId;
	}

	public String getStandard() {
		return Standard;
	}

	public String getColor() {
		return Color;
	}

	public String getProductImage() {
		return ProductImage;
	}

	/**
	 * Empty stock reads as 0; non-numeric text throws NumberFormatException.
	 */
	public int getStockNumber() {
		return StringUtil.isEmpty(StockNumber) ? 0 : Integer.valueOf(StockNumber);
	}

	/**
	 * Empty or null text gives 0; any other non-numeric text throws NumberFormatException.
	 */
	public Float String2Float(String str) {
		return StringUtil.isEmpty(str) ? 0f : Float.valueOf(str);
	}
}
