/*
 * Loads the orders of one kind (orderType, taken from the fragment arguments) in pages of 20 and
 * shows them in a pull-to-refresh list, filtered by the five status tabs of a TabBar. The tab sets
 * type, and req sends type as sub_type and orderType as order_type. Replies fill the shared orders
 * list, which is cleared on page 1 and appended to on later pages, and one OrderAdapter shows it.
 * Static flags read in onResume reload page 1 for the matching orderType. Cancelling an order or
 * confirming its receipt reloads page 1 when it succeeds.
 */
package com.renveto.ui.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.Order;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.cart.PayActivity;
import com.renveto.view.TabBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.ViewUtil;
import x.jseven.view.EmptyLayout;

/**
 * One order list, filtered by the tab's sub_type and by orderType (0 mine, 1 a friend's), paged 20
 * at a time.
 */
public class OrderFragment extends BaseFragment {
	private PullToRefreshListView ptrLv;
	private OrderAdapter adapter;
	public int type;

	private EmptyLayout emptyLayout;
	private TabBar switchBar;
	private String[] TITLE = new String[] { "全部", "待付款", "待发货", "待收货",
			"已完成" };
	/**
	 * The last page stored by req. It goes back to 1 whenever page 1 loads, even if that page is
	 * empty.
	 */
	private int startpage = 1;
	private ArrayList<Order> orders = new ArrayList<Order>();
	/**
	 * 0:我的订单;1:朋友的订单
	 */
	public int orderType;
	/**
	 * These flags are static, so every instance sees them. Each flag is consumed only by the
	 * fragment whose orderType matches.
	 */
	public static boolean isPayResult;
	public static boolean isPayResult4FriendsOrder;
	public static boolean isPaySuccess;
	/**
	 * When true, the status tab at index 3 is selected at start instead of tab 0.
	 */
	public boolean isFriend4UnConfirm ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle mBundle = getArguments();
		// A missing "type" argument defaults to 0.
		orderType = mBundle.getInt("type", 0);
		isFriend4UnConfirm = mBundle.getBoolean("isfriend", false);
		return inflater.inflate(R.layout.activity_my_order, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// This runs after initView, because switchBar is only assigned there.
		switchBar.select(isFriend4UnConfirm ? 3 : 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the reload, so later resumes don't reload again.
		if (orderType == 0 && isPayResult) {
			isPayResult = false;
			req(1, true);
		}
		if (orderType == 1 && isPayResult4FriendsOrder) {
			isPayResult4FriendsOrder = false;
			req(1, true);
		}
	}

	private void initView() {
		ptrLv = (PullToRefreshListView) findView(R.id.ptrLv);
		ptrLv.getRefreshableView().setDividerHeight(
				ViewUtil.dip2px(getActivity(), 10));
		// BOTH turns on pull-down (reload page 1) and pull-up (next page).
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull reload hides the empty layout instead of showing its loading state.
				req(1, false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one shown; req stores it only once that page
				// comes back with rows, so a failed or empty page is asked for again.
				req(startpage + 1, false);
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_order)
				.setProgressStr("获取数据中...")
				.setMessageStr("暂无相关订单").showButton(false)
				.hide();

		switchBar = (TabBar) findView(R.id.switchBar);
		switchBar.init(TITLE);
		switchBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {
			@Override
			public void onClick(int position) {
				// type changes before req runs, so the new request records the new tab. Replies
				// still pending for the old tab are then dropped.
				type = position;
				req(1, true);
			}
		});

	}

	/**
	 * With showDialog set, the empty layout shows its loading state; otherwise it is hidden.
	 */
	private void req(final int start, final boolean showDialog) {
		if (showDialog) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", start + "");
		map.put("pagesize", "20");
		map.put("sub_type", type + "");
		map.put("order_type", orderType + "");
		// This copy of the tab is taken when the request is sent. It is compared with type when
		// the reply arrives.
		final int reqType = type;

		HttpClientUtil.order_list(map, new MyHandler(getActivity()) {
			@Override
			public void onOk(final JSONObject resultObject, String code,
					String message, JSONArray list) {
				// A reply for a tab left meanwhile is dropped.
				if (reqType != type) {
					return;
				}

				if ("0".equals(code)) {
					// Page 1 is always stored, which resets paging even when page 1 is empty. For
					// example, if page 3 returns no rows, startpage stays 2.
					if (start == 1 || list.length() > 0) {
						startpage = start;
					}

					// Only page 1 replaces the list. Later pages append to the same list object
					// the adapter already holds.
					if (start == 1) {
						orders.clear();
					}

					Gson gson = new Gson();
					for (int i = 0; i < list.length(); i++) {
						// Each row is turned back into a JSON string and parsed by Gson into an
						// Order.
						orders.add(gson.fromJson(list.optJSONObject(i)
								.toString(), Order.class));
					}

					updateLv();
					// The empty message is only for page 1. An empty later page keeps the rows it
					// already has and shows a toast instead.
					if (start == 1) {
						if (list.length() == 0) {
							emptyLayout.setMessageStr("暂无相关订单").showMessage();
						} else {
							emptyLayout.hide();
						}
					} else if (list.length() == 0) {
						showToast("没有更多数据");
					}
				} else if (start > 1) {
					showToast(message);
				} else {
					// A failed first page shows the server message in the empty view.
					emptyLayout.setMessageStr(message).showMessage();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ending the pull indicator here as well covers replies that return before
				// updateLv, such as one that was dropped.
				onRefreshComplete();
			}

		});
	}

	private void updateLv() {
		// The adapter is made once over orders. After that, req changes that same list in place,
		// so a notify is enough.
		if (adapter == null) {
			adapter = new OrderAdapter(OrderFragment.this, orders);
			ptrLv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	private void onRefreshComplete() {
		// The indicator is ended only during a pull, 500 ms later, through a Handler on the
		// calling thread's looper.
		if (ptrLv.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrLv.onRefreshComplete();// 下拉、上拉刷新完毕
				}
			}, 500);
		}
	}

	public void order_cancel(final Order order, int position) {
		DialogUtil.showProgressDialog(getActivity(), "取消中...");

		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", order.OrderId);
		HttpClientUtil.order_cancel(map, new MyHandler(getActivity()) {
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					DialogUtil.showAlertDialog(getActivity(), "取消成功");
					// A successful cancel reloads page 1 of the current tab with the loading view.
					req(1, true);
				} else {
					DialogUtil.showAlertDialog(getActivity(), message);
				}
			}
		});
	}

	public void order_received(final Order order, int position) {
		DialogUtil.showProgressDialog(getActivity(), "确定中...");

		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", order.OrderId);
		HttpClientUtil.order_received(map, new MyHandler(getActivity()) {
			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					DialogUtil.showAlertDialog(getActivity(), "收货成功");
					// A confirmed receipt likewise reloads page 1 so the order moves out of its
					// old status.
					req(1, true);
				} else {
					DialogUtil.showAlertDialog(getActivity(), message);
				}
			}
		});
	}

	public void order_pay(final Order order, int position) {
		// The payment screen gets both the Order object and its id as extras.
		Intent intent = new Intent(getActivity(), PayActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("order_id", order.OrderId);
		startActivity(intent);
	}

}
