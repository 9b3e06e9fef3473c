/*
 * Edits an existing post passed in as a GoodsShow: it prefills the text, shows the images already
 * on the server in one grid and newly picked local photos in a second grid, then sends the edit
 * back. Saving runs check, then upload, then post. upload sends only the new local files, then
 * joins the kept short paths and the returned server paths into one comma-separated gallery
 * string. post sends show_id, content and gallery, and on success finishes with RESULT_OK. Kept
 * and new images share a nine-picture cap, which updateGridView turns into the number of new
 * images that still fit.
 */
package com.renveto.ui.find.share.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.GoodsFinder;
import com.renveto.bean.backup.GoodsShow;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.find.share.ShareAddGoodsItemAdapter;
import com.renveto.ui.find.share.ShareAtGoodsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.ImageUtil;
import x.jseven.util.PhotoUtil;
import x.jseven.util.StringUtil;
import x.jseven.view.album.AlbumResult;
import x.jseven.view.album.BucketActivity;
import x.jseven.view.album.MyPreActivity2;

public class ShareEditActivity extends BaseActivity {

    /**
     * Static, so it outlives this activity and is shared with any other screen in the process that
     * touches it; onCreate clears it and check reads its goods ids.
     */
    public static ArrayList<GoodsFinder> selects = new ArrayList<GoodsFinder>();
    private EditText feedbookEt;
    private GridView imageGv;
    private String feedStr;
    private ListView listview;
    private ShareAddGoodsItemAdapter goodsItemAdapter;
    /**
     * Request codes for the camera and album screens, matched in onActivityResult to tell the two
     * results apart.
     */
    private static int code_take_photo = 1;
    private static int code_choose_photo = 2;
    /**
     * Set when the camera is launched and read again when its result arrives, so it must still
     * hold the capture target at that point.
     */
    private File file;
    private BaseAdapter imageAdapter = new ImageAdapter();
    private ArrayList<String> imageList = new ArrayList<String>();
    /**
     * Total cap across kept and new images.
     */
    private final int maxPicLength = 9;
    /**
     * Room left for new images, recomputed by updateGridView as maxPicLength minus the kept count,
     * e.g. 3 kept images leave 6.
     */
    private int maxLength = maxPicLength;
    /**
     * Minimums enforced by check: trimmed text length, and kept plus new image count.
     */
    private final int minText = 10;
    private final int minPic = 1;
    /**
     * Filled by check and upload respectively; picsResult is what post sends as gallery.
     */
    private String goodsIds;
    private String picsResult;

    private GridView keptImageGv;
    private BaseAdapter keptImageAdapter = new KeptImageAdapter();
    // keptImageList holds the existing gallery images, keptShortPathList the matching short paths posted back
    private ArrayList<String> keptImageList = new ArrayList<String>();
    private ArrayList<String> keptShortPathList = new ArrayList<String>();
    private String showId;
    private GoodsShow goodsShow;

    /**
     * The caller gets request code 1 back, and on success an intent with "message" and "point"
     * extras set in post.
     */
    public static void launcher(Activity activity, GoodsShow goodsShow) {
        Intent intent = new Intent(activity, ShareEditActivity.class);
        intent.putExtra("goodsShow", goodsShow);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_share_edit);
        // The intent must carry a GoodsShow under "goodsShow", since getShowId is called on it
        // right away.
        goodsShow = (GoodsShow) getIntent().getSerializableExtra("goodsShow");
        showId = goodsShow.getShowId();
        // Drops selections left over from an earlier screen that used the shared static list.
        selects.clear();
        initView();
        String content = goodsShow.getContent();
        if (StringUtil.isNotEmpty(content)) {
            feedbookEt.setText(content);
            Editable etext = feedbookEt.getText();
            // Moves the cursor to the end of the prefilled text.
            Selection.setSelection(etext, content.length());
        }

