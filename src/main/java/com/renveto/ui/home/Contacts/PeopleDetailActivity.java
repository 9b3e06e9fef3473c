/*
 * Shows one contact's details in two stages. The Person passed under extra "t" gives the title and
 * name at once, then a CONTACTS_INFO request keyed by its admin id fetches the full record. On
 * success that record replaces the passed Person, and initValue fills avatar, role, company,
 * mobile, email and department and wires the call button; on failure an alert shows the server
 * message and only the name remains.
 */
package com.renveto.ui.home.Contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Contacts.Person;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.util.PhoneUtil;
import com.renveto.view.ItemLayout;

import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;

public class PeopleDetailActivity extends BaseActivity {
    private ImageView mylogoIv;
    private TextView nameTv;

    private TextView titleTv;
    private TextView aboutTv;

    private TextView callTv;

    private ItemLayout itemLayout01_my;
    private ItemLayout itemLayout02_my;
    private ItemLayout itemLayout03_my;

    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_detail_people);
        // Must be set before initView and req, which both read it.
        person = (Person) getIntent().getSerializableExtra("t");
        initView();
        req();
    }

    private void initView() {
        // The title uses the passed name because the full record has not been fetched yet.
        setTitle("返回", person.getAdminName());
        nameTv = (TextView) findView(R.id.nameTv);
        mylogoIv = (ImageView) findView(R.id.mylogoIv);
        titleTv = (TextView) findView(R.id.jobTitleTv);
        aboutTv = (TextView) findView(R.id.aboutTv);
        callTv = (TextView) findView(R.id.callTv);
        itemLayout01_my = (ItemLayout) findView(R.id.itemLayout01_my);
        itemLayout02_my = (ItemLayout) findView(R.id.itemLayout02_my);
        itemLayout03_my = (ItemLayout) findView(R.id.itemLayout03_my);

        // The passed name shows until initValue fills in the fetched record.
        nameTv.setText(person.getAdminName());
    }

    private void req() {
        HttpClientProxy.with(this).api(API.CONTACTS_INFO)
                .put("person_id", person.getAdminId())
                .execute(new MyCallBack() {
                    @Override
                    public void onOk(String data, String code, String message, JSONObject resultObject) {
                        if (isOk()) {
                            // The passed Person is replaced by the fetched one, so everything
                            // afterwards, including the call button, uses the fetched fields.
                            person = getJsonInfo("Info", Person.class);
                            initValue();
                        } else {
                            DialogUtil.showAlertDialog(mContext, message);
                        }
                    }
                });
    }

    private void initValue() {
        nameTv.setText(person.getAdminName());
        ImageLoaderUtil.displayImage(person.getAvatar(), mylogoIv, R.drawable.my_icon_logo_default);
        titleTv.setText(person.getRoleName());
        aboutTv.setText(person.getCompanyName());
        itemLayout01_my.setValue(person.getMobile());
        itemLayout02_my.setValue(person.getEmail());
        itemLayout03_my.setValue(person.getDepartmentStr());
        // The call listener is only attached here, so callTv does nothing until the detail request
        // succeeds.
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads person when tapped, not when the listener is created, so it dials the
                // mobile number of the current record.
                PhoneUtil.callDialog(mContext, person.getMobile());
            }
        });
    }
}
