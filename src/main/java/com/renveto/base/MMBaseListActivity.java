/*
 * Base for paged list screens on the old API. It requests page 1 on create, pull-down reloads page
 * 1 and pull-up asks for the next page, each as a map with apic, page and pagesize. Results arrive
 * in MyHandler.onOk, where each list entry is converted by gson into the subclass's item class and
 * appended to data. The inner adapter renders data through bindView with a per-row XHolder, and
 * the empty layout and pull mode follow what has been loaded.
 */
package com.renveto.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.view.EmptyLayout;

/**
 * 旧接口分页列表页：子类给出标题、接口名、条目类和条目布局，在 bindView 中绑定
 */
public abstract class MMBaseListActivity<T> extends BaseActivity {

	/**
	 * Sent to the server as pagesize and also used as the threshold for detecting the last page.
	 */
	private static final int PAGE_SIZE = 20;

	private PullToRefreshListView ptrLv;
	private EmptyLayout emptyLayout;
	private List<T> data = new ArrayList<T>();
	private BaseAdapter adapter;
	/**
	 * Last page loaded successfully. It is only updated in onOk when the server returns code "0",
	 * so a failed pull-up asks for the same next page again.
	 */
	private int page = 1;

	/** 标题 */
	public abstract String setTitleName();

	/** 是否带上登录用户参数 */
	public abstract boolean setApi4User();

	/** 接口名（apic） */
	public abstract String setApiStr();

	/** 列表条目的类 */
	public abstract Class<?> setClazz();

	public abstract int getDividerHeight();

	public abstract void bindView(XHolder holder, T t, int position, View convertView);

	/** 条目布局 */
	public abstract int setResource();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mm_base_list);
		setTitle("返回", setTitleName());

		emptyLayout = findView(R.id.mmEmptyLayout);
		emptyLayout.setMessageStr("暂无记录");
		ptrLv = findView(R.id.mmPtrLv);
		ptrLv.getRefreshableView().setDividerHeight(getDividerHeight());
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				XHolder holder;
				// Rows are inflated once and reuse their XHolder through the view tag, so bindView
				// must set every field it uses on each call.
				if (convertView == null) {
					convertView = View.inflate(mContext, setResource(), null);
					holder = new XHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (XHolder) convertView.getTag();
				}
				bindView(holder, data.get(position), position, convertView);
				return convertView;
			}
		};
		ptrLv.setAdapter(adapter);
		// Starts with both directions enabled; onOk narrows it to pull-down only once a short page
		// arrives.
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				req(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the page after the last loaded one.
				req(page + 1);
			}
		});
		req(1);
	}

	private void req(final int reqPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("apic", setApiStr());
		map.put("page", String.valueOf(reqPage));
		map.put("pagesize", String.valueOf(PAGE_SIZE));
		if (setApi4User()) {
			HttpClientUtil.putUserParams(map);
		}
		HttpClientUtil.base_req(map, new MyHandler(mContext) {
			@Override
			@SuppressWarnings("unchecked")
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				// A non-zero Error code shows the server message and leaves data, page and mode
				// unchanged; onFinish still ends the refresh.
				if (!"0".equals(code)) {
					showToast(message);
					return;
				}
				// Clearing waits until page 1 has actually arrived, so a failed refresh keeps the
				// old rows on screen.
				if (reqPage == 1) {
					data.clear();
				}
				page = reqPage;
				// A response without the list key counts as an empty page.
				int count = list == null ? 0 : list.length();
				for (int i = 0; i < count; i++) {
					// setClazz must return the class of T, because this cast is unchecked.
					data.add((T) gson.fromJson(list.optJSONObject(i).toString(), setClazz()));
				}
				// 不满一页即已到底
				ptrLv.setMode(count < PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
				adapter.notifyDataSetChanged();
				// The empty message shows only when no rows are loaded at all, not when a later
				// page comes back empty.
				if (data.isEmpty()) {
					emptyLayout.showMessage();
				} else {
					emptyLayout.hide();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the pull indicator always
				// stops.
				ptrLv.onRefreshComplete();
			}
		});
	}

	/**
	 * 条目的 view 缓存
	 */
	public class XHolder {

		private View view;
		/**
		 * Caches views by id, so findViewById runs once per id for each row.
		 */
		private SparseArray<View> holders = new SparseArray<View>();

		public XHolder(View view) {
			this.view = view;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V findView(int id) {
			// An id that is not found caches null and is looked up again next time.
			View v = holders.get(id);
			if (v == null) {
				v = view.findViewById(id);
				holders.put(id, v);
			}
			return (V) v;
		}
	}
}
