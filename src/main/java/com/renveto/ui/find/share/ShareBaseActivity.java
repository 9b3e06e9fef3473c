/*
 * Offers a bottom sheet with three share targets for a buyer show, then reports each finished
 * share to the server so it can award points. shareGoodsShow builds the sheet. The QQ and WeChat
 * friend entries go through shareGoodsShowByPlat with OnekeyShare, while the moments entry goes
 * through send, which first downloads the gallery images. Both paths end in shareOk, which posts
 * the show id and, when the reply carries a nonzero Points value, opens the dialog built by
 * showModeDialog. The isLoading flag and the progressDialog field are shared between send and its
 * download callback, so only one image download runs at a time.
 */
package com.renveto.ui.find.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.gaj100.app.android.R;
import com.renveto.MultiImageUtil;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.ShareInfo;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.share.wx.WXShareUtil;
import com.renveto.ui.userlevel.PointTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.Log;

public class ShareBaseActivity extends BaseActivity {

    /**
     * Holds the latest points dialog. showModeDialog replaces it on each call, and its click
     * handlers check it for null and for being shown before dismissing.
     */
    public Dialog pointDialog;
    ProgressDialog progressDialog;
    /**
     * Set by send before images start downloading and cleared in the download success callback;
     * while it is true, further send calls return at once.
     */
    boolean isLoading = false;

