/*
 * Shows a company contact list in one scrolling list. A single CONTACTS_LIST request returns
 * people and departments, which are kept in two lists and drawn by an inner adapter with all
 * people first and all departments after them. The request runs once when the activity is created
 * and again on each pull-down refresh, and an EmptyLayout reports the loading, empty or error
 * state. Tapping a person row opens PeopleDetailActivity and tapping a department opens
 * ContactPeopleListActivity, each receiving the chosen object under the extra key "t".
 */
package com.renveto.ui.home.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renveto.base.BaseFragment;
import com.renveto.bean.Contacts.Department;
import com.renveto.bean.Contacts.Person;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.ViewFinder;
import x.jseven.view.EmptyLayout;
import x.jseven.view.TitleBar;

public class ContactListFragment extends BaseFragment {
    /**
     * Pull-to-refresh container; it is looked up from the host activity's views rather than the
     * fragment's, and only pulling from the top is enabled.
     */
    private PullToRefreshScrollView ptrSv;

    private ContactListAdapter contactListAdapter;
    private ListView listView;

    /**
     * People and departments from the last good response; both are cleared and refilled together,
     * and the adapter reads them directly, so their sizes decide the row count.
     */
    private ArrayList<Person> personList = new ArrayList<>();
    private ArrayList<Department> departmentList = new ArrayList<>();
    private EmptyLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contacts_list, container, false);
        finder = new ViewFinder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initView must run first, because req uses emptyLayout and initView is where it is looked
        // up.
        req();
    }

    private void initView() {
        // The title bar and the refresh container belong to the host activity's layout, so they
        // are found through mActivity.
        titleBar = (TitleBar) mActivity.findView(R.id.contactTitleBar);
        titleBar.setTitle("通讯录");

        findView(R.id.searchLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchListActivity.class);
            }
        });
        ptrSv = (PullToRefreshScrollView) mActivity.findView(R.id.contactsPtrSv);
        ptrSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                req();
            }
        });

        listView = (ListView) findView(R.id.lv);

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setIcon(R.drawable.contacts_icon_bumeng)
                .setProgressStr("获取数据中...")
                .setMessageStr("暂无相关内容")
                .hide();
    }

    /**
     * Shows the loading indicator only when nothing is displayed yet; on a refresh with rows
     * already shown it hides the empty layout so the old rows stay visible until the response
     * arrives.
     */
    private void req() {
        if (personList.size() + departmentList.size() == 0)
            emptyLayout.showLoading();
        else
            emptyLayout.hide();
        HttpClientProxy.with(getContext()).api(API.CONTACTS_LIST)
                .autoTips(false)
                .execute(new MyCallBack() {

                    @Override
                    public void onOk(String data, String code, String message,
                                     JSONObject resultObject) {
                        // On success both lists are replaced rather than appended, so repeated
                        // refreshes never duplicate rows; the empty message is then chosen from
                        // the new sizes.
                        if (isOk()) {
                            departmentList.clear();
                            personList.clear();
                            List<Person> persons = gson.fromJson(getJsonListStr("PersonList"), new TypeToken<List<Person>>() {
                            }.getType());
                            personList.addAll(persons);
                            List<Department> departments = gson.fromJson(getJsonListStr("List"), new TypeToken<List<Department>>() {
                            }.getType());
                            departmentList.addAll(departments);
                            updateLv();
                            if (departmentList.size() + personList.size() == 0)
                                emptyLayout.setMessageStr("暂无成员").showMessage();
                            else
                                emptyLayout.hide();
                        } else {
                            // On failure the old rows are left in place and the server's message
                            // is shown in the empty layout.
                            emptyLayout.setMessageStr(message)
                                    .showMessage();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh spinner once the request has finished.
                        onRefreshComplete();
                    }
                });

    }

    /**
     * Creates and attaches the adapter on the first load and afterwards only notifies it, since it
     * reads personList and departmentList directly.
     */
    protected void updateLv() {
        if (contactListAdapter == null) {
            contactListAdapter = new ContactListAdapter();
            listView.setAdapter(contactListAdapter);
        } else {
            contactListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless a pull-to-refresh is in progress; otherwise the spinner is closed 500 ms
     * later through a posted Handler task.
     */
    public void onRefreshComplete() {
        if (ptrSv != null && ptrSv.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ptrSv.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * Maps one position range onto two lists: positions below personList.size() are people and the
     * rest are departments, offset by that size. With 3 people and 2 departments, getCount is 5
     * and position 4 shows departmentList.get(1).
     */
    class ContactListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return personList.size() + departmentList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getContext(),
                    R.layout.activity_contacts_list_item, null);
            ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
            TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
            if (position < personList.size()) {
                Person person = personList.get(position);
                ImageLoaderUtil.displayImage(person.getAvatar(), logoIv, R.drawable.my_icon_logo_default);
                nameTv.setText(person.getAdminName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PeopleDetailActivity.class);
                        // Reads the person from the current list at click time;
                        // PeopleDetailActivity casts extra "t" back to Person.
                        intent.putExtra("t", personList.get(position));
                        getContext().startActivity(intent);
                    }
                });
            } else {
                // Subtracting the person count turns the list position into a department index;
                // the click handler repeats the same arithmetic when it runs.
                final Department department = departmentList.get(position - personList.size());
                logoIv.setImageResource(R.drawable.contacts_icon_bumeng);
                nameTv.setText(department.getDepartmentName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ContactPeopleListActivity.class);
                        intent.putExtra("t", departmentList.get(position - personList.size()));
                        getContext().startActivity(intent);
                    }
                });
            }
            return view;
        }


    }
}
