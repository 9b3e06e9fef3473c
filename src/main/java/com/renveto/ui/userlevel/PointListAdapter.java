/*
 * Renders one points log row for PointListFragment: the description, the change time formatted to
 * minutes, and the signed point change.
 */
package com.renveto.ui.userlevel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.PointLog;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.DateUtil;
import x.jseven.util.StringUtil;

public class PointListAdapter extends MyBaseAdapter<PointLog> {
    private Context mContext;

    public PointListAdapter(Context context, List<PointLog> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public void bindView(MyBaseAdapter<PointLog>.XHolder holder, PointLog t, int position, View convertView) {
        TextView nameTv = holder.findView(R.id.nameTv);
        TextView timeTv = holder.findView(R.id.timeTv);
        TextView valueTv = holder.findView(R.id.valueTv);
        TextView resultTv = holder.findView(R.id.resultTv);
        nameTv.setText(t.getChangeDesc());
        timeTv.setText(DateUtil.getStrTime(t.getChangeTime(), DateUtil.dateFormatYMDHM));
        // A missing value shows blank text; otherwise the string is parsed as a float only to pick
        // sign and color, and is displayed as received.
        if (StringUtil.isNotEmpty(t.getPayPoints())) {
            // Positive changes get a plus sign and the red color, e.g. "5" shows "+5分"; zero and
            // negative values show as given in green, e.g. "-3分".
            if (Float.valueOf(t.getPayPoints()) > 0) {
                valueTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
                valueTv.setText("+" + t.getPayPoints() + "分");
            } else {
                valueTv.setText(t.getPayPoints() + "分");
                valueTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
            }
        } else {
            valueTv.setText("");
        }
    }

    @Override
    public int setResource() {
        return R.layout.activity_my_total_list_item1;
    }
}
