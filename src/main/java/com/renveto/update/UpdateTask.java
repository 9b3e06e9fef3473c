/*
 * Decides from an UpdateEvent's status whether to report that there is no update, offer an
 * optional or mandatory upgrade dialog, or start a silent background download, then fetches the
 * package over HTTP and hands it to the system installer. check() is the entry point, and the
 * confirm dialogs lead to showDialogAndDownLoad(), which builds the progress dialog before
 * downLoadThread() runs. The worker thread, a once-a-second Timer and messageHandler share the
 * download fields (file, m_count, temp_count and the connection and stream handles). Results reach
 * the Handler only as messages. The static updateing flag is set when a download starts and is
 * cleared by each of the four result messages.
 */
package com.renveto.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renveto.sp.CommonSP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import x.jseven.util.DialogUtil;
import x.jseven.util.DialogUtil.OnConfirmClickListener;
import x.jseven.util.FileUtil;
import x.jseven.util.NetUtil;

public class UpdateTask {

	/**
	 * Message codes the download thread sends to messageHandler, whose switch picks the follow-up
	 * for each one.
	 */
	public final static int DOWNLOAD_ERROR = 0;
	public final static int DOWNLOAD_SUCCESS = 1;
	public final static int SDCARD_NOMEMORY = 2;
	public final static int DOWNLOAD_SUCCESS_MOMO = 3;
	/**
	 * Computed in check() and read by downLoadThread, the timer and the finally block. When it is
	 * true no progress dialog is created, so each call on myProgressDialog is guarded by it.
	 */
	private boolean isMomoDownloadMode = false;
	/**
	 * Static, so it is shared by every UpdateTask instance.
	 */
	public static boolean updateing = false;
	private Context context;
	private UpdateEvent updateEvent;
	private UpdateDialog myProgressDialog;

	public OnUpdateListener onUpdateListener;

	public UpdateTask(Context context, UpdateEvent updateEvent) {
		this.context = context;
		this.updateEvent = updateEvent;
	}

	public UpdateTask(Context context, UpdateEvent updateEvent, OnUpdateListener onUpdateListener) {
		this.context = context;
		this.updateEvent = updateEvent;
		this.onUpdateListener = onUpdateListener;
	}

	public void check() {
		// Silent background download: enabled setting, automatic check, on wifi with SD card
		isMomoDownloadMode = CommonSP.getInstance().getMomo()
				&& updateEvent.isAuto()
				&& NetUtil.isWifi()
				&& NetUtil.isConnectActivited()
				&& FileUtil.isSDCardExist();
		// Status 0 means no update, 1 an optional update whose dialog has a "later" button, and 2
		// a mandatory one whose "later" label is empty. Any other value does nothing.
		switch (updateEvent.getUpdateStatus()) {
		case 0:
			if(onUpdateListener != null){
				onUpdateListener.noUpdate(updateEvent.isAuto());
			}
			break;
		case 1:
			// In silent mode no dialog is shown and myProgressDialog stays null.
			if(isMomoDownloadMode){
				downLoadThread();
				updateing = true;
				
			}else{
				DialogUtil.showDialog(context,
						"版本更新",
						updateEvent.getUpdateMessage(),
						"下次再说",
						"马上升级", new OnConfirmClickListener() {

							@Override
							public void onOkClick() {
								showDialogAndDownLoad();
							}

							@Override
							public void onCancelClick() {
								cancel();
							}
						}).setOnCancelListener(new OnCancelListener() {
									
							@Override
							public void onCancel(DialogInterface dialog) {
								cancel();
							}
						});				
			}
			break;
		case 2:
			DialogUtil.showDialog(context,
					"版本更新", 
					updateEvent.getUpdateMessage(),
					"", 
					"马上升级",
					new OnConfirmClickListener() {
						
						@Override
						public void onOkClick() {
							showDialogAndDownLoad();
						}
						
						@Override
						public void onCancelClick() {
							cancel();
						}
					}).setOnCancelListener(new OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel();
						}
					});
			break;

