/*
 * Goods detail screen. It starts from a goods id, and optionally a goods object passed in the
 * intent, which is rendered at once while goods_info is still requested; a push value replaces
 * both. show fills the gallery, name, sales count and default variant, and showSku renders price,
 * market price, agent price for admins, stock and selection text. Choosing a variant and quantity
 * goes through AttrDialog: its onAttrResult mirrors the dialog's selection back into this screen,
 * and its cart or buy result goes to cart_modify, which opens the cart after a successful buy. The
 * screen's own click actions are ignored until goods is loaded.
 */
package com.renveto.ui.pro.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.MyApplication;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Goods;
import com.renveto.bean.backup.GoodsProduct;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.my.message.MyWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.view.EmptyLayout;
import x.jseven.view.banner.BannerAdapter;
import x.jseven.view.banner.SliderBanner;

/**
 * 商品详情：图集、名称、所选产品的价格和库存、销量、详情页面；分享；选规格后加入购物车或立即购买
 */
public class GoodsDetailActivity extends BaseActivity {
	private String goodsId = "";
	private Goods goods;
	/**
	 * Mirrors the variant picked by show or by AttrDialog; null when nothing is picked, in which
	 * case showSku shows the out-of-stock state.
	 */
	private GoodsProduct sku;// 当前选中的产品

	private SliderBanner galleryBanner;
	private TextView nameTv;
	private TextView priceTv;
	private TextView marketPriceTv;
	private TextView agentPriceTv;
	private TextView stockTv;
	private TextView saleTv;
	private TextView attrTv;
	private View detailPageTv;
	private View attrPageTv;
	private View contentLayout;
	private EmptyLayout emptyLayout;
	/**
	 * Image URLs for the banner; GalleryAdapter reads this list directly, so it must be updated
	 * before notifyDataSetChanged.
	 */
	private ArrayList<String> gallery = new ArrayList<String>();
	private GalleryAdapter galleryAdapter = new GalleryAdapter();

