/*
 * Shared activity base that adds JPush alias and tag syncing, push-driven navigation, version
 * checking, category caching and share dialogs. On every resume, setJpushAlias builds an alias and
 * tags from the login state and sends them to JPush only when they differ from the values last
 * stored in CommonSP. mAliasCallback then stores the result, or clears the stored values on
 * failure so that the next comparison sends again. A push target arrives as a type string that is
 * mapped to an activity, and its value travels as the extra "ex_value", which getPushValue later
 * splits on '#'. Sharing goes through toShare's bottom grid dialog; myDistribution fetches and
 * keeps regShare before calling it, and showShareDailog builds its ShareInfo from a Goods.
 */
package com.renveto.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.MultiImageUtil;
import com.renveto.MyApplication;
import com.renveto.bean.backup.Goods;
import com.renveto.bean.backup.GoodsType;
import com.renveto.bean.backup.RegShare;
import com.renveto.bean.backup.ShareInfo;
import com.renveto.bean.backup.UserInfo;
import com.renveto.bean.backup.Version;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.share.CommonShareUtil;
import com.renveto.share.phone.SystemShareUtil;
import com.renveto.share.tqq.Share2TTWeiboActivity;
import com.renveto.share.wx.WXShareUtil;
import com.renveto.sp.CommonSP;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.code.CodeUtil;
import com.renveto.ui.home.wei.GoodsGroupActivity;
import com.renveto.ui.home.wei.GoodsListActivity;
import com.renveto.ui.home.wei.WeiActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.message.MyWebActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.update.UpdateEvent;
import com.renveto.update.UpdateTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x.jseven.base.XBaseActivity;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.Log;
import x.jseven.util.StringUtil;

