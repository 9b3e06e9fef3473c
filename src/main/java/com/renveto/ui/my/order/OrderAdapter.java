/*
 * Binds each order in the list to a row. The row has a header with the order time, tagged when the
 * order is a pickup order. Below it are a horizontal strip of the order's goods, an item count,
 * the total, a fee summary, a status label and up to two action buttons, chosen from the order,
 * pay and shipping status codes. A click on the row, the arrow or any goods item opens
 * OrderDetailActivity with the order and the status label text as it reads at click time. Pay,
 * cancel and confirm-receipt actions go back to the owning OrderFragment with the row position,
 * and tracking opens a WebActivity.
 */
package com.renveto.ui.my.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Order;
import com.renveto.bean.backup.OrderPro;
import com.renveto.ui.my.comment.CommentAddActivity;

import java.util.ArrayList;
import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.base.WebActivity;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DateUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;
import x.jseven.view.hlistview.library.widget.AdapterView;
import x.jseven.view.hlistview.library.widget.HListView;

public class OrderAdapter extends MyBaseAdapter<Order> {

    /**
     * Kept both as the source of the Activity context and as the target of the pay, cancel and
     * receipt calls.
     */
    private OrderFragment fragment;
    public OrderAdapter(OrderFragment fragment, List<Order> mData) {
        // The fragment must already be attached, because its Activity is taken here as the
        // adapter's context.
        super(fragment.getActivity(), mData);
        this.fragment = fragment;
    }

    @Override
    public int setResource() {
        return R.layout.activity_my_order_item;
    }

