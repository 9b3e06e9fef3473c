/*
 * A non-cancelable horizontal progress dialog for an app download, shown as soon as it is built,
 * so construction must happen on the main thread. The other methods post their work to a
 * main-looper Handler, so a download thread can call them directly, and the posts run in call
 * order. Byte counts are converted to kilobytes before they reach the dialog.
 */
package com.renveto.update;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 下载进度框，构造时显示；其余方法可在下载线程调用（转到主线程执行）
 */
public class UpdateDialog {

	/**
	 * NotificationManager.cancel removes only the notification posted under this same id.
	 */
	private static final int NOTIFICATION_ID = 1001;//下载通知id

	private Context context;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateDialog(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在下载新版本");
		progressDialog.setMessage("下载速度：0.00KB/s");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Progress and max are both in KB: for example, 1,536,000 bytes downloaded of 5,120,000
		// reads "1500KB/5000KB".
		progressDialog.setProgressNumberFormat("%1dKB/%2dKB");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * @param speed 每秒下载的KB数
	 */
	public void setSpeed(final String speed) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.setMessage("下载速度：" + speed + "KB/s");
			}
		});
	}

	/**
	 * @param max 文件大小（字节）
	 */
	public void setMax(final int max) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Integer division truncates, so a file under 1024 bytes gives a max of 0.
				progressDialog.setMax(max / 1024);
			}
		});
	}

	/**
	 * @param progress 已下载字节数
	 */
	public void setProgress(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.setProgress(progress / 1024);
			}
		});
	}

	public void dismiss() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The guard lets dismiss be called more than once.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 取消下载通知
	 */
	public void cancleNotification() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(NOTIFICATION_ID);
			}
		});
	}
}
