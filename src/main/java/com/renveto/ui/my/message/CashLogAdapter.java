/*
 * Renders one withdrawal entry per row: the amount inside a fixed caption, the time down to the
 * minute, and a status label whose text and colour depend on Status.
 */
package com.renveto.ui.my.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.CashLog;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.DateUtil;

public class CashLogAdapter extends MyBaseAdapter<CashLog> {
    private Context mContext;

    public CashLogAdapter(Context mContext, List<CashLog> mData) {
        super(mContext, mData);
        this.mContext = mContext;
    }

    @Override
    public void bindView(final XHolder holder, final CashLog t, int position, View convertView) {
        holder.findView(R.id.bgLL);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView timeTv = (TextView) holder.findView(R.id.timeTv);
        TextView valueTv = (TextView) holder.findView(R.id.valueTv);

        // Money is joined into the caption as it stands, with no number formatting.
        nameTv.setText("提现申请" + t.Money + "元");
        timeTv.setText(DateUtil.getStrTime(t.AdddTime, DateUtil.dateFormatYMDHM));

        // Status "1" gives the success label in orange and "2" the failure label in green; any
        // other value, null included, gives the submitted label in grey. Calling equals on the
        // literal keeps a null Status from throwing.
        if ("1".equals(t.Status)) {
            valueTv.setText("提现成功");
            valueTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_orange));
        } else if ("2".equals(t.Status)) {
            valueTv.setText("提现失败");
            valueTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
        } else {
            valueTv.setText("已提交申请");
            valueTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_gray));
        }
    }

    @Override
    public int setResource() {
        // The row layout that holds the nameTv, timeTv and valueTv ids used in bindView.
        return R.layout.activity_my_cash_log_item;
    }

}
