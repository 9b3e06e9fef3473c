/*
 * Describes one goods item for display and sharing: ids, name, images, page links, a gallery,
 * share text, a sales count, and ListA, its GoodsProduct variants. Several getters fall back
 * instead of giving null. List prices come from the first variant, or 0 when there is none. The
 * share text, share gallery and share link fall back to the goods name, the goods gallery and
 * GoodsUrl when their own values are empty.
 */
package com.renveto.bean.backup;

import java.io.Serializable;
import java.util.ArrayList;

import x.jseven.util.StringUtil;

public class Goods implements Serializable {

	private static final long serialVersionUID = 1825431591408626328L;

	private ArrayList<GoodsProduct> ListA;// 商品多商品属性关联

	private ArrayList<String> GoodsGallery;// 商品画廊

	private String GoodsId;
	private String GoodsName;

	private String GoodsImage;// 商品主图（缩略图）
	private String GoodsThumb;// 商品大图

	private String GoodsUrl;// 商品详情页面链接
	private String GoodsAttrUrl;// 商品属性页面链接
	private String GoodsWap;// 商品分享的链接

	private String ShareText; // 分享文本
	private ArrayList<String> ShareGallery;// 分享图片
	private String SaleCount;//销售数量

	/**
	 * Reads the first variant's AgentPrice, which GoodsProduct parses from text with empty giving
	 * 0; an empty ListA also gives 0.
	 */
	public Float getAgentPrice4List() {
		if (this.getListA().size() > 0) {
			return this.getListA().get(0).getAgentPrice();
		}
		return 0f;
	}

	public Float getUserPrice4List() {
		return !this.getListA().isEmpty() ? this.getListA().get(0).getUserPrice() : 0;
	}

	/**
	 * Created on first read, so this never returns null and the price helpers above can call size
	 * and isEmpty directly.
	 */
	public ArrayList<GoodsProduct> getListA() {
		if (ListA == null) {
			ListA = new ArrayList<GoodsProduct>();
		}
		return ListA;
	}

	public ArrayList<String> getGoodsGallery() {
		if (GoodsGallery == null)
			GoodsGallery = new ArrayList<String>();
		return GoodsGallery;
	}

	public String getGoodsId() {
		return GoodsId;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public String getGoodsImage() {
		return GoodsImage;
	}

	public String getGoodsThumb() {
		return GoodsThumb;
	}

	public String getGoodsUrl() {
		return GoodsUrl;
	}

	public String getGoodsAttrUrl() {
		return GoodsAttrUrl;
	}

	public String getShareText() {
		return StringUtil.isEmpty(ShareText) ? GoodsName : ShareText;
	}

	public ArrayList<String> getShareGallery() {
		return (ShareGallery != null && ShareGallery.size() > 0) ? ShareGallery : getGoodsGallery();
	}

	public String getGoodsWap() {
		return StringUtil.isEmpty(GoodsWap) ? GoodsUrl : GoodsWap;
	}

	@Override
	public String toString() {
		return "Goods [ListA=" + ListA + ", GoodsGallery=" + GoodsGallery + ", GoodsId=" + GoodsId + ", GoodsName="
				+ GoodsName + ", GoodsImage=" + GoodsImage + ", GoodsUrl=" + GoodsUrl + ", GoodsAttrUrl="
				+ GoodsAttrUrl + ", GoodsWap=" + GoodsWap + ", ShareText=" + ShareText + ", ShareGallery="
				+ ShareGallery + ", SaleCount=" + SaleCount + "]";
	}

	/**
	 * SaleCount is stored as text: empty gives 0 and "25" gives 25, while a non-numeric value
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	public int getSaleCount() {
		return StringUtil.isNotEmpty(SaleCount) ? Integer.valueOf(SaleCount) : 0;
	}

}
