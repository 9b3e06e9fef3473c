/*
 * Lists the user's bound bank cards and Alipay accounts returned by bank_card_list, and lets the
 * user add or delete one or, in select mode, pick one for withdrawal. The isSelect flag from the
 * launching intent changes the title and makes CardListAdapter attach a tap handler that opens
 * WithdrawActivity with the card id and closes this screen. The list is fetched in onCreate and
 * again in every onResume, so coming back from an add form reloads it. The cards list is shared
 * with the adapter, which shows changes after notifyDataSetChanged.
 */
package com.renveto.ui.wallet.card;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.AliAndBank;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.wallet.withdraw.WithdrawActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.view.EmptyLayout;

public class CardListActivity extends BaseActivity {
	private ListView lv;
	private EmptyLayout emptyLayout;
	private CardListAdapter adapter;
	private ArrayList<AliAndBank> cards = new ArrayList<AliAndBank>();
	/**
	 * Public because CardListAdapter reads it while binding each row.
	 */
	public boolean isSelect;

	/**Starts the card list*/
	public static void launch(Context activity, boolean isSelect) {
		Intent intent = new Intent(activity, CardListActivity.class);
		intent.putExtra("isSelect", isSelect);
		activity.startActivity(intent);
	}
	
	/**Called when the Activity is created*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_card_list);
		isSelect = getIntent().getBooleanExtra("isSelect", false);
		initView();
		// onResume runs right after onCreate, so a first start sends two list requests.
		req(true);
	}
	
	/** *Called after onStart()*/
	@Override
	protected void onResume() {
		super.onResume();
		req(true);
	}
	
	/**Click the title bar on the right - add a bank card or an Alipay account*/
	public void addCard(){
		DialogUtil.showListDialog(mContext, new String[] { "银行卡", "支付宝" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens the bank-card form and any other item opens the Alipay form.
				startActivity(which == 0 ? AddBankCardActivity.class : AddAlipayActivity.class);
			}
		});
	}
	
	// editorial cards
	public void editCard(int position){
		
	}
	
	// To choose an operation to withdraw cash account
	public void gotoWithdraw(int position) {
		// position indexes cards as the adapter bound it, so it must match the current list
		// contents.
		String cardId = cards.get(position).getCardId();
		Intent intent = new Intent(mContext, WithdrawActivity.class);
		intent.putExtra("id", cardId);
		startActivity(intent);
		finish();
	}

	/**initView view interface*/
	private void initView() {
		setTitle("返回", isSelect?"选择提现账户":"我的账户");
		titleBar.setTitleRight("新增")
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addCard();
				}
			});
		lv = (ListView)findView(R.id.lv);
		emptyLayout = (EmptyLayout)findView(R.id.emptyLayout);
		// The empty view starts hidden, and its button opens the same add chooser as the title
		// bar's right item.
		emptyLayout
			.setIcon(R.drawable.mine_wodeqianbao_ic_no_bangdingyinhangka)
			.setProgressStr("获取账户列表中...")
			.setMessageStr("您目前还没有添加银行卡")
			.setButtonStr("立即绑定")
			.showButton(true)
			.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addCard();
				}
			})
			.hide();
	}

	/**Request data from the server*/
	private void req(boolean show) {
		// Passing false skips the loading state, so the rows already shown stay visible while the
		// list refreshes.
		if(show) emptyLayout.showLoading();
		HttpClientUtil.bank_card_list(new HashMap<String, String>(), new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if("0".equals(code)){
					// The list is cleared and refilled in place rather than replaced, because the
					// adapter holds this same list object.
					cards.clear();
					for (int i = 0; i < list.length(); i++) {
						JSONObject o = list.optJSONObject(i);
						AliAndBank aliAndBank = new Gson().fromJson(o.toString(), AliAndBank.class);
						cards.add(aliAndBank);
					}
					updateLv();
					
					// Example: an empty array clears cards, updateLv shows the message with its
					// button, and this branch then sets the no-card text again.
					if(list.length()==0){
						emptyLayout
							.setMessageStr("您目前还没有添加银行卡")
							.showMessage();
					}
					else{
						emptyLayout.hide();
					}
				}
				else{
					// A failing code shows the server message in the empty view, while the cards
					// already in the list are left unchanged.
					emptyLayout
						.setMessageStr(message)
						.showMessage();
				}
			}
		});
	}

	/**Update view*/
	private void updateLv() {
		if(cards==null || cards.size()==0){
			emptyLayout.showButton(true).showMessage();
		}
		// The adapter is built on the first successful load; later loads only notify it.
		if(adapter==null){
			adapter = new CardListAdapter(mContext, cards);
			lv.setAdapter(adapter);
		}
		else{
			adapter.notifyDataSetChanged();
		}
	}

	// delete cards
	protected void delete(final int position) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("card_id", cards.get(position).getCardId());
		HttpClientUtil.bank_card_delete(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray resultArray) {
				super.onOk(resultObject, code, message, resultArray);
				// The server message is shown for both success and failure; only code "0" changes
				// the list.
				DialogUtil.showAlertDialog(mContext, message);
				if("0".equals(code)){
					// The index captured at the long press is removed locally; the list is not
					// reloaded from the server. Removing the last one shows the empty view.
					cards.remove(position);
					adapter.notifyDataSetChanged();
					if(cards.size()==0){
						emptyLayout.setMessageStr("您目前还没有添加银行卡").showMessage();
					}
				}
			}
		});
	}
	
	/**Activity回传*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK reloads the list without the loading view.
		if(requestCode==1 && RESULT_OK==resultCode){//add the card
			req(false);
		}
	}
}
