/*
 * A bottom sheet for choosing one product variant and a quantity of a goods item, then adding it
 * to the cart or buying it. showAttrDialog builds a fresh dialog on each call, but the shared
 * singleton holds the current selection (sku, number), which the dialog's controls change. Every
 * change of selection or quantity reruns one update routine, which refreshes the sheet and reports
 * price and summary text to the listener. Cart and buy close the sheet and hand over the variant
 * and quantity only when a variant is selected. The static attrName and price helpers are also
 * used by the goods detail screen.
 */
package com.renveto.ui.pro.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gaj100.app.android.R;
import com.renveto.bean.backup.Goods;
import com.renveto.bean.backup.GoodsProduct;

import java.util.ArrayList;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.StringUtil;

/**
 * 选择商品规格（产品）和数量，然后加入购物车或立即购买
 */
public class AttrDialog {

	/**
	 * onAttrResult also fires once while the dialog is being opened, before it is shown, with the
	 * default selection.
	 */
	public interface OnAttrListener {
		/** 选择变化：价格、已选提示 */
		public void onAttrResult(String amountStr, String attrTips);

		public void onCart(GoodsProduct sku, int num);

		public void onBuy(GoodsProduct sku, int num);
	}

	/**
	 * One shared instance, so sku and number belong to whichever dialog was opened last.
	 */
	private static AttrDialog instance;

	private Dialog dialog;
	private Context dialogContext;// 对话框所在页面
	private GoodsProduct sku;// 当前选中的产品
	private int number = 1;// 购买数量

	public static AttrDialog getInstance() {
		if (instance == null) {
			instance = new AttrDialog();
		}
		return instance;
	}

	/** 当前选中的产品，没有可选产品时为 null */
	public GoodsProduct getSku() {
		return sku;
	}

	/** 规格文字，如 "5kg,黄"；没有规格时为 "默认" */
	public static String attrName(GoodsProduct p) {
		String attr = p.getGoodsAttr();
		return StringUtil.isEmpty(attr) ? "默认" : attr;
	}

	public static String price(float price) {
		// Always two decimals after a yuan sign; for example, 12.5 becomes "¥12.50".
		return "¥" + String.format("%.2f", price);
	}

	public void showAttrDialog(final Context context, Goods goods, final OnAttrListener listener) {
		// 同一页面上还开着的先关掉；别的页面的不再管
		if (dialog != null && dialog.isShowing() && dialogContext == context) {
			dialog.dismiss();
		}
		// References are dropped even when the old dialog belongs to another page or is still
		// open, so from here on only the new dialog is tracked.
		dialog = null;
		dialogContext = null;
		final Dialog dlg = new Dialog(context, R.style.menuDialog);
		View view = View.inflate(context, R.layout.dialog_goods_attr, null);
		ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
		TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
		final TextView priceTv = (TextView) view.findViewById(R.id.priceTv);
		final TextView stockTv = (TextView) view.findViewById(R.id.stockTv);
		final TextView attrTipsTv = (TextView) view.findViewById(R.id.attrTipsTv);
		RadioGroup productRg = (RadioGroup) view.findViewById(R.id.productRg);
		final TextView numberTv = (TextView) view.findViewById(R.id.numberTv);

		ImageLoaderUtil.displayImage(goods.getGoodsImage(), logoIv, R.drawable.ic_launcher);
		nameTv.setText(goods.getGoodsName());

		final ArrayList<GoodsProduct> products = goods.getListA();
		// 默认选第一个有货的产品
		sku = null;
		number = 1;
		for (GoodsProduct p : products) {
			if (p.getStockNumber() > 0) {
				sku = p;
				break;
			}
		}

		final Runnable update = new Runnable() {
			@Override
			public void run() {
				String amountStr;
				String attrTips;
				if (sku == null) {
					// With nothing in stock, the first variant's price is still shown, or empty
					// text when the goods has no variants at all.
					amountStr = products.isEmpty() ? "" : price(products.get(0).getUserPrice());
					attrTips = "暂时缺货";
					stockTv.setText("库存：0");
				} else {
					amountStr = price(sku.getUserPrice());
					attrTips = "已选：" + attrName(sku) + " ×" + number;
					stockTv.setText("库存：" + sku.getStockNumber());
				}
				priceTv.setText(amountStr);
				attrTipsTv.setText(attrTips);
				numberTv.setText(String.valueOf(number));
				if (listener != null) {
					listener.onAttrResult(amountStr, attrTips);
				}
			}
		};

		productRg.removeAllViews();
		for (int i = 0; i < products.size(); i++) {
			GoodsProduct p = products.get(i);
			RadioButton rb = new RadioButton(context);
			// Ids i+1 give each button a distinct positive id for the check listener to look up;
			// the tag carries the variant so the listener can recover it.
			rb.setId(i + 1);
			rb.setTag(p);
			rb.setText(attrName(p) + "  " + price(p.getUserPrice()) + (p.getStockNumber() > 0 ? "" : "（缺货）"));
			// Out-of-stock variants are disabled, so they can't be selected.
			rb.setEnabled(p.getStockNumber() > 0);
			rb.setPadding(rb.getPaddingLeft(), 12, 0, 12);
			productRg.addView(rb, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The default button is checked before the change listener is attached below, so this
			// fires no callback; the update.run() before show covers the initial state.
			if (p == sku) {
				rb.setChecked(true);
			}
		}
		productRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View rb = group.findViewById(checkedId);
				if (rb != null) {
					sku = (GoodsProduct) rb.getTag();
					// 换产品后数量不超过其库存
					number = Math.max(1, Math.min(number, sku.getStockNumber()));
					update.run();
				}
			}
		});

		view.findViewById(R.id.minusTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity never drops below 1.
				if (number > 1) {
					number--;
					update.run();
				}
			}
		});
		view.findViewById(R.id.plusTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sku == null) {
					return;
				}
				// Plus is capped at the selected variant's stock: with stock 3 and quantity 3, a
				// tap shows the stock toast instead.
				if (number < sku.getStockNumber()) {
					number++;
					update.run();
				} else {
					Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
				}
			}
		});
		view.findViewById(R.id.closeTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		view.findViewById(R.id.cartBt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With sku null (nothing in stock), check only shows a toast and the sheet stays
				// open; the buy button behaves the same way.
				if (check(context)) {
					dlg.dismiss();
					if (listener != null) {
						listener.onCart(sku, number);
					}
				}
			}
		});
		view.findViewById(R.id.buyBt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check(context)) {
					dlg.dismiss();
					if (listener != null) {
						listener.onBuy(sku, number);
					}
				}
			}
		});

		dlg.setContentView(view);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dlg.getWindow().setAttributes(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// 不留住已关掉的对话框和它的页面
				if (dialog == d) {
					dialog = null;
					dialogContext = null;
				}
			}
		});
		// Tracked before show so a later open on the same page can dismiss it.
		dialog = dlg;
		dialogContext = context;
		// Runs once before showing, so the sheet and the listener start from the default
		// selection.
		update.run();
		dlg.show();
	}

	private boolean check(Context context) {
		if (sku == null) {
			Toast.makeText(context, "该商品暂时缺货", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
