package com.renveto.ui.home.wei;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.MyApplication;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Goods;
import com.renveto.bean.backup.GoodsProduct;
import com.renveto.bean.channel.ChannelItem;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.pro.pro.AttrDialog;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

public class HomeGoodsAdapter extends MyBaseAdapter<Goods> {
	/**
	 * Kept here as well as in the superclass because the click handlers cast it to BaseActivity.
	 */
	public Context mContext;

	public HomeGoodsAdapter(Context mContext, List<Goods> mData) {
		super(mContext, mData);
		this.mContext = mContext;
	}

	@Override
	public int setResource() {
		return R.layout.activity_home_goods_item;
	}

	@Override
	public void bindView(final XHolder holder, final Goods t, int position, View convertView) {

		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView amountTv = (TextView) holder.findView(R.id.amountTv);
		TextView myamountTv = (TextView) holder.findView(R.id.myamountTv);
		TextView buyTv = (TextView) holder.findView(R.id.buyTv);
		ImageView cartIv = (ImageView) holder.findView(R.id.cartIv);

		amountTv.setText("" + t.getUserPrice4List());
		// Visibility is set on both branches because a reused cell view would otherwise keep the
		// last state.
		if (MyApplication.getInstance().isAdmin()) {
			myamountTv.setVisibility(View.VISIBLE);
			myamountTv.setText("" + t.getAgentPrice4List());
		} else {
			myamountTv.setVisibility(View.GONE);
		}

		ImageLoaderUtil.displayImage(t.getGoodsImage(), logoIv);
		nameTv.setText(t.getGoodsName());

		// Listeners are set again on every bind so a reused cell acts on its current item t.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsDetailActivity.launch(mContext, t);
			}
		});
		buyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toCartOrBuy(t);
			}
		});
		cartIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toCartOrBuy(t);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				toShare(t);
				return true;
			}
		});
	}

	public ArrayList<ChannelItem> getList(String dataStr) {
		ArrayList<ChannelItem> result = new ArrayList<ChannelItem>();
		// Null or empty input becomes "[]" and yields an empty list.
		if (StringUtil.isEmpty(dataStr)) {
			dataStr = "[]";
		}
		JSONArray list = null;
		try {
			list = new JSONArray(dataStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			result.add(new Gson().fromJson(item.toString(), ChannelItem.class));
		}
		return result;
	}

	public void toDo(Goods t, int type) {
		// Types 0 and 2 both open the attribute dialog, 1 shares, and 3 or any other value does
		// nothing.
		switch (type) {
		case 0:
			toCartOrBuy(t);
			break;
		case 1:
			toShare(t);
			break;
		case 2:
			toCartOrBuy(t);
			break;
		case 3:
			break;
		default:
			break;
		}
	}

	public void toCartOrBuy(final Goods t) {
		AttrDialog.getInstance().showAttrDialog(mContext, t, new AttrDialog.OnAttrListener() {
			// Left empty; only the final cart and buy choices are acted on here.
			@Override
			public void onAttrResult(String amountStr, String attrTips) {
			}

			@Override
			public void onCart(GoodsProduct sku, int num) {
				cart_modify(t, sku, num, false);
			}

			@Override
			public void onBuy(GoodsProduct sku, int num) {
				cart_modify(t, sku, num, true);
			}
		});
	}

	private void cart_modify(final Goods t, GoodsProduct goodsSku, int num, final boolean isPay) {
		// Nothing is sent unless isLogin2LoginActivity returns true.
		if (((BaseActivity) mContext).isLogin2LoginActivity()) {
			DialogUtil.showProgressDialog(mContext, isPay ? "立即购买..." : "加入购物车...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("number", "" + num);
			map.put("goods_id", t.getGoodsId());
			// The product id comes from the SKU picked in the dialog, and number is the count
			// picked there.
			map.put("product_id", goodsSku.getProductId());
			HttpClientUtil.cart_modify(map, new MyHandler(mContext) {
				@Override
				public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray) {
					super.onOk(resultObject, code, message, resultArray);
					if ("0".equals(code)) {
						String total = resultObject.optString("Total");
						((BaseActivity) mContext).showToast("加入成功");
						// Cart and buy send the same request and show the same success toast; buy
						// only adds the jump to CartActivity.
						if (isPay) {
							((BaseActivity) mContext).startActivity(CartActivity.class);
						}
					} else {
						((BaseActivity) mContext).showToast(message);
					}
				}
			});
		}
	}

	public void toShare(Goods t) {
		((BaseActivity) mContext).showShareDailog((BaseActivity) mContext, t);
	}
}