    /**
     * 分享图片通用方法
     */
    public void shareGoodsShow(final String showId, final ShareInfo shareInfo) {
        View dialogView = View.inflate(mContext, R.layout.share_gridview, null);
        final GridView gridView = (GridView) dialogView.findViewById(R.id.myGridView);
        TextView cancelIv = (TextView) dialogView.findViewById(R.id.cancelTv);
        // The grid has three fixed cells. texts and resIds are parallel arrays indexed by grid
        // position, and getCount reads texts, so both arrays must keep the same length and the
        // same order as the switch in the click listener below.
        gridView.setAdapter(new BaseAdapter() {

            String[] texts = new String[]{"QQ", "微信好友", "朋友圈"};
            int[] resIds = new int[]{R.drawable.logo_qq, R.drawable.logo_wechat, R.drawable.logo_wechatmoments};

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(mContext, R.layout.share_gridview_item, null);
                ImageView iconIv = (ImageView) view.findViewById(android.support.design.R.id.icon);
                TextView textTv = (TextView) view.findViewById(android.support.design.R.id.text);

                iconIv.setImageResource(resIds[position]);
                textTv.setText(texts[position]);
                return view;
            }

            @Override
            public long getItemId(int position) {
                // The item id and the item are both just the position, since the click listener
                // switches only on the position.
                return position;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public int getCount() {
                return texts.length;
            }
        });

        // The dialog is created before the listeners are attached so that both listeners can
        // capture it and dismiss it.
        final Dialog dialog = DialogUtil.showBottomDialog(this, dialogView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 shares to QQ, 1 to a WeChat friend through the SDK, and 2 to moments
                // through send with the full gallery. The dialog closes after any of them, even
                // while send's download is still running.
                switch (position) {
                    case 0:
                        shareGoodsShowByPlat(showId, shareInfo, true);
                        break;
                    case 1:
                        shareGoodsShowByPlat(showId, shareInfo, false);
                        break;
                    case 2:
                        send(shareInfo.about, shareInfo.getShareGallery(), showId);
                        break;
                }
                dialog.dismiss();
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 直接分享 微信朋友圈
     */
    public void send(final String title, final ArrayList<String> urls, final String showId) {
        // A second tap while images are still downloading only logs and returns, so two downloads
        // never overlap.
        if (isLoading) {
            Log.e("其他上传任务在执行，防误触");
            return;
        }
        isLoading = true;
        progressDialog = DialogUtil.showProgressDialog(mContext, "正在上传图片...");
        // Progress callbacks update the message, for example to 2/5. The progress dialog stays
        // open until onSuccess closes it.
        MultiImageUtil.load(urls, new MultiImageUtil.OnFinishListener() {

            @Override
            public void onProgress(int progress, int size) {
                progressDialog.setMessage("正在上传图片 " + progress + "/" + size);
            }

            @Override
            public void onSuccess(ArrayList<File> uris) {
                isLoading = false;
                DialogUtil.closeProgressDialog();
                // An empty file list means no image was fetched, so nothing is shared and no share
                // report is sent.
                if (uris.size() > 0) {
                    WXShareUtil.shareToTimeLineUI(mContext, title, uris);
                    // The share report is sent after a fixed 3000 ms delay, without waiting for
                    // any result from the moments screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareOk(showId);
                        }
                    }, 3000);

                    //保存到相册
                    for (int i = 0; i < uris.size(); i++) {
                        String path = uris.get(i).getAbsolutePath();
                        ImageLoaderUtil.insertImage2MediaStore(mContext, path, path.substring(path.lastIndexOf("/") + 1, path.length()));
                    }
                } else {
                    showToast("图片下载失败");
                }
            }
        });
    }

    /**
     * 分享到QQ或微信好友
     */
    public void shareGoodsShowByPlat(final String showId, final ShareInfo shareInfo, boolean isQQ) {
        // The SDK is initialised on every call, before OnekeyShare is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Setting one platform aims the share directly at QQ or at a WeChat friend.
        if (isQQ) {
            oks.setPlatform(QQ.NAME);
        } else {
            oks.setPlatform(Wechat.NAME);
        }
        oks.setTitle(shareInfo.title);// 分享标题
        oks.setText(shareInfo.about);// 分享文本
        oks.setImageUrl(shareInfo.sharepic);//网络图片url
        oks.setUrl(shareInfo.shareurl);// 如果分享的平台是微信，则需要设置此参数，作为跳转网页的链接
        oks.setSiteUrl(shareInfo.shareurl);
        oks.setTitleUrl(shareInfo.shareurl);//如果是QQ分享出来,点击标题,链接到的网址.
        oks.setSite("示例商城");
        // Only a completed share is reported to the server; an error or a cancel shows a toast and
        // reports nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                shareOk(showId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast("分享被取消");
            }
        });
        oks.show(this);
    }

    /**
     * Reports a share of showId, and the server reply decides the feedback. Code 0 with a Points
     * value other than "0" opens the points dialog, using the message as its title; any other
     * reply shows the message as a toast.
     */
    public void shareOk(String showId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("show_id", showId);
        HttpClientUtil.show_share(map, new MyHandler(mContext) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code) && !resultObject.optString("Points").equals("0")) {
                    String points = resultObject.optString("Points");
                    showModeDialog(message, points);
                } else {
                    showToast(message);
                }
            }
        });
    }

    //获取积分成功
    protected void showModeDialog(String title, String num) {
        // A new dialog is built on each call and stored in pointDialog, so the handlers below
        // dismiss the latest one.
        pointDialog = new Dialog(this, R.style.confirmDialog);
        pointDialog.setContentView(R.layout.dialog_success);
        TextView numTv = (TextView) pointDialog.findViewById(R.id.numTv);
        TextView titleTv = (TextView) pointDialog.findViewById(R.id.titleTv);
        TextView pointTv = (TextView) pointDialog.findViewById(R.id.pointTv);
        TextView confirmTv = (TextView) pointDialog.findViewById(x.jseven.R.id.confirmTv);
        numTv.setText(num);
        titleTv.setText(title);
        pointTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the points screen first, then closes this dialog if it is still showing.
                PointTabActivity.launch(ShareBaseActivity.this, true);
                if (null != pointDialog && pointDialog.isShowing()) {
                    pointDialog.dismiss();
                }
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != pointDialog && pointDialog.isShowing()) {
                    pointDialog.dismiss();
                }
            }
        });
        pointDialog.show();
    }

}