        // Gallery and galleryShort are taken in the same order so index i of one matches index i
        // of the other.
        keptImageList.addAll(goodsShow.getGallery());
        keptShortPathList.addAll(goodsShow.getGalleryShort());
        // Called after the kept lists are filled so maxLength already accounts for them when the
        // grids first draw.
        updateGridView();
    }

    private void initView() {
        setTitle("返回", "编辑买家秀");
        // The title-bar action runs the same hide-keyboard, check and upload sequence as
        // confirmTv.
        titleBar.setTitleRight("保存").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                if (check()) {
                    upload();
                }
            }
        });
        feedbookEt = (EditText) findView(R.id.feedbookEt);

        imageGv = (GridView) findView(R.id.imageGv);
        imageGv.setAdapter(imageAdapter);

        keptImageGv = (GridView) findView(R.id.imageGv2);
        keptImageGv.setAdapter(keptImageAdapter);

        listview = (ListView) findView(R.id.listview);

        // Registers these ids so their clicks arrive in onClick below.
        setOnClickListener(x.jseven.R.id.confirmTv, R.id.hotlineTv, R.id.addLL);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case x.jseven.R.id.confirmTv:
                hideSoftInput();
                if (check()) {
                    upload();
                }
                break;
            case R.id.addLL:
                startActivity(ShareAtGoodsActivity.class);
                break;
            default:
                break;
        }
    }

    private boolean check() {

        // Trimmed first, so input of only spaces counts as empty.
        feedStr = feedbookEt.getText().toString().trim();

        if (StringUtil.isEmpty(feedStr)) {
            DialogUtil.showAlertDialog(mContext, "请输入买家秀内容");
            return false;
        }

        // With minText 10, nine characters after trimming fail and ten pass.
        if (feedStr.length() < minText) {
            DialogUtil.showAlertDialog(mContext, "买家秀内容至少" + minText + "个字");
            return false;
        }

        // Kept and new images are counted together, so an edit that keeps one existing picture
        // passes without adding any.
        if ((keptImageList.size() + imageList.size()) < minPic) {
            DialogUtil.showAlertDialog(mContext, "至少添加" + minPic + "张图片");
            return false;
        }

        // Joins ids with commas and drops the final comma: ids 5 and 8 give "5,8"; an empty
        // selection leaves "".
        goodsIds = "";
        for (int i = 0; i < selects.size(); i++) {
            goodsIds += selects.get(i).getGoodsId() + ",";
        }
        if (goodsIds.endsWith(",")) {
            goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
        }

        return true;
    }

    /**
     * With no new images the gallery is built from kept short paths alone and posted at once, with
     * no progress dialog; otherwise the new files are uploaded first.
     */
    private void upload() {
        if (imageList.size() <= 0) {
            picsResult = "";
            for (int i = 0; i < keptShortPathList.size(); i++) {
                picsResult += keptShortPathList.get(i) + ",";
            }
            if (picsResult.endsWith(",")) {
                picsResult = picsResult.substring(0, picsResult.length() - 1);
            }
            post();

        } else {
            DialogUtil.showProgressDialog(this, "上传中...");
            ArrayList<File> files = new ArrayList<File>();
            for (String filePath : imageList) {
                files.add(new File(filePath));
            }
            HttpClientUtil.files_upload(files, new MyHandler(mContext) {
                public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                    super.onOk(resultObject, code, message, list);
                    // Code "0" means success; kept paths go first, then the returned paths, so
                    // kept "a" plus uploaded "b" and "c" become "a,b,c".
                    if ("0".equals(code)) {
                        picsResult = "";
                        for (int i = 0; i < keptShortPathList.size(); i++) {
                            picsResult += keptShortPathList.get(i) + ",";
                        }
                        for (int i = 0; i < list.length(); i++) {
                            picsResult += list.optString(i) + ",";
                        }
                        if (picsResult.endsWith(",")) {
                            picsResult = picsResult.substring(0, picsResult.length() - 1);
                        }

                        post();
                    } else {
                        DialogUtil.showAlertDialog(mContext, message);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so nothing is added when the user backs out.
        if (resultCode == RESULT_OK) {
            if (requestCode == code_take_photo) {
                // fixPhoto processes the captured file and passes back the path that is added to
                // the grid.
                PhotoUtil.fixPhoto(this, file.getAbsolutePath(), new PhotoUtil.PhotoFixCallbackListener() {
                    @Override
                    public void onFixed(String filePath) {
                        imageList.add(filePath);
                        updateGridView();
                    }
                });

            } else {
                if (requestCode == code_choose_photo) {
                    // AlbumResult holds the album selection, which was limited by the count given
                    // to AlbumResult.init before BucketActivity was opened.
                    ArrayList<String> temp = AlbumResult.getResult();
                    DialogUtil.showProgressDialog(this, "正在处理图片...");
                    PhotoUtil.fixPhotoList(this, temp, new PhotoUtil.PhotoListFixCallbackListener() {
                        @Override
                        public void onFixed(final ArrayList<String> filePaths) {
                            // Runs on the UI thread whatever thread the callback uses, since the
                            // dialog, the list and the adapter are touched here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.closeProgressDialog();
                                    imageList.addAll(filePaths);
                                    updateGridView();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    protected void updateGridView() {
        // For example 4 kept images give maxLength 5; both adapters refresh because removing a
        // kept image raises the room for new ones.
        maxLength = maxPicLength - keptImageList.size();
        imageAdapter.notifyDataSetChanged();
        keptImageAdapter.notifyDataSetChanged();
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one cell for the add tile while under the cap: with maxLength 5, two images
            // give 3 cells and five give 5. With 9 kept images maxLength is 0 and the grid is
            // empty.
            return imageList.size() >= maxLength ? maxLength : imageList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh view is inflated on each call and the recycled view is not reused, which is
            // what the lint suppression covers.
            view = View.inflate(ShareEditActivity.this, R.layout.activity_my_auctioin_share_add_gvitem, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            ImageView delIv = (ImageView) view.findViewById(R.id.delIv);

            if (position < imageList.size()) {
                if (imageList.get(position).startsWith("http://")) {
                    ImageLoaderUtil.displayImage(imageList.get(position), icon);
                } else {
                    icon.setImageBitmap(ImageUtil.readFile(imageList.get(position), 100, 100));
                }
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyPreActivity2.launch(ShareEditActivity.this, imageList, position, true);
                    }
                });
                delIv.setVisibility(View.VISIBLE);
                delIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showConfirmDialog(ShareEditActivity.this, "删除图片？", new DialogUtil.OnConfirmClickListener() {
                            @Override
                            public void onOkClick() {
                                // position is captured when the cell is bound; updateGridView
                                // redraws every cell so later cells rebind to their new positions.
                                imageList.remove(position);
                                updateGridView();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                });
            } else {
                // Cells past the last image become the add tile, with the delete button hidden but
                // still taking up space.
                icon.setImageResource(R.drawable.icon_album_add);
                delIv.setVisibility(View.INVISIBLE);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo source choices appear only when external storage is mounted;
                        // otherwise a toast is shown.
                        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
                            new AlertDialog.Builder(ShareEditActivity.this).setItems(new String[]{"拍照", "从相册中选择", "取消"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case 0:
                                            // The cap is checked again when a choice is made, so
                                            // no capture starts once maxLength is reached.
                                            if (imageList.size() >= maxLength) {
                                                showToast("最多" + maxLength + "张图片");
                                                return;
                                            }
                                            file = PhotoUtil.takePhotoIntent(ShareEditActivity.this, code_take_photo);
                                            break;
                                        case 1:
                                            if (imageList.size() >= maxLength) {
                                                showToast("最多" + maxLength + "张图片");
                                                return;
                                            }

                                            // Tells the album how many more it may return:
                                            // maxLength 5 with 2 new images allows 3.
                                            AlbumResult.init(maxLength - imageList.size());
                                            Intent intent = new Intent();
                                            intent.setClass(ShareEditActivity.this, BucketActivity.class);
                                            startActivityForResult(intent, code_choose_photo);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create().show();
                        } else {
                            showToast("sdcard 未打开");
                        }
                    }
                });
            }
            return view;
        }
    }


    private void updateGoods() {
        if (goodsItemAdapter == null) {
            listview.setAdapter(goodsItemAdapter);
        } else {
            goodsItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads feedStr and picsResult, so it must run after check and upload have set them. On code
     * "0" the server's "Points" value and message go back to the caller before finish; otherwise
     * the message is shown and the screen stays open.
     */
    public void post() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("show_id", showId);
        map.put("content", feedStr);
        map.put("gallery", picsResult);
        HttpClientUtil.show_modify(map, new MyHandler(mContext) {
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    String points = resultObject.optString("Points");
                    Intent intent = new Intent();
                    intent.putExtra("message", message);
                    intent.putExtra("point", points);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    DialogUtil.showAlertDialog(mContext, message);
                }
            }
        });
    }

    class KeptImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // No add tile here, so the count equals the kept list size and every position takes
            // the image branch below.
            return keptImageList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            view = View.inflate(ShareEditActivity.this, R.layout.activity_my_auctioin_share_add_gvitem, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            ImageView delIv = (ImageView) view.findViewById(R.id.delIv);

            if (position < keptImageList.size()) {
                // Kept images always load through the image loader; there is no local-file branch
                // as in ImageAdapter.
                ImageLoaderUtil.displayImage(keptImageList.get(position), icon);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Previews the kept list with the flag false, where the new-image grid
                        // passes true.
                        MyPreActivity2.launch(ShareEditActivity.this, keptImageList, position, false);
                    }
                });
                delIv.setVisibility(View.VISIBLE);
                delIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showConfirmDialog(ShareEditActivity.this, "删除图片？", new DialogUtil.OnConfirmClickListener() {
                            @Override
                            public void onOkClick() {
                                // keptImageList and keptShortPathList are parallel by index, so both must
                                // lose the same position, or the short paths posted back would no
                                // longer match the images shown.
                                keptImageList.remove(position);
                                keptShortPathList.remove(position);
                                updateGridView();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                });
            }
            return view;
        }
    }


}
