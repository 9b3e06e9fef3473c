/*
 * Grid screen for one album folder, built from the folder name and image list in its Intent. It
 * keeps a static instance so the folder screen can close it. The adapter updates its public count
 * view after each tap. Cancel and ok are passed on to the folder screen, which ends the whole
 * picker.
 */
package x.jseven.view.album;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import x.jseven.R;
import x.jseven.base.XBaseActivity;

public class ImageGridActivity extends XBaseActivity {

    private List<Image> imageList;
    private GridView gridView;
    private String name;

    public TextView countTv;

    public static ImageGridActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_gridview);
        instance = this;
        // Unchecked cast of the list that the folder screen puts under "imagelist".
        imageList = (List<Image>) this.getIntent().getSerializableExtra("imagelist");
        name = getIntent().getStringExtra("name");
        setTitle("返回", name);
        titleBar.setTitleRight("预览");
        titleBar.titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AlbumResult.size() > 0) {
                    startActivity(MyPreActivity.class);
                } else {
                    showToast("未选择图片");
                }
            }
        });
        countTv = (TextView) findViewById(R.id.count);
        // Includes picks already made in other folders, since the count comes from the shared
        // selection.
        countTv.setText((AlbumResult.size() + ""));
        // Both buttons deliver their clicks to onClick below.
        setOnClickListener(R.id.cancle, R.id.ok);

        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(new ImageGridAdapter(this, imageList));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Restored alone after the process was killed, this screen has no folder screen yet: it
        // only closes, and the folder screen comes back under it.
        if ((v.getId() == R.id.cancle || v.getId() == R.id.ok) && BucketActivity.bucketActivity == null) {
            finish();
            return;
        }
        // Reached only when the folder screen exists, as checked above.
        if (v.getId() == R.id.cancle) {
            BucketActivity.bucketActivity.cancle();
        }
        if (v.getId() == R.id.ok) {
            BucketActivity.bucketActivity.ok();
        }
    }
}