	public static void launch(Context context, String goodsId) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("goods_id", goodsId);
		context.startActivity(intent);
	}

	public static void launch(Context context, Goods goods) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("goods_id", goods.getGoodsId());
		// The goods travels as a serializable extra so the screen can render before the request
		// returns.
		intent.putExtra("goods", goods);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		goodsId = getIntent().getStringExtra("goods_id");
		goods = (Goods) getIntent().getSerializableExtra("goods");
		// 推送打开时以推送的商品为准
		if (StringUtil.isNotEmpty(getPushValue(0))) {
			goodsId = getPushValue(0);
			goods = null;
		}
		initView();
		// With goods already at hand, the content is shown immediately and req below still
		// refreshes it.
		if (goods != null) {
			show();
		}
		req();
	}

	private void initView() {
		setTitle("返回", "商品详情");
		titleBar.setTitleRight("分享").setOnClickListener(this);
		galleryBanner = findView(R.id.galleryBanner);
		galleryBanner.setAdapter(galleryAdapter);
		nameTv = findView(R.id.nameTv);
		priceTv = findView(R.id.priceTv);
		marketPriceTv = findView(R.id.marketPriceTv);
		// setFlags replaces all paint flags, so anti-aliasing is set again alongside the
		// strike-through.
		marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		agentPriceTv = findView(R.id.agentPriceTv);
		stockTv = findView(R.id.stockTv);
		saleTv = findView(R.id.saleTv);
		attrTv = findView(R.id.attrTv);
		detailPageTv = findView(R.id.detailPageTv);
		attrPageTv = findView(R.id.attrPageTv);
		contentLayout = findView(R.id.contentLayout);
		emptyLayout = findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("商品不存在或已下架").showButton(false).hide();
		setOnClickListener(R.id.attrLayout, R.id.detailPageTv, R.id.attrPageTv, R.id.cartTv, R.id.addCartTv, R.id.buyTv);
	}

	private void req() {
		// Without an id, the empty message is shown and no request is sent.
		if (StringUtil.isEmpty(goodsId)) {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.showMessage();
			return;
		}
		// The loading state appears only when nothing is shown yet; otherwise the passed goods
		// stays visible during the refresh.
		if (goods == null) {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.showLoading();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", goodsId);
		map.put("type", "goods");
		HttpClientUtil.goods_info(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				JSONObject info = resultObject.optJSONObject("Info");
				// Success needs code "0" and an Info object. On failure, the message replaces the
				// page only if no goods is displayed; otherwise it is toasted over the existing
				// content.
				if ("0".equals(code) && info != null) {
					goods = gson.fromJson(info.toString(), Goods.class);
					show();
				} else if (goods == null) {
					emptyLayout.setMessageStr(message).showMessage();
				} else {
					showToast(message);
				}
			}
		});
	}

	private void show() {
		contentLayout.setVisibility(View.VISIBLE);
		emptyLayout.hide();
		gallery.clear();
		gallery.addAll(goods.getGoodsGallery());
		// Without gallery images, one image is still shown: the thumb, or the main image when the
		// thumb is empty.
		if (gallery.isEmpty()) {
			gallery.add(StringUtil.isNotEmpty(goods.getGoodsThumb()) ? goods.getGoodsThumb() : goods.getGoodsImage());
		}
		galleryAdapter.notifyDataSetChanged();
		galleryBanner.setDotNum(gallery.size());
		galleryBanner.beginPlay();

		nameTv.setText(goods.getGoodsName());
		saleTv.setText("销量：" + goods.getSaleCount());
		// 默认选第一个有货的产品
		sku = null;
		for (GoodsProduct p : goods.getListA()) {
			// Takes the first variant, then switches to the first one in stock if the current one
			// has none. For example, stocks [0, 0, 4, 2] pick the third variant, while [0, 0]
			// keeps the first. So sku is null only when the list is empty, unlike AttrDialog,
			// which leaves it null when nothing has stock.
			if (sku == null || (sku.getStockNumber() == 0 && p.getStockNumber() > 0)) {
				sku = p;
			}
		}
		showSku(sku == null ? "" : "已选：" + AttrDialog.attrName(sku));
		detailPageTv.setVisibility(StringUtil.isNotEmpty(goods.getGoodsUrl()) ? View.VISIBLE : View.GONE);
		attrPageTv.setVisibility(StringUtil.isNotEmpty(goods.getGoodsAttrUrl()) ? View.VISIBLE : View.GONE);
	}

	/** 所选产品的价格、库存 */
	private void showSku(String attrTips) {
		if (sku == null) {
			priceTv.setText("");
			marketPriceTv.setText("");
			agentPriceTv.setVisibility(View.GONE);
			stockTv.setText("库存：0");
			attrTv.setText("暂时缺货");
			return;
		}
		priceTv.setText(AttrDialog.price(sku.getUserPrice()));
		// A zero or negative market price leaves that text empty.
		marketPriceTv.setText(sku.getMaxPrice() > 0 ? "市场价 " + AttrDialog.price(sku.getMaxPrice()) : "");
		if (MyApplication.getInstance().isAdmin()) {
			agentPriceTv.setVisibility(View.VISIBLE);
			agentPriceTv.setText("代理价 " + AttrDialog.price(sku.getAgentPrice()));
		} else {
			agentPriceTv.setVisibility(View.GONE);
		}
		stockTv.setText("库存：" + sku.getStockNumber());
		attrTv.setText(attrTips);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every action here, including share, does nothing until goods is loaded.
		if (goods == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.titleRightTv:
			showShareDailog(this, goods);
			break;
		case R.id.attrLayout:
		// The attribute row, add-to-cart and buy all open the same sheet; which button was tapped
		// doesn't preselect cart or buy.
		case R.id.addCartTv:
		case R.id.buyTv:
			showAttrDialog();
			break;
		case R.id.cartTv:
			startActivity(CartActivity.class);
			break;
		case R.id.detailPageTv:
			toWeb("图文详情", goods.getGoodsUrl());
			break;
		case R.id.attrPageTv:
			toWeb("规格参数", goods.getGoodsAttrUrl());
			break;
		default:
			break;
		}
	}

	private void toWeb(String title, String url) {
		Intent intent = new Intent(mContext, MyWebActivity.class);
		intent.putExtra(MyWebActivity.EXTRA_TIELE, title);
		intent.putExtra(MyWebActivity.EXTRA_URL, url);
		startActivity(intent);
	}

	private void showAttrDialog() {
		AttrDialog.getInstance().showAttrDialog(mContext, goods, new AttrDialog.OnAttrListener() {
			@Override
			public void onAttrResult(String amountStr, String attrTips) {
				// onAttrResult carries only text, so the selected variant is read from the
				// singleton and price and stock are re-rendered here.
				sku = AttrDialog.getInstance().getSku();
				showSku(attrTips);
			}

			@Override
			public void onCart(GoodsProduct sku, int num) {
				cart_modify(sku, num, false);
			}

			@Override
			public void onBuy(GoodsProduct sku, int num) {
				cart_modify(sku, num, true);
			}
		});
	}

	private void cart_modify(GoodsProduct goodsSku, int num, final boolean isPay) {
		// Cart and buy send the same cart_modify request with the chosen quantity; isPay changes
		// only the progress text and whether the cart opens afterwards.
		if (isLogin2LoginActivity()) {
			DialogUtil.showProgressDialog(mContext, isPay ? "立即购买..." : "加入购物车...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("number", "" + num);
			map.put("goods_id", goods.getGoodsId());
			map.put("product_id", goodsSku.getProductId());
			HttpClientUtil.cart_modify(map, new MyHandler(mContext) {
				@Override
				public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray) {
					super.onOk(resultObject, code, message, resultArray);
					if ("0".equals(code)) {
						showToast("加入成功");
						if (isPay) {
							startActivity(CartActivity.class);
						}
					} else {
						showToast(message);
					}
				}
			});
		}
	}

	/** 图集 */
	private class GalleryAdapter extends BannerAdapter {
		@Override
		public int getPositionForIndicator(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return gallery.size();
		}

		@Override
		public View getView(LayoutInflater layoutInflater, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A new ImageView for each page, filled from gallery at that position, with the
			// launcher icon as placeholder.
			ImageLoaderUtil.displayImage(gallery.get(position), imageView, R.drawable.ic_launcher);
			return imageView;
		}
	}
}
