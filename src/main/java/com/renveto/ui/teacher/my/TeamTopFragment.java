/*
 * Loads a list of Goods into a pull-to-refresh grid, with an EmptyLayout for the loading, empty
 * and error states. onCreateView reads the team id from the arguments, onActivityCreated wires the
 * views and makes the first request, and pulling down reruns it from page 1. In the test build,
 * req fills the list with 18 local placeholder items. Otherwise Gson parses the server reply into
 * the shared goods list, which the adapter holds directly, so updateLv only has to notify it. Both
 * paths stop the pull indicator through onRefreshComplete.
 */
package com.renveto.ui.teacher.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renveto.MyApplication;
import com.renveto.base.BaseFragment;
import com.renveto.bean.backup.Goods;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

/**
 * 团队Top8老师
 * 
 */
public class TeamTopFragment extends BaseFragment
{
	private String id;// 团队id
	private EmptyLayout emptyLayout;
	private PullToRefreshGridView ptrGv;
	private TeamTopAdapter adapter;
	/**
	 * Current page. req sets it to its argument, and the reply handler uses it to decide whether
	 * to clear the list and which empty feedback to give.
	 */
	private int startpage = 1;
	/**
	 * Shared by reference with the adapter, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Goods> goods = new ArrayList<Goods>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		id = getArguments().getString("id");
		return inflater.inflate(R.layout.activity_teacher_top, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initView();
		req(1, true);
	}

	private void initView()
	{
		// PullToRefreshGridView
		ptrGv = (PullToRefreshGridView) findView(R.id.ptrGv);
		// Only pulling from the top is enabled, so the gesture never reaches the pull-up callback
		// below.
		ptrGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
			{
				req(1, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
			{
				req(++startpage, false);
			}
		});

		// EmptyLayout
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setIcon(R.drawable.empty_icon_collect).setProgressStr("获取数据中...").setMessageStr("暂无相关数据").showButton(false).hide();
	}

	private void req(int start, boolean showDialog)
	{
		// Test builds skip the network and replace the list with 18 empty items, ignoring start
		// and showDialog.
		if (MyApplication.isTestApk)
		{
			goods.clear();
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			goods.add(new Goods());
			updateLv();
		}
		else
		{
			startpage = start;
			// The full loading view is used only for the first load; refreshes rely on the pull
			// indicator and hide the layout.
			if (showDialog)
			{
				emptyLayout.showLoading();// 展开空布局
			}
			else
			{
				emptyLayout.hide();
			}

			Map<String, String> map = new HashMap<String, String>();
			// These query values are fixed strings. start reaches only startpage, which decides
			// how the reply is merged.
			map.put("page", "1");
			map.put("pagesize", "21");
			map.put("sort", "30");
			HttpClientUtil.goods_list(map, new MyHandler(getActivity(), "List")
			{
				@Override
				public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
				{
					super.onOk(resultObject, code, message, list);
					if ("0".equals(code))
					{
						// Page 1 replaces the list; later pages append to it.
						if (startpage == 1)
						{
							goods.clear();
						}
						Gson gson = new Gson();
						for (int i = 0; i < list.length(); i++)
						{
							Goods goodsItem = gson.fromJson(list.optJSONObject(i).toString(), Goods.class);
							goods.add(goodsItem);
						}
						updateLv();
						// An empty first page shows the empty message, while an empty later page
						// only shows a toast and keeps the items already listed.
						if (startpage == 1)
						{
							if (list.length() == 0)
							{
								emptyLayout.showMessage();
							}
							else
							{
								emptyLayout.hide();
							}
						}
						else
						{
							if (list.length() == 0)
							{
								showToast("暂无更多数据");
							}
						}
					}
					else
					{
						// A non-zero code puts the server message into the empty layout, whatever
						// list is loaded.
						emptyLayout.setMessageStr(message).showMessage();
					}
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					// Also stops the indicator here, because replies with a non-zero code never
					// reach updateLv.
					onRefreshComplete();
				}
			});
		}
	}

	private void updateLv()
	{
		// The adapter is created once, on the first update, and wraps goods itself.
		if (adapter == null)
		{
			adapter = new TeamTopAdapter(getActivity(), goods);
			ptrGv.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
		onRefreshComplete();// end 刷新加载
	}

	private void onRefreshComplete()
	{
		// Acts only while the grid shows a refresh, and ends it after 500 ms. new Handler() binds
		// to the calling thread's Looper, so this has to run on a thread that has one.
		if (ptrGv.isRefreshing())
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					ptrGv.onRefreshComplete();
				}
			}, 500);
		}
	}
}