public class BaseActivity extends XBaseActivity implements ActivityInterface{
    //region***********************************极光推送*************************************
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "设置别名成功" + alias + "; 标签设置成功" + tags.toString();
                    CommonSP.getInstance().setJpushAlias(alias);
                    CommonSP.getInstance().setJpushTags(tags.toString());
                    break;
                // On 6002 a retry of setJpushAlias is posted after 10 * 1000 ms, which is 10
                // seconds.
                case 6002:
                    logs = "设置别名失败，60s后重试";
                    CommonSP.getInstance().setJpushAlias("");
                    CommonSP.getInstance().setJpushTags("");
                    //自己定义一个稍后重试方法
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setJpushAlias();
                        }
                    }, 10 * 1000);
                    break;

                default:
                    CommonSP.getInstance().setJpushAlias("");
                    CommonSP.getInstance().setJpushTags("");
                    logs = "设置别名失败, errorCode = " + code;
                    break;
            }
            Log.e(logs);
        }
    };
    //默认的跳转规则
    protected Class<?> getPushActivity(String type) {
        return "t_good".equals(type)?GoodsDetailActivity.class:
                "t_list".equals(type)?GoodsListActivity.class:
                        "t_wei".equals(type)?WeiActivity.class:
                                "t_group".equals(type)?GoodsGroupActivity.class:
                                "t_url".equals(type)?MyWebActivity.class:null;
    }

    //默认跳转方法
    protected void toPushActivity(String type, String value) {
        Class<?> activity=getPushActivity(type);
        if(activity!=null){
            Intent mIntent=new Intent(mContext,activity);
            mIntent.putExtra("ex_value",value);
            startActivity(mIntent);
        }else {
            Log.e("跳转失败");
        }
    }

    //按位置取出ex_value中以#分隔的值
    public String getPushValue(int position) {
        String[] values = null;
        String result = "";
        if (getIntent().hasExtra("ex_value")) {
            String value = getIntent().getStringExtra("ex_value");
            if (StringUtil.isNotEmpty(value)) {
                values = value.split("#");
            }
        }

        if (values != null&& position>=0 && (position<=values.length-1)) {
            result = values[position];
            if(result==null){
                result="";
            }
        }
        return result;
    }
    //endregion

    //设置别名
    @Override
    protected void onResume() {
        super.onResume();
        setJpushAlias();
        JPushInterface.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * When logged out, the alias becomes "" and the tag set is emptied. When logged in, the alias
     * is "gaj" plus the admin id, so id 42 gives "gaj42". JPush is called only if the alias or the
     * tags' toString text differs from what mAliasCallback last saved.
     */
    public void setJpushAlias(){
        String alias = CookiesSP.getCookies().getAdminId();
        Set<String> tags=CookiesSP.getCookies().getTagsSet();
        if(!CookiesSP.isLogin()){
            alias="";
            tags.clear();
        }else {
            alias="gaj"+alias;
        }
        // Tags are compared by their toString text, which is the same form the callback stores.
        if(!alias.equals(CommonSP.getInstance().getJpushAlias())||!tags.toString().equals(CommonSP.getInstance().getJpushTags())){
            JPushInterface.setAliasAndTags(mContext,alias,tags,mAliasCallback);
        }
    }

    @Override
    public void setTitle(String titleLeftStr, String titleName) {
        super.setTitle("",titleName);
    }

    //获取最新版本
    public void versionCheck(final  boolean isAuto){
        if(!isAuto) {
            showToast("正在检查新版本...");
        }
        HttpClientUtil.version_check(new MyHandler(mContext,!isAuto) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                super.onOk(resultObject, code, message, list);
                if ("0".equals(code)) {
                    Version version=new Gson().fromJson(resultObject.toString(),Version.class);
                    UpdateEvent updateEvent=new UpdateEvent(isAuto,MyApplication.versionCode,version);
                    UpdateTask updateTask=new UpdateTask(mContext, updateEvent, new UpdateTask.OnUpdateListener() {
                        @Override
                        public void onCancel(boolean isForce) {
                            if(isForce){
                                finish();
                            }
                        }

                        @Override
                        public void noUpdate(boolean isAuto) {
                            if(!isAuto) {
                                showToast("已经是最新版本");
                            }
                        }
                    });
                    updateTask.check();
                } else {
                    if(!isAuto) {
                        showToast(message);
                    }
                }
            }
        });
    }

    //缓存分类数据
    /**
     * 获取分类分级  请求
     */
    public void reqCategoryCache_new(){
        // Requests the categories with an empty parameter map. On success it stores the raw "List"
        // array through setCategoryCache_new, and getCategoryCache_new reads that array back.
        Map<String,String> map=new HashMap<>();
        HttpClientUtil.category_only(map, new MyHandler(this,false) {
            @Override
            public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                // The parsed proTypes list is never used; only the raw array is cached, and only
                // on code "0".
                super.onOk(resultObject, code, message, list);
                ArrayList<GoodsType> proTypes=new ArrayList<GoodsType>();
                JSONArray array = resultObject.optJSONArray("List");
                if ("0".equals(code)) {
                    proTypes.clear();
                    for (int i = 0; i < array.length(); i++) {
                        proTypes.add(new Gson().fromJson(array.optJSONObject(i).toString(), GoodsType.class));
                    }
                    setCategoryCache_new(array);
                }
            }
        });
    }
    /**
     * 设置分类分级    接口缓存
     */
    public void setCategoryCache_new(JSONArray list){
        // An empty array is not written, so an earlier non-empty cache survives an empty response.
        if (list.length()>0){
            CommonSP.getInstance().setCache("category_only",list.toString());
        }
    }

    /**
     * 获取分类分级    接口缓存
     */
    public ArrayList<GoodsType> getCategoryCache_new(){
        // Rebuilds GoodsType objects from the cached JSON text under key "category_only". A
        // missing or empty cache is treated as "[]" and yields an empty list.
        ArrayList<GoodsType> proTypes=new ArrayList<GoodsType>();

        String cache = CommonSP.getInstance().getCache("category_only");
        if (StringUtil.isEmpty(cache)){
            cache="[]";
        }
        JSONArray list=null;
        try {
            list=new JSONArray(cache);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        proTypes.clear();
        for (int i = 0; i < list.length(); i++) {
            proTypes.add(new Gson().fromJson(list.optJSONObject(i).toString(),GoodsType.class));
        }

        return proTypes;
    }

    //判断是否登录，没登录跳往login
    public boolean isLogin2LoginActivity(){
        // Returns true when logged in. Otherwise it opens LoginActivity and returns false, so
        // callers can stop their action.
        boolean result=true;
        if(!CookiesSP.isLogin()){
            startActivity(LoginActivity.class);
            result=false;
        }
        return  result;
    }


    //跳聊天qq
    public void qq(String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1&src_type=web&web_src=oicqzone.com";
        Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (checkApkExist(chatIntent)) {
            startActivity(chatIntent);
        } else {
            DialogUtil.showAlertDialog(this,"您的手机尚未安装手机QQ，请通过其他客户端联系" + qq);
        }
    }
    /**
     * 使用隐式意图，检查QQ和微信是否安装
     *
     */
    public boolean checkApkExist(Intent intent) {
        // True when at least one activity can handle the intent; queried with flags 0.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    /**
     * Fills a ShareInfo with the goods' thumbnail, wap URL, share text and gallery under a fixed
     * title, then opens the share grid through toShare.
     */
    public void showShareDailog(BaseActivity activity, Goods t) {
        ShareInfo shareInfo=new ShareInfo();
        shareInfo.sharepic=t.getGoodsThumb();
        shareInfo.shareurl=t.getGoodsWap();
        shareInfo.title="谷安居";
        shareInfo.about=t.getShareText();
        shareInfo.setShareGallery(t.getShareGallery());
        toShare(shareInfo);
    }
    public Dialog modeDialog;
    /**
     * Offers three ways to post a multi-image item to WeChat Moments: every gallery image, only
     * the first image, or a web-page share through CommonShareUtil type 2. toShare opens this
     * dialog only when the gallery holds more than one image.
     */
    private void showModeDialog(final BaseActivity activity,final ShareInfo shareInfo) {
        modeDialog = new Dialog(activity, R.style.confirmDialog);
        modeDialog.setContentView(R.layout.dialog_fast);

        View aModeLL = modeDialog.findViewById(R.id.aModeLL);
        View bModeLL = modeDialog.findViewById(R.id.bModeLL);
        View cModeLL = modeDialog.findViewById(R.id.cModeLL);

        aModeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send("【"+shareInfo.title+"】"+shareInfo.about+" "+shareInfo.shareurl,shareInfo.getShareGallery());
                modeDialog.dismiss();
            }
        });
        bModeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> list=new ArrayList<>();
                // get(0) has an element here because this dialog opens only for galleries larger
                // than one.
                list.add(shareInfo.getShareGallery().get(0));//只发一张
                send("【"+shareInfo.title+"】"+shareInfo.about+" "+shareInfo.shareurl,list);
                modeDialog.dismiss();
            }
        });
        cModeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonShareUtil.shareWebPage(activity, 2,"谷安居",shareInfo.about,shareInfo.sharepic,shareInfo.shareurl);
                modeDialog.dismiss();
            }
        });
        modeDialog.show();
    }

    //发送多图至朋友圈
    boolean isLoading=false;
    ProgressDialog progressDialog;
    /**
     * Downloads the URLs through MultiImageUtil while a progress dialog shows. It then posts the
     * title and files to the WeChat Moments screen and inserts each file into the MediaStore. A
     * call made while one is still running is logged and dropped.
     */
    public void send(final String title,ArrayList<String> urls){
        if(isLoading){
            Log.e("其他上传任务在执行，防误触");
        }else {
            isLoading=true;
            progressDialog=  DialogUtil.showProgressDialog(mContext,"正在上传图片...");
            MultiImageUtil.load(urls, new MultiImageUtil.OnFinishListener() {
                @Override
                public void onProgress(int current, int max) {
                    // current and max build text such as "正在上传图片 2/5" for the second of five
                    // images.
                    progressDialog.setMessage("正在上传图片 "+current+"/"+max);
                }

                @Override
                public void onSuccess(ArrayList<File> files) {
                    isLoading=false;
                    DialogUtil.closeProgressDialog();
                    // An empty list means no image was obtained, so nothing is shared and a toast
                    // reports it.
                    if(files.size()>0) {
                        WXShareUtil.shareToTimeLineUI(mContext, title, files);
                        for (int i=0;i<files.size();i++){
                            String filePath=files.get(i).getAbsolutePath();
                            // The display name is the text after the last '/', so "/a/b/c.jpg"
                            // gives "c.jpg".
                            ImageLoaderUtil.insertImage2MediaStore(mContext,filePath,filePath.substring(filePath.lastIndexOf("/")+1,filePath.length()));
                        }
                    }else {
                        showToast("图片下载失败");
                    }
                }
            });
        }
    }
    //分享dialog
    public void toShare(final ShareInfo shareInfo) {
        // A null ShareInfo shows nothing. Otherwise a bottom dialog lists seven targets, and the
        // click handler turns each grid position into a share type.
        if (shareInfo == null) {
            return;
        }
        View  dialogView = View.inflate(mContext, R.layout.share_gridview, null);
        GridView gridView = (GridView) dialogView.findViewById(R.id.myGridView);
        TextView cancelIv = (TextView) dialogView.findViewById(R.id.cancelTv);


        gridView.setAdapter(new BaseAdapter() {
            // The position order here must match the switch in onItemClick. Position 0 is SMS;
            // positions 1 to 5 become share types 1 to 5; position 6 opens the Tencent Weibo screen.
            String[] texts = new String[]{"短信","微信好友", "微信朋友圈", "QQ好友", "QQ空间","新浪微博","腾讯微博"};
            int[] resIds = new int[]{R.drawable.logo_shortmessage,R.drawable.logo_wechat,R.drawable.logo_wechatmoments, R.drawable.logo_qq,R.drawable.logo_qq_zone, R.drawable.logo_sinaweibo, R.drawable.logo_tencentweibo };

            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused; each call inflates a fresh item whose icon and text
                // ids come from android.support.design.R.
                View view = View.inflate(mContext, R.layout.share_gridview_item, null);
                ImageView iconIv = (ImageView) view.findViewById(android.support.design.R.id.icon);
                TextView textTv = (TextView) view.findViewById(android.support.design.R.id.text);
                iconIv.setImageResource(resIds[position]);
                textTv.setText(texts[position]);
                return view;
            }
        });
        // The dialog is kept in a final local so that the grid and cancel listeners below can
        // dismiss it.
        final Dialog dialog = DialogUtil.showBottomDialog(this, dialogView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SMS and Tencent Weibo keep type 0 and still fall through to shareWebPage with
                // type 0 after their intent.
                int type = 0;
                switch (position) {
                    case 0:
                        SystemShareUtil.smsIntent(BaseActivity.this,shareInfo.title+shareInfo.about+"  "+shareInfo.shareurl);
                        break;
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 3;
                        break;
                    case 4:
                        type = 4;
                        break;
                    case 5:
                        type = 5;
                        break;
                    case 6:
                        Intent intent = new Intent(BaseActivity.this, Share2TTWeiboActivity.class);
                        intent.putExtra(Share2TTWeiboActivity.EXTRA_TITLE, shareInfo.title);
                        intent.putExtra(Share2TTWeiboActivity.EXTRA_INTRO, shareInfo.about);
                        intent.putExtra(Share2TTWeiboActivity.EXTRA_URL, shareInfo.shareurl);
                        startActivity(intent);
                        break;
                }
                dialog.dismiss();
                // WeChat Moments (position 2) with more than one gallery image goes to
                // showModeDialog. Every other case makes a single web-page share with the chosen
                // type.
                if(shareInfo.getShareGallery()!=null&&shareInfo.getShareGallery().size()>1&&position==2){
                    showModeDialog(BaseActivity.this,shareInfo);
                }else {
                    CommonShareUtil.shareWebPage(BaseActivity.this, type, shareInfo.title, shareInfo.about, shareInfo.sharepic, shareInfo.shareurl);
                }
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Cached distribution share parameters. Once this is set, myDistribution reuses it without
     * another request.
     */
    public RegShare regShare;
    //我的  分销参数
    public void myDistribution(final boolean isActiveReq){
        //regShare==null,再次请求，否则直接拿到分销参数，为跳转分享做准备
        if (regShare!=null){
            if (isActiveReq){//【我的】---调起分享,
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title=regShare.getRegShareTitle();
                shareInfo.about=regShare.getRegShareTxt();
                shareInfo.sharepic=regShare.getRegShareImg();
                shareInfo.shareurl=regShare.getRegShareUrl();
                toShare(shareInfo);
            }
        }else {
            if (isActiveReq){
                DialogUtil.showProgressDialog(mContext,"加载中...");
            }
            Map<String, String> map = new HashMap<>();
            HttpClientUtil.reg_share(map, new MyHandler(mContext,isActiveReq) {
                @Override
                public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
                    super.onOk(resultObject, code, message, list);
                    if ("0".equals(code)) {
                        // regShare is assigned before isActiveReq is checked, so a prefetch also
                        // fills the cache for later calls.
                        regShare=new Gson().fromJson(resultObject.optJSONObject("Info").toString(),RegShare.class);
                        if (regShare!=null&&isActiveReq){
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.title=regShare.getRegShareTitle();
                            shareInfo.about=regShare.getRegShareTxt();
                            shareInfo.sharepic=regShare.getRegShareImg();
                            shareInfo.shareurl=regShare.getRegShareUrl();
                            toShare(shareInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示分享二维码对话框
     */
    public void showCode(final UserInfo userInfo) {
        // Shows a dialog with a QR code made from the user's index share URL, the share title, and
        // a logo loaded from the share image. A null user shows nothing. Touching outside the
        // dialog or the cancel area closes it.
        if (userInfo==null){
            return;
        }
        View dialogView = View.inflate(mContext, R.layout.share_code, null);
        View cancelLayout = dialogView.findViewById(R.id.cancelLayout);
        ImageView codeIv = (ImageView) dialogView.findViewById(R.id.codeIv);
        ImageView logoIv = (ImageView) dialogView.findViewById(R.id.logoIv);
        final TextView nameTv = (TextView) dialogView.findViewById(R.id.nameTv);

        nameTv.setText(userInfo.getIndexShareTitle());
        Bitmap bitmap= CodeUtil.Create2DCode(userInfo.getIndexShareUrl());
        codeIv.setImageBitmap(bitmap);
        ImageLoaderUtil.displayImage(userInfo.getIndexShareImg(),logoIv);

        final Dialog dialog = new Dialog(this, R.style.menuDialog);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DialogUtil.setParams(lp,this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
