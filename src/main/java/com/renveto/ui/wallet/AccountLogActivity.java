/*
 * Lists account balance changes for the "my_money" user API as MyMoney items. It supplies the
 * title, API name, item class, zero divider and row layout to MMBaseListActivity, and binds each
 * row to its description, formatted time and signed amount.
 */
package com.renveto.ui.wallet;

import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.MMBaseListActivity;
import com.renveto.bean.backup.MyMoney;

import x.jseven.util.DateUtil;
import x.jseven.util.StringUtil;

/**
 * 账户明细
 */
public class AccountLogActivity extends MMBaseListActivity<MyMoney> {

    @Override
    public String setTitleName() {
        return "账户明细";
    }

    @Override
    public boolean setApi4User() {
        return true;
    }

    @Override
    public String setApiStr() {
        return "my_money";
    }

    @Override
    public Class<?> setClazz() {
        return MyMoney.class;
    }

    @Override
    public int getDividerHeight() {
        return 0;
    }

    @Override
    public void bindView(XHolder holder, MyMoney t, int position, View convertView) {
        TextView nameTv = holder.findView(R.id.nameTv);
        TextView timeTv = holder.findView(R.id.timeTv);
        TextView valueTv = holder.findView(R.id.valueTv);

        nameTv.setText(t.getChangeDesc());
        timeTv.setText(DateUtil.getStrTime(t.getChangeTime(), "yyyy-MM-dd HH:mm"));
        // An empty amount leaves the value blank. A positive amount turns red with a "+" prefix,
        // so "12.5" shows as "+12.5元". Zero or negative amounts are shown as given in green, for
        // example "-3元". A non-numeric amount makes Float.valueOf throw NumberFormatException.
        if (StringUtil.isNotEmpty(t.getUserMoney())) {
            if (Float.valueOf(t.getUserMoney()) > 0) {
                valueTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
                valueTv.setText("+" + t.getUserMoney() + "元");
            } else {
                valueTv.setText(t.getUserMoney() + "元");
                valueTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
            }
        } else {
            // The text is cleared because a recycled row may still show an earlier amount.
            valueTv.setText("");
        }

    }

    @Override
    public int setResource() {
        return R.layout.activity_my_total_list_item1;
    }
}
