/*
 * Fills one list row per CollectStore record for the shops tab, putting the store logo into the
 * image view and the store name into the name view. The row layout comes from setResource.
 */
package com.renveto.ui.my.collect;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.CollectStore;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;

/**
 * 收藏的店铺
 */
public class CollectShopAdapter extends MyBaseAdapter<CollectStore> {

    public CollectShopAdapter(Context mContext, List<CollectStore> mData) {
        super(mContext, mData);
    }

    @Override
    public void bindView(XHolder holder, CollectStore t, int position, View convertView) {
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView contentTv = (TextView) holder.findView(R.id.contentTv);
        // The Logo value goes to ImageLoaderUtil as the image source, in the same way the goods
        // adapter passes GoodsImage.
        ImageLoaderUtil.displayImage(t.Logo, logoIv);
        nameTv.setText(t.StoreName);
    }

    @Override
    public int setResource() {
        // This row layout must hold the logoIv, nameTv and contentTv ids that bindView looks up.
        return R.layout.activity_my_collect_item_shop;
    }
}
