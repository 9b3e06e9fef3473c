/*
 * Resolves and creates the app's storage folder and the files beneath it. getSDCardPath picks
 * mounted external storage or else the app cache folder. getAppPath adds a folder named after the
 * package and creates it, and newFile builds subfolders and file paths inside that. Separately,
 * the class deletes files, copies a raw resource into a file, and reads an asset as a string.
 * appPath is computed once when the class loads, from the application instance, so that instance
 * must exist before FileUtil is first used.
 */
package x.jseven.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import x.jseven.XMyApplication;

public class FileUtil {

    /**
     * Evaluated once during class initialization; every folder path below is built from this
     * package-name segment.
     */
    private final static String appPath = DeviceUtil.getPackageName(XMyApplication.getInstance());

    public static File getAppPath() {
        // Example: with storage mounted at /storage/emulated/0 and package name pkg, the folder is
        // /storage/emulated/0/pkg.
        String path = getSDCardPath() + "/" + appPath;
        File folder = new File(path);
        if (!folder.exists()) {
            // The result of mkdirs is ignored, so the returned File is not guaranteed to exist on
            // disk.
            folder.mkdirs();
        }
        return folder;
    }

    public static String getSDCardPath() {
        // Without mounted (writable) storage the app's own cache folder stands in.
        File sdDir = XMyApplication.getInstance().getCacheDir();
        if (isSDCardExist()) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();
    }

    /**
     * 判断sd卡是否存在
     *
     * @return
     */
    public static boolean isSDCardExist() {
        // Only MEDIA_MOUNTED counts; a read-only mount or removed storage returns false, and the
        // cache folder is used instead.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 删除缓存文件
     *
     * @param filePath
     */
    public static void deleteTempFile(String filePath) {
        File file = new File(filePath);
        deleteTempFile(file);
    }

    /**
     * 删除缓存文件
     *
     * @param tempFile
     */
    public static void deleteTempFile(File tempFile) {
        // A missing file is ignored and the result of delete is discarded; a non-empty directory
        // would not be removed by File.delete.
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * 创建新文件
     *
     * @param fileName
     * @return
     */
    public static File newFile(String path, String fileName) {
        // The path is a folder relative to the app folder and is created if needed; the file
        // itself is only named, not created, e.g. newFile("Photo", "a.jpg") gives <app
        // folder>/Photo/a.jpg.
        File target;
        target = newFile(path);
        return new File(target, fileName);
    }

    /**
     * 创建新文件夹
     *
     * @param path
     * @return
     */
    public static File newFile(String path) {
        File target = null;
        try {
            // The path is resolved under getAppPath, so nested values such as "a/b" create each
            // level through mkdirs.
            target = new File(getAppPath(), path);
        } catch (Exception e) {
            Log.e("创建相册文件夹失败");
        }
        // 判断文件夹是否已存在
        if (!target.exists()) {
            target.mkdirs();
        }
        return target;
    }

    /**
     * Reads the whole raw resource into memory in 1 KB chunks, then writes it to target in one go,
     * replacing any existing content. The returned absolute path does not show whether the copy
     * worked.
     */
    public static String saveGif(int resId, File target) {
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        try {
            inputStream = XMyApplication.getInstance().getResources().openRawResource(resId);
            byte[] b = new byte[1024];
            int len;
            bos = new ByteArrayOutputStream();
            while ((len = inputStream.read(b)) != -1) {
                bos.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here
        // after the finally block.
        byte[] bytes = bos.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return target.getAbsolutePath();
    }

    /**
     * 读取assets文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String readAssets(Context context, String fileName) {
        // Stays null when the asset is missing or reading fails, so callers must handle a null
        // result.
        String str = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            if (inputStream != null) {
                byte[] buffer = new byte[1024];
                int readLength = 0;
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                while ((readLength = inputStream.read(buffer)) != -1) {
                    arrayOutputStream.write(buffer, 0, readLength);
                }
                inputStream.close();
                arrayOutputStream.close();
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                str = new String(arrayOutputStream.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This second close covers the exception path; closing a stream that was already
            // closed above is allowed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

}
