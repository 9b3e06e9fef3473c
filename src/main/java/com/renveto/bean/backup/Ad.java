/*
 * Serializable advert record whose launchAd methods turn a type code into a screen to open. The Ad
 * overload parses AdType to an int and passes AdValue through, and the int overload uses that code
 * to pick the target screen.
 */
package com.renveto.bean.backup;

import android.content.Context;
import android.content.Intent;

import com.renveto.ui.home.wei.GoodsGroupActivity;
import com.renveto.ui.home.wei.GoodsListActivity;
import com.renveto.ui.home.wei.WeiActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.io.Serializable;

public class Ad implements Serializable {
	public String AdId;
	public String Picture;
	public String AdValue;
	public String AdType;
	public String AdTitle;

	/**
	 * 跳转首页广告
	 * 
	 * @param mContext
	 * @param data
	 */
	public void launchAd(Context mContext, Ad data) {
		// Reads the fields of the data argument, not of this instance. Integer.valueOf throws
		// NumberFormatException when AdType is null or not numeric.
		launchAd(mContext, Integer.valueOf(data.AdType), data.AdValue);
	}

	/**
	 * 跳转首页广告
	 * 
	 * @param mContext
	 * @param adValue
	 */
	public void launchAd(Context mContext, int pType, String adValue) {
		Intent intent;
		// Codes 5, 6 and 7 have their own screens, and any other code, such as 1, opens the goods
		// detail screen for adValue.
		switch (pType) {
		case 5:
			WeiActivity.launch(mContext, adValue);
			break;
		case 6:
			// Cases 6 and 7 send adValue as the id extra and a fixed title as the name extra.
			intent = new Intent(mContext, GoodsListActivity.class);
			intent.putExtra("id", adValue);
			intent.putExtra("name", "商品列表");
			mContext.startActivity(intent);
			break;
		case 7:
			intent = new Intent(mContext, GoodsGroupActivity.class);
			intent.putExtra("id", adValue);
			intent.putExtra("name", "商品分组");
			mContext.startActivity(intent);
			break;
		default:
			GoodsDetailActivity.launch(mContext, adValue);
			break;
		}
	}

	@Override
	public String toString() {
		return "Ad{" +
				"AdId='" + AdId + '\'' +
				", Picture='" + Picture + '\'' +
				", AdValue='" + AdValue + '\'' +
				", AdType='" + AdType + '\'' +
				", AdTitle='" + AdTitle + '\'' +
				'}';
	}
}
