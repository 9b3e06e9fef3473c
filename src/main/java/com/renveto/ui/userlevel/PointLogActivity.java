/*
 * Configures a MMBaseListActivity for the points log. The overrides give the title, the my_points
 * call, PointLog as the row type the base class parses into, no divider and the row layout, and
 * bindView fills each row.
 */
package com.renveto.ui.userlevel;

import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.MMBaseListActivity;
import com.renveto.bean.backup.PointLog;

import x.jseven.util.DateUtil;
import x.jseven.util.StringUtil;

/**
 * 积分记录
 */
public class PointLogActivity extends MMBaseListActivity<PointLog> {
    @Override
    public String setTitleName() {
        return "积分记录";
    }

    @Override
    public boolean setApi4User() {
        return true;
    }

    @Override
    public String setApiStr() {
        return "my_points";
    }

    @Override
    public Class<?> setClazz() {
        return PointLog.class;
    }

    @Override
    public int getDividerHeight() {
        // A height of 0 removes the line between rows.
        return 0;
    }

    @Override
    public void bindView(MMBaseListActivity<PointLog>.XHolder holder, PointLog t, int position, View convertView) {
        TextView nameTv = holder.findView(R.id.nameTv);
        TextView timeTv = holder.findView(R.id.timeTv);
        TextView valueTv = holder.findView(R.id.valueTv);
        TextView resultTv = holder.findView(R.id.resultTv);
        nameTv.setText(t.getChangeDesc());
        timeTv.setText(DateUtil.getStrTime(t.getChangeTime(), DateUtil.dateFormatYMDHM));
        // Rows are bound the same way as in PointListAdapter: empty values show blank, positive
        // values get "+" and red, and zero or negative ones show green, e.g. "-3" shows "-3分".
        if (StringUtil.isNotEmpty(t.getPayPoints())) {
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
