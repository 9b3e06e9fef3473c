/*
 * Shows an editable post prefilled from intent extras and publishes it, with the share URL
 * appended, to Tencent Weibo through the Tencent SDK. The Tencent client is the static
 * QQShareUtil.mTencent, so login state is shared with other code using that field. onCreate either
 * starts OEM login or, when a session is already valid, fetches the nickname for the title bar.
 * The right title button switches between a login action and an action sheet offering re-login or
 * logout. Sending checks the session first and closes the screen 1.5 seconds after a successful
 * post.
 */
package com.renveto.share.tqq;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.gaj100.app.android.R;
import com.tencent.connect.UserInfo;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renveto.base.BaseActivity;
import com.renveto.share.qq.QQShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

import x.jseven.util.Log;
import x.jseven.util.StringUtil;
import x.jseven.view.ActionSheet;

/**
 * 腾讯微博分享
 */
public class Share2TTWeiboActivity extends BaseActivity {

	/**
	 * Intent extra keys that initView reads; callers put title, intro and url under them.
	 */
	public static String EXTRA_TITLE = "title";
	public static String EXTRA_INTRO = "intro";
	public static String EXTRA_URL   = "url";
	private static final String QQ_APP_ID = "10000144";
	
	/**
	 * Same object as QQShareUtil.mTencent, so logging in or out here changes the session other
	 * users of that field see.
	 */
	private Tencent mTencent;
	private UserInfo mInfo;
	private Weibo weibo;
	
	private EditText titleEt;
	
	private String title;
	private String intro;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain titleEt and confirmBt, which initView looks up.
		setContentView(R.layout.activity_share_sina);
		// Runs before the session check so the title bar shows "登录" and the fields are filled
		// before any login callback updates them.
		initView();
		
		// QQShareUtil leaves mTencent null until someone makes it; login needs an instance.
		if (QQShareUtil.mTencent == null) {
			QQShareUtil.mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		}
		mTencent = QQShareUtil.mTencent;
		// With a valid session no login prompt appears; only the nickname is refreshed.
		if(mTencent == null || !mTencent.isSessionValid()){
			authSso();
		}else{
			updateUserName();
		}
	}
	
	// 腾讯微博Sso授权
	protected void authSso() {
        // On success the nickname is fetched and the right button changes; on error or cancel only
        // a toast is shown and the title bar keeps its login button.
        mTencent.loginWithOEM(this, "all", new IUiListener() {  
            @Override  
            public void onError(UiError e) {  
                showToast("登录失败");
            }  
            @Override  
            public void onComplete(Object response) {
                showToast("登录成功");
                updateUserName();
            }  
            @Override  
            public void onCancel() {  
                showToast("已取消");
            }  
        },"10000144", "10000144","xxxx");  
	}
	
	private void reAuth(){
        // Forces a new authorization from the action sheet, with the same callback handling as
        // authSso.
        mTencent.reAuth(this, "all", new IUiListener() {  
            @Override  
            public void onError(UiError e) {  
                showToast("登录失败");
            }  
            @Override  
            public void onComplete(Object response) {
                showToast("登录成功");
                updateUserName();
            }  
            @Override  
            public void onCancel() {  
                showToast("已取消");
            }  
        });
	}
	
	private void logout(){
		// The session is now invalid, so updateUserName resets the right button to "登录" with the
		// login listener.
		mTencent.logout(this);
		updateUserName();
	}
	
	private void initView(){
		setTitle("返回","分享到腾讯微博");
		titleBar.setTitleRight("登录");
		
		titleEt = (EditText)findViewById(R.id.titleEt);
		findViewById(R.id.confirmBt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String weiboText = titleEt.getText().toString();
				// Text and URL are joined by a space, e.g. "Sale today" and url "u" give "Sale
				// today u"; a missing url extra appends the text "null".
				weiboText += (" " + url);
				update(weiboText);
			}
		});
		
		title = getIntent().getStringExtra(EXTRA_TITLE);
		intro = getIntent().getStringExtra(EXTRA_INTRO);
		url   = getIntent().getStringExtra(EXTRA_URL);
		// Missing extras are concatenated as "null", so the user sees that text in the field.
		titleEt.setText(title + " " + intro);
	}
	
	// 发布微博
	protected void update(String weiboText) {
		// Without a session this only starts login; the text is not sent afterwards, so the user
		// must tap confirm again.
		if (mTencent == null || !mTencent.isSessionValid()) {
			authSso();
		} else {
			// A fresh Weibo object is built per send so it uses the current token.
			weibo = new Weibo(this, mTencent.getQQToken());
			weibo.sendText(weiboText, new IUiListener() {
				@Override
				public void onError(UiError e) {
					showToast("发送失败");
				}
				@Override
				public void onComplete(Object response) {
					try {
						JSONObject json = (JSONObject) response;
						// ret 0 means posted; 100030 gets the re-login message; any other code, or
						// a response without "ret", shows the generic failure.
						int ret = json.getInt("ret");
						if(ret == 0){
							showToast("微博分享成功");
							// The 1500 ms delay keeps the success toast visible before the
							// activity finishes.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 1500);
						}else if(ret == 100030){
							showToast("分享失败，需重新登录");
						}else{
							showToast("分享失败");
						}
					} catch (JSONException e) {
						showToast("分享失败");
					}
				}
				@Override
				public void onCancel() {
					showToast("已取消");
				}
			});
		}
    }
	
	/**
	 * 更新右上角昵称以及按钮监听
	 */
	private void updateUserName(){
		
		// Passing null makes setRightNameAndListener show the login button.
		if (mTencent == null || !mTencent.isSessionValid()) {
			setRightNameAndListener(null);
			return;
		}
		
		mInfo = new UserInfo(this, mTencent.getQQToken());
		// The nickname arrives asynchronously; on cancel, error, or a response without "nickname"
		// the title bar keeps its current label.
		mInfo.getUserInfo(new IUiListener() {
			@Override
			public void onCancel() {
			}
			@Override
			public void onError(UiError e) {
				Log.e(e.errorDetail);
			}
			@Override
			public void onComplete(Object responseObj) {
				JSONObject response = (JSONObject) responseObj;
				if (response.has("nickname")) {
					try {
						setRightNameAndListener(response.getString("nickname"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	public void setRightNameAndListener(String screenName){
		// Null or empty names fall through to the login button branch.
		if(StringUtil.isNotEmpty(screenName)){
			if(screenName.length() > 6){
				// Names over 6 characters are cut, e.g. "abcdefgh" becomes "abcdef...".
				screenName = screenName.substring(0, 6) + "...";
			}
			titleBar.setTitleRight(screenName).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionSheet.createBuilder(Share2TTWeiboActivity.this, getSupportFragmentManager())  
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("重新登录","注销当前账户")  
					.setCancelableOnTouchOutside(true)
					.setListener(new ActionSheet.ActionSheetListener() {  
						@Override
						public void onOtherButtonClick(ActionSheet actionSheet, int index) {
							// Index 0 is "重新登录" and index 1 is "注销当前账户", matching the order passed
							// to setOtherButtonTitles; other indexes do nothing.
							switch (index) {
							case 0:
								reAuth();
								break;
							case 1:
								logout();
								break;	
							}
						}  
						@Override  
						public void onDismiss(ActionSheet actionSheet, boolean isCancel) {}
					}).show();
				}
			});
		}else{
			titleBar.setTitleRight("登录").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					authSso();
				}
			});
		}
	}
}