		default:
			break;
		}

	}

	/**
	 * force is true only when the status was 2.
	 */
	protected void cancel() {
		if(onUpdateListener != null){
			onUpdateListener.onCancel(updateEvent.getUpdateStatus() == 2);
		}
		
	}

	public void showDialogAndDownLoad() {
		// If the network or the SD card is missing, nothing happens: no message is sent, the flag
		// is unchanged and the listener is not called.
		if (NetUtil.isConnectActivited() && FileUtil.isSDCardExist()) {
			// Must exist before downLoadThread runs, because in non-silent mode the timer and the
			// worker call it directly.
			myProgressDialog = new UpdateDialog(context);
			downLoadThread();
			updateing = true;
		}
	}

	private void noMemory() {
		try {
			DialogUtil.showAlertDialog(context,
					"下载失败,请检查手机内存或者SD卡空间是否不足！");
		} catch (Exception e) {
			Toast.makeText(context, "下载失败,请检查手机内存或者SD卡空间是否不足", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}

	}

	/**
	 * OK restarts the whole dialog-and-download path; cancel does nothing.
	 */
	public void reDownLoad() {
		try {
			DialogUtil.showConfirmDialog(context, "更新下载失败，是否重新下载？", new OnConfirmClickListener() {

				@Override
				public void onOkClick() {
					showDialogAndDownLoad();
				}

				@Override
				public void onCancelClick() {
					
				}
			});

		} catch (Exception e) {
			Toast.makeText(context, "下载失败，请重新下载！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	/**
	 * Created on the thread that constructs UpdateTask. Worker messages are handled there, so
	 * dialogs and the install run off the download thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_ERROR:
				updateing = false;
				reDownLoad();
				break;
			case DOWNLOAD_SUCCESS:
				updateing = false;
				// Installs the file field set by the worker.
				installApk(file);
				break;
			case SDCARD_NOMEMORY:
				updateing = false;
				noMemory();
				break;
			case DOWNLOAD_SUCCESS_MOMO:
				updateing = false;
				tipInstallApk();
				break;
			default:
				break;
			}
		};
	};
	private URL myurl = null;
	private HttpURLConnection con = null;
	private InputStream in = null;
	private FileOutputStream out = null;
	private File file;
	/**
	 * m_count is the number of bytes written so far; temp_count holds its value at the previous
	 * timer tick.
	 */
	int m_count;
	int temp_count;
	DecimalFormat df = new DecimalFormat("0.00");

	private void downLoadThread() {
		if(isMomoDownloadMode){
			// Silent mode only: a file larger than 100 bytes under the download name counts as
			// already downloaded, and the install prompt is shown with no network use.
			file = FileUtil.newFile("Apk", updateEvent.getDownloadName());
			if(file.exists() && file.length() > 100){
				messageHandler.sendEmptyMessage(DOWNLOAD_SUCCESS_MOMO);
				return;
			}
		}
		
		
		
		// Reset for each download so that speed and progress start at zero.
		m_count = 0;
		temp_count = 0;

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				if(!isMomoDownloadMode){
					// Speed is the byte difference over the last second, in KB. For example, going
					// from 300000 to 402400 bytes gives 102400/1024.00, shown as "100.00".
					myProgressDialog.setSpeed(df.format((m_count - temp_count)/ 1024.00));
				}
				temp_count = m_count;
			}
		}, 0, 1000);
		new Thread() {

			public void run() {
				try {
					file = FileUtil.newFile("Apk", updateEvent.getDownloadName());
					// Written under a temporary name, the package takes its own name only once whole,
					// so a download cut short is never taken for a finished one.
					File part = new File(file.getPath() + ".tmp");
					myurl = new URL(updateEvent.getUpdateUrl());
					con = (HttpURLConnection) myurl.openConnection();
					con.setConnectTimeout(5000);
					con.setReadTimeout(5000);
					con.setDoInput(true);
					// getContentLength returns -1 when the server sends no length. That value, or
					// zero, ends with DOWNLOAD_ERROR before any file is written.
					final int fileSize = con.getContentLength();
					if (fileSize <= 0) {
						messageHandler.sendEmptyMessage(DOWNLOAD_ERROR);
						return;
					} else {
						if(!isMomoDownloadMode){
							myProgressDialog.setMax(fileSize);
						}
						out = new FileOutputStream(part);
						byte[] buffer = new byte[1024];
						int readNum = 0;
						in = con.getInputStream();

						// read returns -1 at end of stream, which ends the loop.
						while ((readNum = in.read(buffer)) > 0) {
							out.write(buffer, 0, readNum);
							m_count += readNum;
							if(!isMomoDownloadMode){
								myProgressDialog.setProgress(m_count);
							}
						}

						// Either a byte count that differs from the announced length or a failed
						// rename is reported as an error.
						if (part.length() != fileSize || !part.renameTo(file)) {
							messageHandler.sendEmptyMessage(DOWNLOAD_ERROR);
						} else {
							if(isMomoDownloadMode){
								messageHandler.sendEmptyMessage(DOWNLOAD_SUCCESS_MOMO);
							}else{
								messageHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
							}
							
						}

					}
				} catch (Exception e) {
					// Any exception, including a connect or read timeout after 5000 ms, is mapped
					// to DOWNLOAD_ERROR.
					messageHandler.sendEmptyMessage(DOWNLOAD_ERROR);
					e.printStackTrace();
				} finally {
					// Runs on every path, including the early return on a zero length, so the
					// timer stops and the progress dialog closes whatever the outcome.
					timer.cancel();
					if(!isMomoDownloadMode){
						myProgressDialog.dismiss();
						myProgressDialog.cancleNotification();
					}
					if (con != null) {
						con.disconnect();
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}.start();
	}

	// 安装下载后的apk文件
	public void installApk(File file) {
		Intent intent = new Intent();
		// Needed because context may not be an Activity, and starting an activity from such a
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * Shown after a silent download. OK installs the file field; the other button does nothing.
	 */
	public void tipInstallApk() {
		DialogUtil.showDialog(context,
				"版本更新（已下载好安装包）",
				updateEvent.getUpdateMessage(),
				"下次再说",
				"马上安装(已下载)", new OnConfirmClickListener() {

					@Override
					public void onOkClick() {
						installApk(file);
					}

					@Override
					public void onCancelClick() {
						
					}
				});
	}
	
	/**
	 * noUpdate receives whether the check was automatic; onCancel receives whether the update
	 * status was 2.
	 */
	public interface OnUpdateListener{
		void noUpdate(boolean auto);
		void onCancel(boolean force);
	}
}
