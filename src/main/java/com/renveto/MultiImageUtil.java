/*
 * Downloads a list of image URLs one after another on a single background thread into a local
 * share folder. Progress and the final file list go back on the main thread through
 * OnFinishListener. Each URL is saved under the MD5 of the URL plus .jpg, so the same URL always
 * writes to the same file. Failed downloads are logged and skipped, and onSuccess is posted after
 * every progress call.
 */
package com.renveto;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import x.jseven.XMyApplication;
import x.jseven.util.EncryptUtil;
import x.jseven.util.FileUtil;
import x.jseven.util.Log;

/**
 * 多图下载：逐张下载到本地，回调在主线程
 */
public class MultiImageUtil {

	public interface OnFinishListener {
		/** 已下载 current 张，共 max 张 */
		void onProgress(int current, int max);

		/** 最后调用；files 为下载成功的图片，全部失败时为空 */
		void onSuccess(ArrayList<File> files);
	}

	public static void load(final ArrayList<String> urls, final OnFinishListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// A null list gives max 0, so the thread only posts onSuccess with an empty list.
		final int max = urls == null ? 0 : urls.size();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<File> files = new ArrayList<File>();
				for (int i = 0; i < max; i++) {
					File file = download(urls.get(i));
					if (file != null) {
						files.add(file);
					}
					// Progress counts attempts, not successes. With 3 URLs where the second fails,
					// progress reports 1, 2 and 3 of 3, and onSuccess gets 2 files.
					final int current = i + 1;
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onProgress(current, max);
						}
					});
				}
				// Posted after all progress posts to the same main-thread handler, so it always
				// arrives last.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(files);
					}
				});
			}
		}).start();
	}

	private static File download(String url) {
		// Empty or null URLs count as failures without touching the network.
		if (url == null || url.length() == 0) {
			return null;
		}
		File file = new File(folder(), EncryptUtil.md5(url) + ".jpg");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 yields null before the file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] b = new byte[8192];
				int len;
				while ((len = in.read(b)) != -1) {
					out.write(b, 0, len);
				}
			} finally {
				// Both streams are closed even when copying fails; the outer catch then handles
				// the exception.
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			Log.e("图片下载失败 " + url + " " + e);
			// Removes a partly written file so a failed download leaves no broken image behind.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Uses the external share folder when the SD card exists, otherwise a share folder inside the
	 * app cache, creating it if needed.
	 */
	private static File folder() {
		if (FileUtil.isSDCardExist()) {
			return FileUtil.newFile("share");
		}
		File dir = new File(XMyApplication.getInstance().getCacheDir(), "share");
		dir.mkdirs();
		return dir;
	}
}
