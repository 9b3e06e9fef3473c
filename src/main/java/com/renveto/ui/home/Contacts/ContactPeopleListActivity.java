/*
 * Lists the people of one department without any network request. The Department passed under
 * extra "t" supplies the title and its person list, which is copied into personList and shown by
 * PersonAdapter. Tapping a row opens PeopleDetailActivity with that Person under the same key.
 */
package com.renveto.ui.home.Contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Contacts.Department;
import com.renveto.bean.Contacts.Person;

import java.util.ArrayList;
import java.util.List;

import x.jseven.base.MyBaseAdapter;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.view.EmptyLayout;

public class ContactPeopleListActivity extends BaseActivity {
    private ListView lv;
    private PersonAdapter personAdapter;
    private Department department;
    private ArrayList<Person> personList = new ArrayList<>();
    private EmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list_people);
        // The extra is cast to Department; initView reads its name and person list, so it must be
        // set before initView runs.
        department = (Department) getIntent().getSerializableExtra("t");
        initView();

    }

    private void initView() {
        setTitle("返回", department.getDepartmentName());
        lv = (ListView) findView(R.id.lv);

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setIcon(R.drawable.contacts_icon_bumeng)
                .setProgressStr("获取数据中...")
                .setMessageStr("暂无相关内容")
                .hide();
        // Copied once during onCreate; nothing here reloads it, so the screen reflects the
        // department exactly as it was passed in.
        personList.addAll(department.getPersonList());
        updateLv();
        // An empty department shows the message in place of the list.
        if (personList.size() == 0)
            emptyLayout.setMessageStr("暂无相关内容").showMessage();
        else
            emptyLayout.hide();
    }

    protected void updateLv() {
        if (personAdapter == null) {
            personAdapter = new PersonAdapter(mContext, personList);
            lv.setAdapter(personAdapter);
        } else {
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so the only outer reference it holds is the Context passed in, which it also uses to
     * start PeopleDetailActivity.
     */
    static class PersonAdapter extends MyBaseAdapter<Person> {
        private Context mContext;

        public PersonAdapter(Context mContext, List<Person> mData) {
            super(mContext, mData);
            this.mContext = mContext;
        }

        @Override
        public void bindView(XHolder holder, final Person t, int position,
                             View v) {
            ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
            TextView nameTv = (TextView) holder.findView(R.id.nameTv);

            nameTv.setText(t.getAdminName());
            ImageLoaderUtil.displayImage(t.getAvatar(), logoIv, R.drawable.my_icon_logo_default);
            // The listener is set on each bind, so a reused row always opens the Person it
            // currently shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PeopleDetailActivity.class);
                    intent.putExtra("t", t);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int setResource() {
            return R.layout.activity_contacts_list_item;
        }
    }
}
