/*
 * Shows the workbench tab: a list of FindItem entries loaded from the server, with an EmptyLayout
 * for the loading and error states. Each resume (onResume or onClickResume) calls getItemList. If
 * nothing has loaded yet, it first draws any result already cached on MainActivity, then always
 * sends find_list. A reply with code "0" goes through initFindItems, which sets the unread badge,
 * refills findItems and calls updateLv; failures show a retry message. findItems is the same list
 * object held by FindAdapter, so it is refilled in place and the adapter is then notified. The
 * toFind methods are the navigation targets for adapter rows and clicks, and each is gated by the
 * login check.
 */
package com.renveto.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.bean.backup.FindItem;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.MainActivity;
import com.renveto.ui.find.share.ShareTabActivity;
import com.renveto.ui.my.MyShareActivity;
import com.renveto.ui.my.message.MyWebActivity;
import com.renveto.ui.teacher.TeacherListActivity;
import com.renveto.ui.teacher.my.MyTeamTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.StringUtil;
import x.jseven.view.EmptyLayout;
import x.jseven.view.TitleBar;

public class FindFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable{

	private FindAdapter mFindAdapter;
	private ListView mListView;

	/**
	 * Set once a non-empty list has been shown; after that the result cached on MainActivity is no
	 * longer used.
	 */
	private boolean initSuccess = false;

	private ArrayList<FindItem> findItems = new ArrayList<FindItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_find, container, false);
	}

	private  EmptyLayout emptyLayout;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onClickResume() {
		super.onClickResume();
		getItemList();
	}

	@Override
	public void onResume() {
		super.onResume();
		getItemList();
		if(MainActivity.currentIndex==2){
		}
	}

	private void initView() {
		// The title bar is found on the host activity, not in this fragment's own view.
		titleBar = (TitleBar)mActivity.findView(R.id.findTitleBar);
		titleBar.setTitle("工作台");

		mListView= (ListView) findView(R.id.mListView);
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout4Find);
		emptyLayout.emptyLayout.setBackgroundColor(getResources().getColor(R.color.bg_white));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The three fixed item ids lead to the same targets as item types 2, 3 and 4 in
		// FindAdapter.
		switch (v.getId()) {
			case R.id.itemLayout01_find:
				toFind2();
				break;
			case R.id.itemLayout02_find:
				toFind3();
				break;
			case R.id.itemLayout03_find:
				toFind4();
				break;
			default:
				break;
		}
	}


	private void getItemList() {
        // Only the first branch that applies runs, and the network request below is sent in every
        // case, so cached or old items stay visible until the reply arrives.
        if (!initSuccess&&((MainActivity)mActivity).findResultObject!=null){
            initFindItems(((MainActivity)mActivity).findResultObject);
        }else if(findItems ==null|| findItems.size()==0) {
            emptyLayout.setProgressStr("数据加载中...").showLoading();
        }else{
			emptyLayout.hide();
		}

		Map<String, String> map = new HashMap<String, String>();
		HttpClientUtil.find_list(map, new MyHandler(mActivity) {

			@Override
			public void onOk(JSONObject resultObject, String code,
					String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				// Any code other than "0" shows the error state, even when items from an earlier
				// load are on screen.
				if ("0".equals(code)) {
                    initFindItems(resultObject);
				} else {
					setEmptyError();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				setEmptyError();
			}

		});
	}

    private void initFindItems(JSONObject resultObject){
        int redDot = 0;
        try {
            // optString gives "" when RedDot is absent, and valueOf("") throws, so a missing or
            // non-numeric value leaves the badge at 0.
            redDot = Integer.valueOf(resultObject.optString("RedDot"));
        } catch (Exception e) {
        }
        ((MainActivity)mActivity).setUnReadView(redDot);

        // Cleared in place rather than replaced, because the adapter keeps a reference to this
        // same list.
        findItems.clear();
        JSONArray itemList = resultObject.optJSONArray("List");
        for (int i = 0; i < itemList.length(); i++) {
            findItems.add(new Gson().fromJson(itemList.optJSONObject(i).toString(), FindItem.class));
        }
        updateLv();
    }

	private void setEmptyError() {
		// The retry button simply reruns getItemList, which shows the loading state again when the
		// list is empty.
		emptyLayout.setIcon(R.drawable.ic_launcher)
			.setMessageStr("数据加载失败").setButtonStr("点击重新加载")
			.showButton(true).setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getItemList();
				}
			}).showMessage();
	}

	private void updateLv() {
		// An empty list shows the error message, but the adapter is still created or notified
		// below.
		if (findItems != null && findItems.size() > 0) {
			initSuccess = true;
			emptyLayout.hide();
		} else {
			setEmptyError();
		}
		// The adapter is created once, on the first load; later loads only notify it of the new
		// contents of findItems.
		if (mFindAdapter == null) {
			mFindAdapter = new FindAdapter(mActivity, findItems, FindFragment.this);
			mListView.setAdapter(mFindAdapter);
		} else {
			mFindAdapter.notifyDataSetChanged();
		}
	}

	// ===========item操作区============

	/** 跳转webview */
	public void toFindUrl(String baseUrl) {
	    if (((BaseActivity)mActivity).isLogin2LoginActivity()){
		// The user id and temp key are appended as query parameters; for example, a base "B", user
		// "U" and key "K" give "B?uid=U&key=K".
		String url=baseUrl+"?uid="+CookiesSP.getCookies().getUserid()+"&key="+CookiesSP.getCookies().getTempmd5();
		MyWebActivity.launch(mActivity, "", url);
        }
	}

	public void toFind2() {
	    if (((BaseActivity)mActivity).isLogin2LoginActivity()) {
			startActivity(ShareTabActivity.class);
		}
	}

	public void toFind3() {
	    if (((BaseActivity)mActivity).isLogin2LoginActivity()) {
		// A tribe id that is non-empty and not "0" opens the team tabs for that id. Otherwise the
		// teacher list opens, with "can" true only when getCanBecomeLeader is "1".
		if (StringUtil.isNotEmpty(CookiesSP.getCookies().getTribeId())&&!"0".equals(CookiesSP.getCookies().getTribeId())) {
			Intent intent = new Intent(mActivity, MyTeamTabActivity.class);
			intent.putExtra("id", CookiesSP.getCookies().getTribeId());
			mActivity.startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity, TeacherListActivity.class);
			intent.putExtra("can", "1".equals(CookiesSP.getCookies().getCanBecomeLeader()));
			mActivity.startActivity(intent);
		}
	    }
	}

	public void toFind4() {
	    if (((BaseActivity)mActivity).isLogin2LoginActivity()) {
			startActivity(MyShareActivity.class);
		}
	}

}
