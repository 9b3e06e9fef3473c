/*
 * Binds each AliAndBank entry to a card-styled row showing the bank name, the masked holder name
 * and the masked number, all in white on the bank-card background for every entry. Row taps
 * (select mode only) and long presses call back into CardListActivity, so the adapter must be
 * created with that activity as its context.
 */
package com.renveto.ui.wallet.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.AliAndBank;

import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.util.DialogUtil;
import x.jseven.util.TextUtil;

public class CardListAdapter extends MyBaseAdapter<AliAndBank>{
	private CardListActivity cardListActivity;
	
	public CardListAdapter(Context mContext, List<AliAndBank> mData) {
		super(mContext, mData);
		// Any context other than a CardListActivity makes this cast throw ClassCastException.
		cardListActivity = (CardListActivity)mContext;
	}

	@Override
	public void bindView(XHolder holder, final AliAndBank t, final int position, View convertView) {
		View bgLL = holder.findView(R.id.bgLL);
		ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
		TextView nameTv = (TextView) holder.findView(R.id.nameTv);
		TextView idTv = (TextView) holder.findView(R.id.idTv);
		TextView usernameTv = (TextView) holder.findView(R.id.usernameTv);
		int textcolor_bank = cardListActivity.getResources().getColor(x.jseven.R.color.textcolor_white);
		int textcolor_money = cardListActivity.getResources().getColor(x.jseven.R.color.textcolor_gray_dark);
		// The logo is hidden on every row, so no per-bank image is shown.
		logoIv.setVisibility(View.GONE);
		nameTv.setText(t.getBankName());
		usernameTv.setText(TextUtil.hideName(t.getRealName()));
		idTv.setText(TextUtil.hideBankId(t.getBankNo()));
		bgLL.setBackgroundResource(R.drawable.mine_wodeqianbao_bg_yinhangka);
		nameTv.setTextColor(textcolor_bank);
		idTv.setTextColor(textcolor_bank);
		usernameTv.setTextColor(textcolor_bank);
		
		// Outside select mode no click listener is set here, so a tap does nothing.
		if (cardListActivity.isSelect) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cardListActivity.gotoWithdraw(position);
				}
			});
		}
		// A long press asks to delete the named bank; OK passes the bound position to delete,
		// which removes that index once the server returns code "0". Returning true consumes the
		// press.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogUtil.showAlertDialog(cardListActivity, "删除"+t.getBankName()+"?",new DialogUtil.OnConfirmClickListener() {
					@Override
					public void onOkClick() {
						cardListActivity.delete(position);
					}
					@Override
					public void onCancelClick() {
					}
				});
				return true;
			}
		});
	}

	@Override
	public int setResource() {
		return R.layout.activity_wallet_card_list_item;
	}
}
