/*
 * Shows a list of image paths or URLs full screen, one per page, starting at a chosen page with a
 * "page/total" counter. launch packs the paths, the start position and the isLocal flag into
 * intent extras, and onCreate reads them back. isLocal only picks the title. PathPagerAdapter
 * builds a new ImageView for each page and hands loading to ImageLoaderUtil; MyPreActivity reuses
 * this adapter for its own pager.
 */
package x.jseven.view.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import x.jseven.R;
import x.jseven.base.XBaseActivity;
import x.jseven.net.ImageLoaderUtil;

/**
 * Full-screen pager over image paths or http URLs, opened at a given position.
 */
public class MyPreActivity2 extends XBaseActivity {

    private ArrayList<String> paths;
    private TextView countTv;

    public static void launch(Context context, ArrayList<String> paths, int position) {
        // isLocal defaults to false, which gives the viewing title rather than the preview one.
        launch(context, paths, position, false);
    }

    /**
     * @param isLocal true for the user's own picks not yet posted
     */
    public static void launch(Context context, ArrayList<String> paths, int position, boolean isLocal) {
        Intent intent = new Intent(context, MyPreActivity2.class);
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("position", position);
        intent.putExtra("isLocal", isLocal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_viewpager2);
        paths = getIntent().getStringArrayListExtra("paths");
        // A missing "paths" extra, as from an intent not built by launch, becomes an empty list so
        // that getCount and the counter still work; the counter then reads "1/0".
        if (paths == null) {
            paths = new ArrayList<>();
        }
        setTitle("返回", getIntent().getBooleanExtra("isLocal", false) ? "预览" : "查看图片");
        countTv = (TextView) findViewById(R.id.picturecount);
        ViewPager pager = (ViewPager) findViewById(R.id.myImageViewPager);
        pager.setAdapter(new PathPagerAdapter(this, paths));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // The listener is not called when the page stays at 0, so the counter is also set here.
        pager.setCurrentItem(position);
        showCount(position);
    }

    private void showCount(int position) {
        countTv.setText((position + 1) + "/" + paths.size());
    }

    /**
     * One image per page; http URLs go through the image loader, other paths are local files.
     */
    static class PathPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> paths;

        PathPagerAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its ImageView, which instantiateItem both adds to the
            // container and returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = paths.get(position);
            ImageLoaderUtil.displayImage(path.startsWith("http") ? path : "file://" + path, iv,
                    R.drawable.image_download_default_icon);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
