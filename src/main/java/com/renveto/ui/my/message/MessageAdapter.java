/*
 * Fills each message row with the title, the time down to the minute and the description, and
 * makes the whole row open a web page for that message.
 */
package com.renveto.ui.my.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Message;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.base.WebActivity;
import x.jseven.util.DateUtil;
import x.jseven.util.StringUtil;

public class MessageAdapter extends MyBaseAdapter<Message> {
    public Context mContext;

    public MessageAdapter(Context mContext, List<Message> mData) {
        super(mContext, mData);
        this.mContext = mContext;
    }

    @Override
    public void bindView(final XHolder holder, final Message t, int position, View convertView) {
        final ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView nameTv = (TextView) holder.findView(R.id.nameTv);
        TextView timeTv = (TextView) holder.findView(R.id.timeTv);
        TextView contentTv = (TextView) holder.findView(R.id.contentTv);

        nameTv.setText(t.Title);
        timeTv.setText(DateUtil.getStrTime(t.AddTime, DateUtil.dateFormatYMDHM));
        contentTv.setText(t.MsgDesc);

        // The listener is set again on every bind, so a recycled row opens the message it now
        // shows, not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty Link is opened first; otherwise MsgUrl is opened without any check.
                if (StringUtil.isNotEmpty(t.Link)){
                    WebActivity.launch(mContext, "详情", t.Link);
                }else{
                    WebActivity.launch(mContext, "详情", t.MsgUrl);
                }
            }
        });
    }

    @Override
    public int setResource() {
        // The row layout that holds the nameTv, timeTv and contentTv ids looked up in bindView.
        return R.layout.activity_my_message_item;
    }

}
