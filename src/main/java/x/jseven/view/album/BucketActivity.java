/*
 * First screen of the album picker: it lists image folders from AlbumHelper and opens the grid
 * screen for the tapped folder. It stores itself in a static field so the grid screen's cancel and
 * ok buttons can call cancle or ok. Those close the grid and preview screens, then this one, with
 * only a result code. The chosen paths stay in AlbumResult.
 */
package x.jseven.view.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.Serializable;
import java.util.List;

import x.jseven.R;
import x.jseven.base.XBaseActivity;

public class BucketActivity extends XBaseActivity {

    private AlbumHelper helper;
    private ListView listView;
    private BucketAdapter listViewAdapter;
    private List<Bucket> bucketList;
    public static BucketActivity bucketActivity;

    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_album_listview);
        bucketActivity = this;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_album_photopre);

        helper = AlbumHelper.getHelper();
        // The helper is given the application context before the folder list is read.
        helper.init(getApplicationContext());
        bucketList = helper.getImagesBucketList(true);
        listViewAdapter = new BucketAdapter(this, bucketList);
        setTitle("返回", "选择相册目录");
        titleBar.setTitleRight("预览");
        titleBar.titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview screen opens only when something is selected.
                if (AlbumResult.size() > 0) {
                    startActivity(MyPreActivity.class);
                } else {
                    showToast("未选择图片");
                }
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BucketActivity.this,ImageGridActivity.class);
                intent.putExtra("name",bucketList.get(position).bucketName);
                // The cast picks the Serializable overload of putExtra. Image is Serializable, and
                // the grid screen reads the list back under the same key.
                intent.putExtra("imagelist",(Serializable)bucketList.get(position).imageList);
                startActivity(intent);
            }
        });
    }

    public void cancle(){
        finishOther();
        setResult(RESULT_CANCELED);
        finish();
    }

    public void ok(){
        finishOther();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Closes the screens opened above this one through their static instances, skipping any that
     * is null.
     */
    private void finishOther(){
        if(ImageGridActivity.instance!=null){
            ImageGridActivity.instance.finish();
        }
        if(MyPreActivity.instance!=null){
            MyPreActivity.instance.finish();
        }
    }

}
