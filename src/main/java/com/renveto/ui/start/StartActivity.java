/*
 * Splash screen that runs a 3.5-second fade and a server version check side by side, then opens
 * login and closes itself. The two jobs share the versionChecked, animEnded and forceUpdate flags:
 * whichever finishes second sees the other's flag set and makes the jump, so login opens once both
 * are done. A forced update found by the check blocks that jump and leaves the decision to
 * UpdateTask's listener.
 */
package com.renveto.ui.start;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.renveto.MyApplication;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.Version;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.ui.login.LoginActivity;
import com.renveto.update.UpdateEvent;
import com.renveto.update.UpdateTask;

import org.json.JSONObject;

import x.jseven.R;
import x.jseven.util.NetUtil;

public class StartActivity extends BaseActivity {

	private ImageView startIv;
	private final int TIMEOUT = 3500;
	private boolean forceUpdate = false;
	private boolean versionChecked = false;
	private boolean animEnded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		startIv = findView(R.id.startIv);
		startIv.setImageResource(com.gaj100.app.android.R.drawable.start);

		// A splash that isn't the root of its task closes at once, starting neither the fade nor
		// the check.
		if (!this.isTaskRoot()) {
			finish();
		} else {
			anim();
			versionCheck();
			req();
		}
	}

	/**
	 * With no network the splash always proceeds to login after the animation, since forceUpdate
	 * stays false. Otherwise login waits for the reply as well as for the animation.
	 */
	private void versionCheck() {
		if (!NetUtil.isConnectActivited()) {
			forceUpdate = false;
			versionChecked = true;
			return;
		}
		HttpClientProxy.with(this).autoTips(false).api(API.APP_VERSION_CHECK)
				.execute(new MyCallBack() {

					@Override
					public void onOk(String data, String code, String message, JSONObject resultObject) {
						if (isOk()) {
							Version version = new Gson().fromJson(
									resultObject.toString(), Version.class);
							// A forced update is needed only when the server's VersionForce,
							// parsed as an int, is above the installed code: VersionForce "12"
							// with versionCode 10 sets it, while 10 against 10 does not.
							if (Integer.valueOf(version.VersionForce) > MyApplication.versionCode) {
								forceUpdate = true;
								UpdateEvent updateEvent = new UpdateEvent(true,
										MyApplication.versionCode, version);
								UpdateTask updateTask = new UpdateTask(
										mContext, updateEvent,
										new UpdateTask.OnUpdateListener() {

											@Override
											public void onCancel(boolean isForce) {
												// Cancelling a forced update closes the splash
												// without reaching login; a non-forced cancel leaves
												// it on screen.
												if (isForce) {
													finish();
												}
											}

											@Override
											public void noUpdate(boolean isAuto) {
												startActivity();
											}
										});
								updateTask.check();
							}

						} else {
							forceUpdate = false;
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						versionChecked = true;
						if (animEnded && !forceUpdate) {
							startActivity();
						}
					}

				});
	}

	private void anim() {
		// Fades from 80% to full opacity over TIMEOUT ms; the end of this fade is one of the two
		// signals login waits for.
		AlphaAnimation alphaAnim = new AlphaAnimation(0.8f, 1.0f);

		alphaAnim.setDuration(TIMEOUT);
		alphaAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A version reply still on its way opens login itself when it comes.
				animEnded = true;
				if (versionChecked && !forceUpdate) {
					startActivity();

				}
			}
		});
		View view = findViewById(R.id.startView);
		view.startAnimation(alphaAnim);
	}

	/**
	 * Opens login and finishes the splash so that Back from login doesn't return here.
	 */
	private void startActivity() {
		startActivity(LoginActivity.class);
		finish();
	}

	public void req() {
	}
}
