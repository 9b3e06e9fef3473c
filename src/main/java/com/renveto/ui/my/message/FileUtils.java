/*
 * Turns a Uri returned by a file picker into a local path. A file Uri gives its path directly. A
 * content Uri first tries the MediaStore DATA column, and if that yields no existing file, the
 * content is copied into the cache directory. Any other scheme, or a failed copy, returns null.
 */
package com.renveto.ui.my.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择文件返回的uri转为文件路径
 */
public class FileUtils {

	/** 文件路径；content uri无路径时复制到缓存目录；失败返回null */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(uri.getScheme())) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				// The DATA path is used only if that file exists; query errors are swallowed so
				// the copy below still gets its chance.
				if (path != null && new File(path).exists()) {
					return path;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The timestamp gives each fallback copy its own file name in the cache directory.
		File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis());
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file.getPath();
		} catch (Exception e) {
			return null;
		}
	}
}
