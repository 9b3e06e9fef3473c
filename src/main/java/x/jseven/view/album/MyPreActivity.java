/*
 * Shows the images picked so far in a pager, with a "page/total" counter and a send button whose
 * label carries the total. The paths come from AlbumResult.getResult(false), and MyPreActivity2's
 * pager adapter draws them. The static instance points at the live screen from onCreate until that
 * same screen is destroyed.
 */
package x.jseven.view.album;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import x.jseven.R;
import x.jseven.base.XBaseActivity;

/**
 * Preview of the images picked so far; "完成" ends the picker like the grid's ok.
 */
public class MyPreActivity extends XBaseActivity {

    public static MyPreActivity instance;

    private ArrayList<String> paths;
    private TextView countTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_viewpager);
        instance = this;
        paths = AlbumResult.getResult(false);
        setTitle("返回", "预览");
        countTv = (TextView) findViewById(R.id.picturecount);
        ViewPager pager = (ViewPager) findViewById(R.id.myImageViewPager);
        pager.setAdapter(new MyPreActivity2.PathPagerAdapter(this, paths));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the counter is set here
        // directly; with 3 paths it reads "1/3".
        showCount(0);
        ((TextView) findViewById(R.id.send)).setText("完成(" + paths.size() + ")");
        setOnClickListener(R.id.send);
    }

    private void showCount(int position) {
        countTv.setText((position + 1) + "/" + paths.size());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send) {
            // Restored alone after the process was killed, there is no folder screen yet: this
            // screen only closes.
            if (BucketActivity.bucketActivity == null) {
                finish();
            } else {
                BucketActivity.bucketActivity.ok();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
