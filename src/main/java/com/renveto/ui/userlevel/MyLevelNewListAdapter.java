/*
 * Binds each agent rule row for MyLevelNewListActivity: logo, name, brief and a divider, plus
 * either a reached mark or an action text depending on the user's rank code.
 */
package com.renveto.ui.userlevel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.AgentRules;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;

public class MyLevelNewListAdapter extends MyBaseAdapter<AgentRules> {

    private MyLevelNewListActivity activity;
    private String userType;

    public MyLevelNewListAdapter(Context mContext, List<AgentRules> mData, String userType) {
        super(mContext, mData);
        // The context must be a MyLevelNewListActivity, since this cast fails for any other
        // context.
        activity = (MyLevelNewListActivity) mContext;
        this.userType = userType;
    }

    @Override
    public void bindView(XHolder holder, final AgentRules t, final int position, View convertView) {
        ImageView levelIv = holder.findView(R.id.levelIv);
        TextView nameTv = holder.findView(R.id.nameTv);
        TextView tipsTv = holder.findView(x.jseven.R.id.tipsTv);
        View lineLL = holder.findView(R.id.lineLL);
        ImageView okIv = holder.findView(R.id.okIv);
        TextView editTv = holder.findView(R.id.editTv);

        ImageLoaderUtil.displayImage(t.getRuleLogo(), levelIv);
        nameTv.setText(t.getRankName());
        tipsTv.setText(t.getRuleBrief());
        // The divider under the last row is made invisible, keeping its space, rather than
        // removed.
        lineLL.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        // Ranks whose code is at or below the user's show the check mark and hide the action text,
        // while higher ranks show the text. E.g. user type "50" marks codes 0 and 50 as reached.
        if (Integer.valueOf(userType) >= Integer.valueOf(t.getRankCode())) {
            okIv.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.GONE);
            editTv.setOnClickListener(null);
        } else {
            okIv.setVisibility(View.GONE);
            editTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int setResource() {
        return R.layout.activity_my_level_new_list_item;
    }

}
