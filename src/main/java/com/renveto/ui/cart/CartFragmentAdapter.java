/*
 * Renders the cart as a list of shops, each row holding a nested list of that shop's products with
 * selection, quantity and removal controls. Selection taps write flags into the static
 * CartFragment.cartShops by shop and product index, then send message what=1 through the handler
 * passed in. Quantity changes and removals all go to the owning fragment's cart_modify, and
 * tapping a product row opens its detail page.
 */
package com.renveto.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.CartPro;
import com.renveto.bean.backup.CartShop;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.ui.pro.pro.NumberDialog;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

public class CartFragmentAdapter extends MyBaseAdapter<CartShop> {
	private Context mContext;
	private Handler handler;
	private CartFragment cartFragment;
	/**
	 * The fragment supplies both the context and cart_modify; the handler is what receives the
	 * what=1 selection signal from both checkbox levels.
	 */
	public CartFragmentAdapter(CartFragment cartFragment,
			List<CartShop> mData,Handler handler) {
		super(cartFragment.getContext(), mData);
		this.cartFragment=cartFragment;
		mContext = cartFragment.getContext();
		this.handler = handler;
	}

	@Override
	public void bindView(XHolder holder, final CartShop t, final int position,View convertView) {
		View shopLL = holder.findView(R.id.shopLL);
		ImageView shopCb = (ImageView) holder.findView(R.id.shopCb);
		TextView shopNameTv = (TextView) holder.findView(R.id.shopNameTv);
		TextView shopTipsTv = (TextView) holder.findView(R.id.shopTipsTv);
		MyListView listView = (MyListView) holder.findView(R.id.listview);
		View shopTipsLL = holder.findView(R.id.shopTipsLL);
		TextView taxAndFeeTv=(TextView) holder.findView(R.id.taxAndFeeTv);
		TextView totalTv=(TextView) holder.findView(R.id.totalTv);
		if (StringUtil.isNotEmpty(t.ShipForFree)) {
			shopTipsTv.setText(t.ShipForFree);
			shopTipsTv.setVisibility(View.VISIBLE);
		} else {
			shopTipsTv.setVisibility(View.GONE);
		}
		// Image level 1 draws the checked state and 0 the unchecked one, the same mapping used for
		// product checkboxes.
		shopCb.setImageLevel(t.isSelect() ? 1 : 0);
		shopCb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new state is the opposite of the shop's flag and is written to every product
				// of the shop found at this position in CartFragment.cartShops, so that list must
				// be in the same order as this adapter's data; e.g. tapping an unselected shop
				// with three products marks all three selected.
				boolean result=t.isSelect()?false:true;
				for (int i = 0; i < CartFragment.cartShops.get(position).getPros().size(); i++) {
					CartFragment.cartShops.get(position).getPros().get(i).setSelect(result);
				}
				Message msg=new Message();
				msg.what=1;
				// dispatchMessage calls the handler's handling code immediately on the current
				// thread instead of queuing the message.
				handler.dispatchMessage(msg);
			}
		});
		shopNameTv.setText(t.SupplierName);
		shopLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// A fresh child adapter is built on every bind; the shop index goes with it so product
		// taps can reach the same shop in the static list.
		listView.setAdapter(new CartProItemAdapter(t.getPros(),position));
	}

	@Override
	public int setResource() {
		return R.layout.activity_cart_item;
	}

	/**
	 * Lists one shop's products; it reads from the list it was given but writes selection through
	 * CartFragment.cartShops at parentPosition.
	 */
	class CartProItemAdapter extends BaseAdapter {
		private ArrayList<CartPro> pros;
		private int parentPosition;
		
		public CartProItemAdapter(ArrayList<CartPro> pros,int parentPosition) {
			this.pros = pros;
			this.parentPosition=parentPosition;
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
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row instead of reusing convertView, so every listener below
			// captures only this call's position and item.
			View view = View.inflate(mContext, R.layout.activity_cart_item_item,null);
			final ImageView proCb = (ImageView) view.findViewById(R.id.proCb);
			final ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
			final TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
			final TextView attrTv = (TextView) view.findViewById(R.id.attrTv);
			final TextView amontTv = (TextView) view.findViewById(R.id.amontTv);
			final TextView numberTv = (TextView) view.findViewById(R.id.numberTv);
			final TextView subTv = (TextView) view.findViewById(R.id.subTv);
			final TextView addTv = (TextView) view.findViewById(R.id.addTv);
			final ImageView delIv=(ImageView) view.findViewById(R.id.delIv);
			// With the delete icon hidden, removal is reached by long press, by the minus button
			// at quantity one, or by the number dialog.
			delIv.setVisibility(View.GONE);
			final CartPro t = (CartPro) getItem(position);
			proCb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean result=t.isSelect()?false:true;
					// The flag is computed from t but stored by shop and product index in the
					// static list, then the handler is signalled as for the shop checkbox.
					CartFragment.cartShops.get(parentPosition).getPros().get(position).setSelect(result);
					Message msg = new Message();
					msg.what = 1;
					handler.dispatchMessage(msg);
				}
			});
			ImageLoaderUtil.displayImage(t.GoodsImage, logoIv);
			proCb.setImageLevel(t.isSelect() ? 1 : 0);
			nameTv.setText(t.GoodsName);
			attrTv.setText(StringUtil.isNotEmpty(t.GoodsAttr)? t.GoodsAttr:"");
			amontTv.setText("￥" + t.getGoodsPrice());
			numberTv.setText(t.getGoodsNumber() + "");
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GoodsDetailActivity.launch(mContext, t.GoodsId);
				}
			});
			delIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogUtil.showConfirmDialog(mContext, "移除\"" + t.GoodsName + "\"?", new DialogUtil.OnConfirmClickListener() {
						
						@Override
						public void onOkClick() {
							cartFragment.cart_modify(t, 0);
						}
						
						@Override
						public void onCancelClick() {}
					});
				}
			});
			// Returning true consumes the long press, so the row's click that opens the detail
			// page does not also fire.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					DialogUtil.showConfirmDialog(mContext, "移除\"" + t.GoodsName + "\"?", new DialogUtil.OnConfirmClickListener() {
						
						@Override
						public void onOkClick() {
							cartFragment.cart_modify(t, 0);
						}
						
						@Override
						public void onCancelClick() {}
					});
					return true;
				}
			});
			subTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// At quantity one or below, minus asks to remove the item with cart_modify(t,
					// 0) instead of stepping down; e.g. 3 leads to cart_modify(t, 2), while 1
					// opens the confirm dialog.
					if (t.getGoodsNumber() <= 1) {
						DialogUtil.showConfirmDialog(mContext, "移除\"" + t.GoodsName + "\"?", new DialogUtil.OnConfirmClickListener() {
							
							@Override
							public void onOkClick() {
								cartFragment.cart_modify(t, 0);
							}
							
							@Override
							public void onCancelClick() {}
						});
					} else {
						cartFragment.cart_modify(t, t.getGoodsNumber() - 1);
					}
				}
			});
			addTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No upper bound is checked here; any limit is left to cart_modify.
					cartFragment.cart_modify(t, t.getGoodsNumber() + 1);
				}
			});
			numberTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog opens on the current quantity and its result goes to cart_modify
					// unchanged.
					NumberDialog.getInstance(mContext).initNumberDialog(t.getGoodsNumber(), new NumberDialog.OnNumberListener() {
						
						@Override
						public void onNumberResult(int number) {
							cartFragment.cart_modify(t, number);
							// Focus moves to the plus button before the soft keyboard is hidden;
							// the cast requires the fragment's activity to be a BaseActivity.
							addTv.requestFocus();
							((BaseActivity)cartFragment.getActivity()).hideSoftInput();
						}
					});
				}
			});
			return view;
		}
	}
}
