/*
 * Binds each UserLevel row for UserLevelActivity. Each row gets a title, the new rank name, a
 * progress bar comparing the stored PayPoints with the points the level needs, and a button that
 * calls back into the activity's edit with the row position. The constructor casts its context to
 * UserLevelActivity, so the adapter only works when created from that activity.
 */
package com.renveto.ui.userlevel;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.UserLevel;
import com.renveto.sp.CookiesSP;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;

/**
 * 我的代理等级
 */
@Deprecated
public class UserLevelAdapter extends MyBaseAdapter<UserLevel> {
    private UserLevelActivity activity;

    public UserLevelAdapter(Context mContext, List<UserLevel> mData) {
        super(mContext, mData);
        // Throws ClassCastException if the context is any other type.
        activity = (UserLevelActivity) mContext;
    }

    @Override
    public void bindView(XHolder holder, UserLevel t, final int position, View convertView) {
        TextView nameTv = holder.findView(R.id.nameTv);
        TextView tipsTv = holder.findView(x.jseven.R.id.tipsTv);
        TextView editTv = holder.findView(R.id.editTv);
        ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progressBar);

        // Rows are recycled, so progress is reset before it is recomputed.
        progressBar.setProgress(0);

        // The ratio is only read in the else branch. When the points needed are zero, any
        // non-negative balance passes the >= check and never reaches the division result.
        float ratio = TextUtil.formatMoney2Float(CookiesSP.getCookies().getPayPoints()) / TextUtil.formatMoney2Float(t.getPointsNeed());

        if (TextUtil.formatMoney2Float(CookiesSP.getCookies().getPayPoints()) >= TextUtil.formatMoney2Float(t.getPointsNeed())) {
            progressBar.setProgress(100);
        } else {
            // For example, with 10 points against 1000 needed, the ratio is 0.01, which gives 1
            // and is then raised to 2 so a little progress is visible. With 30 points the ratio is
            // 0.03, which shows 3. A zero balance stays at 0.
            int percent = (int) (ratio * 100);
            if (ratio != 0 && percent < 2) {
                percent = 2;
            }
            progressBar.setProgress(percent);
        }

        // The old rank name is preferred; the category name is used when it is empty.
        if (StringUtil.isNotEmpty(t.getRankTypeOldName())) {
            nameTv.setText(t.getRankTypeOldName());
        } else {
            nameTv.setText(t.getCatName());
        }
        tipsTv.setText(t.getRankTypeNewName());
        // Rows whose new rank is "-1" hide both the progress bar and the button, so edit cannot be
        // reached for them.
        if ("-1".equals(t.getRankTypeNew())) {
            progressBar.setVisibility(View.GONE);
            editTv.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.VISIBLE);
        }

        // The listener is set on every bind so a recycled button captures the current row's
        // position.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.edit(position);
            }
        });

    }


    @Override
    public int setResource() {
        return R.layout.activity_my_level_item_game;
    }
}
