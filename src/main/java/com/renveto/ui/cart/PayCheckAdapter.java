/*
 * Fills the order confirmation list with one row per shop from the server's priced list. Each row
 * shows the shop name, item count, shipping text and shop total, plus a nested list of that shop's
 * products. The pickup flag is read from the hosting PayCheckActivity, so the adapter must be
 * created with that activity as its context.
 */
package com.renveto.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.CartPro;
import com.renveto.bean.backup.CartShop;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

public class PayCheckAdapter extends MyBaseAdapter<CartShop>
{
    private Context mContext;

    public PayCheckAdapter(Context mContext, List<CartShop> mData)
    {
        super(mContext, mData);
        this.mContext = mContext;
    }

    /**
     * When the order is a pickup, shows a free-pickup note whatever the fee. Otherwise a fee of 0
     * shows free shipping, a positive fee shows the formatted ShipFee with 元, and a negative fee
     * leaves the text blank. The branch is chosen with getShippingFee, but the displayed text
     * comes from the ShipFee field.
     */
    @Override
    public void bindView(XHolder holder, CartShop t, int position, View convertView)
    {
        TextView shopNameTv = (TextView) holder.findView(R.id.shopNameTv);
        TextView shipFeeTv = (TextView) holder.findView(R.id.shipFeeTv);
        TextView totalNumTv = (TextView) holder.findView(R.id.totalNumTv);
        TextView totalPriceTv = (TextView) holder.findView(R.id.totalPriceTv);
        MyListView listView = (MyListView) holder.findView(R.id.listview);
        shopNameTv.setText(t.SupplierName);
        totalNumTv.setText(t.getNumberTotal()+"件");
        // This cast throws ClassCastException if the adapter is used under any other context.
        if(((PayCheckActivity)mContext).is_ziti)
        {
        	shipFeeTv.setText(TextUtil.getHtml4Color("#d5282e", "", "店铺自提免运费"));
        }
        else
        {
            if(t.getShippingFee() == 0)
            {
                shipFeeTv.setText("包邮");
            }
            else if(t.getShippingFee() > 0)
            {
                shipFeeTv.setText(TextUtil.formatMoney(t.ShipFee)+"元");
            }
            else
            {
                shipFeeTv.setText("");
            }
        }
        
        totalPriceTv.setText("￥" + TextUtil.formatMoney(String.valueOf(t.getShopTotal())));
        // A new product adapter is set on every bind, built over the shop's own product list.
        listView.setAdapter(new PayProItemAdapter(t.getPros(),position));
    }


    /**
     * Supplies one row per product of a single shop.
     */
    class PayProItemAdapter extends BaseAdapter
    {
        private ArrayList<CartPro> pros;
        public PayProItemAdapter(ArrayList<CartPro> pros,int parentPosition)
        {
            this.pros=pros;
        }
        @Override
        public int getCount()
        {
            return pros.size();
        }

        @Override
        public Object getItem(int position)
        {
            return pros.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates a new row on each call instead of reusing convertView, which is why the
         * ViewHolder lint warning is suppressed.
         */
        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = View.inflate(mContext, R.layout.activity_cart_pay_check_item_item, null);
            ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
            TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
            TextView attrTv = (TextView) view.findViewById(R.id.attrTv);
            TextView amontTv = (TextView) view.findViewById(R.id.amontTv);
            TextView numberTv = (TextView) view.findViewById(R.id.numberTv);
            CartPro t = (CartPro) getItem(position);
            ImageLoaderUtil.displayImage(t.GoodsImage, logoIv);
            nameTv.setText(t.GoodsName);
            attrTv.setText(StringUtil.isNotEmpty(t.GoodsAttr) ? t.GoodsAttr : "");
            // Uses the promotion price only when IsPromote is exactly "1"; any other value, null
            // included, falls back to the regular price.
            if("1".equals(t.IsPromote))
            {
                amontTv.setText("￥"+t.PromotePrice);
            }
            else
            {
                amontTv.setText("￥"+t.GoodsPrice);
            }
            numberTv.setText("数量："+t.GoodsNumber);
            return view;
        }
    }
    /**
     * Layout for each shop row, supplied to MyBaseAdapter.
     */
    @Override
    public int setResource()
    {
        return R.layout.activity_cart_pay_check_item;
    }
}
