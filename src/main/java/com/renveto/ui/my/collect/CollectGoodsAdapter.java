/*
 * Gives MyBaseAdapter the row layout through setResource and fills each row in bindView from one
 * CollectGoods record: its image, its name and its price.
 */
package com.renveto.ui.my.collect;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.CollectGoods;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;

/**
 * 收藏的商品
 */
public class CollectGoodsAdapter extends MyBaseAdapter<CollectGoods> {

    private Context mContext;

    public CollectGoodsAdapter(Context mContext, List<CollectGoods> mData) {
        super(mContext, mData);
        this.mContext = mContext;
    }

    @Override
    public void bindView(XHolder holder, CollectGoods t, int position, View convertView) {
        // The holder looks views up by id, so the layout returned by setResource must contain
        // logoIv, nameTv and contentTv.
        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView contentTv = (TextView) holder.findView(R.id.contentTv);
        ImageLoaderUtil.displayImage(t.GoodsImage, logoIv);
        nameTv.setText(t.GoodsName);
        // The price is the currency sign followed by the raw GoodsPrice text, with no formatting;
        // a null price would show as "null".
        contentTv.setText("￥" + t.GoodsPrice);
    }

    @Override
    public int setResource() {
        return R.layout.activity_my_collect_item_goods;
    }
}