    @Override
    public void bindView(XHolder holder, final Order t, final int position, View convertView) {
        TextView shopNameTv = (TextView) holder.findView(R.id.shopNameTv);
        View actionLL = holder.findView(R.id.actionLL);
        final TextView orderStatusTv = (TextView) holder.findView(R.id.orderStatusTv);
        TextView cancelTv = (TextView) holder.findView(R.id.cancelTv);
        TextView confirmTv = (TextView) holder.findView(x.jseven.R.id.confirmTv);
        // Rows are reused, so buttons shown for an earlier order are hidden first and each branch
        // below turns back on only what it needs; confirmTv is not reset but is hidden with
        // actionLL.
        actionLL.setVisibility(View.GONE);
        cancelTv.setVisibility(View.GONE);

        TextView feeTv = (TextView) holder.findView(R.id.feeTv);
        TextView couponMoneyTv = (TextView) holder.findView(R.id.couponMoneyTv);
        TextView totalNumTv = (TextView) holder.findView(R.id.totalNumTv);
        TextView totalPriceTv = (TextView) holder.findView(R.id.totalPriceTv);

        HListView listView = (HListView) holder.findView(R.id.listview);

        if (t.isZiti()) {
            shopNameTv.setText(TextUtil.getHtml4Color("#d5282e", DateUtil.getStrTime(t.AddTime, DateUtil.dateFormatYMDHM), " [自提]"));
        }else{
            shopNameTv.setText(DateUtil.getStrTime(t.AddTime, DateUtil.dateFormatYMDHM));
        }

        // Each GoodsNumber string is parsed as a float, and the compound += narrows back to int at
        // every step: "2" and "3" give 5, while "1.5" and "1.5" give 1 and then 2.
        int totalNum = 0;
        for(int j = 0; j < t.GoodsList.size(); j++){
            totalNum += Float.valueOf(t.GoodsList.get(j).GoodsNumber);
        }

        totalNumTv.setText("共" + totalNum + "件商品，");
        totalPriceTv.setText(TextUtil.getHtml4Color("#d5282e", "合计￥", t.TotalAmount));

        // Builds a bracketed summary. For a delivered order with ShippingFee "0" and CouponMoney
        // "5" it reads "(包邮，" plus the formatted coupon plus "元)". The comma is added only when
        // the brackets already hold a part.
        String feeStr = "(";
        if (!t.isZiti() && StringUtil.isNotEmpty(t.ShippingFee)) {
            feeStr += Float.valueOf(t.ShippingFee) > 0 ? "邮费" + TextUtil.formatMoney(t.ShippingFee) + "元" : "包邮";
        }
        if (StringUtil.isNotEmpty(t.CouponMoney) && Float.valueOf(t.CouponMoney)>0) {
            feeStr += ("(".equals(feeStr) ? "" : "，") + "优惠" + TextUtil.formatMoney(t.CouponMoney) + "元";
        }
        feeStr += ")";
        // If neither part applied, for example a pickup order with no coupon, only "()" is left
        // and the text is cleared.
        if ("()".equals(feeStr)) feeStr = "";
        feeTv.setText(feeStr);


        // The parent position lets a goods item find its order (for the comment button).
        listView.setAdapter(new PayProItemAdapter(t.GoodsList, position));
        // The item position passed in here is not used, so tapping any good opens the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is read at click time, so the detail screen gets whatever status text
                // the row currently shows.
                OrderDetailActivity.launch(fragment.getActivity(), t.OrderId, t, orderStatusTv.getText().toString().trim());
            }
        });
        holder.findView(R.id.arrowIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.launch(fragment.getActivity(),t.OrderId, t, orderStatusTv.getText().toString().trim());
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.launch(fragment.getActivity(),t.OrderId, t, orderStatusTv.getText().toString().trim());
            }
        });

        //待付款：OrderStatus = 0  PayStatus = 0
        if (t.getOrderStatus() == 0) {
            // Unpaid order: both buttons show, with pay going to the fragment and cancel asking
            // for confirmation first.
            if (t.getPayStatus() == 0) {
                actionLL.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.VISIBLE);
                confirmTv.setVisibility(View.VISIBLE);
                orderStatusTv.setText("等待用户付款");
                confirmTv.setText("立即付款");
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.order_pay(t, position);
                    }
                });

                cancelTv.setText("取消订单");
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showConfirmDialog(fragment.getActivity(), "取消订单？", new DialogUtil.OnConfirmClickListener() {
                            @Override
                            public void onOkClick() {
                                fragment.order_cancel(t, position);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                });

            }

            //已付款：OrderStatus = 0  PayStatus = 1
            //货到付款：OrderStatus = 0  PayStatus = 2
            if (t.getPayStatus() == 1 || t.getPayStatus() == 2) {
                // Paid or cash on delivery: there are no actions, and the label names which of the
                // two it is.
                actionLL.setVisibility(View.GONE);
                orderStatusTv.setText((t.getPayStatus() == 1 ? "已付款" : "货到付款") + "，等待卖家发货");
            }
        }

        //已发货:OrderStatus = 1  ShipStatus = 2
        if (t.getOrderStatus() == 1) {
            //已发货
            if (t.getShippingStatus() == 2) {
                // Shipped order: confirm-receipt is always offered, and cancelTv is reused below
                // as the tracking button.
                actionLL.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
                confirmTv.setVisibility(View.VISIBLE);
                orderStatusTv.setText("已发货");

                cancelTv.setVisibility(View.VISIBLE);
                cancelTv.setText("查看物流");
                // Tracking is hidden for pickup orders and when no ShippingUrl is set, so a
                // shipped pickup order shows only the receipt button.
                if (t.isZiti() || StringUtil.isEmpty(t.ShippingUrl)) {
                    cancelTv.setVisibility(View.GONE);
                }

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.launch(fragment.getActivity(), "查看物流", t.ShippingUrl);
                    }
                });

                confirmTv.setText("确定收货");
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment's receipt call runs only if the user presses the confirm
                        // button of this dialog; cancelling does nothing.
                        DialogUtil.showDialog(fragment.getActivity(), "温馨提示", "确定收货后，将不能进行退换货？", "取消", "确定收货", new DialogUtil.OnConfirmClickListener() {
                            @Override
                            public void onOkClick() {
                                fragment.order_received(t, position);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                });
            }

            //等待发货：OrderStatus = 1  ShipStatus = 0或者1
            if (t.getShippingStatus()==0 || t.getShippingStatus()==1) {
                // Shipping status 0 or 1 means the order is confirmed but not yet shipped, so
                // there are no actions.
                actionLL.setVisibility(View.GONE);
                orderStatusTv.setText("订单已确定，准备发货");
            }

            //已收货：OrderStatus = 1  ShipStatus = 3
            if (t.getShippingStatus() == 3) {
                actionLL.setVisibility(View.GONE);
                orderStatusTv.setText("已收货");

            }

            //退货中：OrderStatus = 1  ShipStatus = 4
            if (t.getShippingStatus() == 4) {
                actionLL.setVisibility(View.GONE);
                orderStatusTv.setText("退货中");
            }

            //已退货：OrderStatus = 1  ShipStatus = 5
            if (t.getShippingStatus() == 5) {
                actionLL.setVisibility(View.GONE);
                orderStatusTv.setText("已退货");
            }
        }

        //已完成：OrderStatus = 2
        if (t.getOrderStatus() == 2) {
            // The generic completed label is set first and then replaced for return states. For
            // example, OrderStatus 2 with ShippingStatus 5 ends with "退货成功".
            actionLL.setVisibility(View.GONE);
            orderStatusTv.setText("订单已完成");

            //退货中：OrderStatus = 2  ShipStatus = 4
            if (t.getShippingStatus() == 4) {
                actionLL.setVisibility(View.GONE);
                orderStatusTv.setText("退货中");
            }

            //退货成功：OrderStatus = 2  ShipStatus = 5
            if (t.getShippingStatus() == 5) {
                actionLL.setVisibility(View.GONE);
                orderStatusTv.setText("退货成功");
            }
        }

        //已关闭：OrderStatus = 3
        if (t.getOrderStatus() == 3) {
            // A closed order has no actions whatever its pay or shipping status.
            actionLL.setVisibility(View.GONE);
            orderStatusTv.setText("订单已关闭");
        }

    }



    /**
     * Horizontal list of the goods in one order. storeId is accepted by its constructor but
     * ignored.
     */
    class PayProItemAdapter extends BaseAdapter {

        /**
         * The order's goods list; getCount reads its size directly, so it must not be null.
         */
        private ArrayList<OrderPro> pros;
        private int parentPosition;
        /**
         * parentPosition is the order's row index in the outer adapter, used in getView to fetch
         * the order again.
         */
        public PayProItemAdapter(ArrayList<OrderPro> pros, int parentPosition) {
            this.pros = pros;
            this.parentPosition = parentPosition;
        }

        public PayProItemAdapter(ArrayList<OrderPro> pros, int parentPosition, String storeId) {
            this(pros, parentPosition);
        }

        @Override
        public int getCount() {
            return pros.size();
        }

        @Override
        public Object getItem(int position) {
            return pros.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no ids of their own, so the position is returned as the id.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call and convertView is ignored, which the
            // SuppressLint silences. Each good therefore starts with no visibility or listener
            // left from another one.
            View view = View.inflate(fragment.getActivity(), R.layout.activity_my_order_item_item_simple, null);
            ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
            TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
            TextView attrTv = (TextView) view.findViewById(R.id.attrTv);
            TextView amountTv = (TextView) view.findViewById(R.id.amountTv);
            TextView numberTv = (TextView) view.findViewById(R.id.numberTv);
            TextView commentTv = (TextView) view.findViewById(R.id.commentTv);
            final OrderPro t = (OrderPro) getItem(position);
            ImageLoaderUtil.displayImage(t.GoodsImage, logoIv);
            nameTv.setText(t.GoodsName);
            // An empty attribute shows as blank text.
            attrTv.setText(StringUtil.isNotEmpty(t.GoodsAttr) ? t.GoodsAttr : "");
            amountTv.setText("￥" + t.GoodsPrice);
            numberTv.setText("×" + t.GoodsNumber);

            // 已完成订单中未评价的商品可评价
            final Order order = (Order) OrderAdapter.this.getItem(parentPosition);
            // The comment button shows only for a completed order (status 2) whose good has
            // CommStatus "0". A completed order whose good has CommStatus "1" hides it.
            commentTv.setVisibility(order.getOrderStatus() == 2 && "0".equals(t.CommStatus) ? View.VISIBLE : View.GONE);
            commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store id comes from the parent order's SupplierId, while the goods ids
                    // come from this OrderPro. The screen is started from the fragment.
                    Intent intent = new Intent(fragment.getActivity(), CommentAddActivity.class);
                    intent.putExtra("store_id", order.SupplierId);
                    intent.putExtra("order_goods_id", t.OrderGoodsId);
                    intent.putExtra("goods_id", t.ProductId);
                    fragment.startActivity(intent);
                }
            });

            return view;
        }
    }
}
