/*
 * Creates photo files under the app folder, starts the camera, gallery and crop screens, and
 * rewrites images so their rotation is applied and they are downsampled before being saved as
 * JPEG. The private fixPhoto does the decoding, rotating and writing. Its public overloads only
 * choose the output: overwrite the source, write a new timestamped file for a Uri, or process a
 * list on a background thread into pre-named files. Each save uses the shared quality of 90.
 */
package x.jseven.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 图片工具类
 */
public class PhotoUtil {

    /**
     * JPEG compression quality on the 0–100 scale, used by every save in this class.
     */
    private static final int quality = 90;

    /**
     * 新生成的图片文件
     */
    @SuppressLint("SimpleDateFormat")
    public static File newPhotoFile(String otherStamp) {
        File target = null;
        try {
            target = new File(FileUtil.getAppPath(), "Photo");
        } catch (Exception e) {
            Log.e("创建相册文件夹失败");
        }
        // 判断文件夹是否已存在
        if (!target.exists()) {
            target.mkdirs();
        }
        // The timestamp has second resolution, so two calls in the same second with the same
        // otherStamp return the same name; e.g. otherStamp "_a" gives "Photo" + 14 digits +
        // "_a.jpg".
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String name = "Photo"
                + timeStamp
                + (otherStamp == null ? "" : otherStamp)
                + ".jpg";
        return new File(target, name);
    }


    public static File newPhotoFile(String path, String fileName) {
        File target = null;
        try {
            target = new File(FileUtil.getAppPath(), path);
        } catch (Exception e) {
            Log.e("创建相册文件夹失败");
        }
        // 判断文件夹是否已存在
        if (!target.exists()) {
            target.mkdirs();
        }
        // ".jpg" is always appended, so fileName should be passed without an extension.
        return new File(target, fileName + ".jpg");
    }

    /***
     * 拍照Intent
     *
     * @param ac
     * @param requestCode
     * @return
     */
    public static File takePhotoIntent(Activity ac, int requestCode) {
        // The camera writes the full-size picture to this file and returns no image data for it,
        // so the caller keeps the returned File to read in onActivityResult.
        File file = newPhotoFile(null);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        ac.startActivityForResult(intent, requestCode);
        return file;
    }

    /***
     * 图片选择Intent
     *
     * @param ac
     * @param requestCode
     * @return
     */
    public static File choosePhotoIntent(Activity ac, int requestCode) {
        File file = newPhotoFile(null);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The picker lists only images from external media storage; the chosen item comes back as
        // a Uri in the result Intent.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ac.startActivityForResult(intent, requestCode);
        return file;
    }


    /***
     * 图片裁剪Intent
     *
     * @param uri
     * @param requestCode
     * @return
     */
    @SuppressWarnings("deprecation")
    public static File cropPhotoIntent(Activity ac, Uri uri, int requestCode) {
        File file = newPhotoFile(null);
        Uri out = Uri.fromFile(file);

        // The crop screen writes a 400×400 JPEG into the returned file instead of returning a
        // bitmap in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 启动裁剪框
        intent.putExtra("scale", true);
        // 裁剪比例1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out); // 输出
        intent.putExtra("outputX", 400); // 输出图片大小
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false); // 是否返回bitmap对象，对象太大可能跑出异常
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 关闭面部识别

        ac.startActivityForResult(intent, requestCode);
        return file;
    }

    /**
     * 调整图片角度，缩放图片，保存新文件
     *
     * @param context          上下文
     * @param filePath         图片来源文件
     * @param finalFilePath    保存新文件路路径
     * @param quality          压缩质量
     * @param fixCallbackListener 修改图片回调
     */
    private synchronized static void fixPhoto(Context context,
            String filePath, String finalFilePath, int quality, PhotoFixCallbackListener fixCallbackListener) {

        // Longest-side targets for downsampling. The method is synchronized, so only one fix runs
        // at a time across all threads, including fixPhotoList's worker.
        final int reqHeight = 600;
        final int reqWidth = 600;
        int degree = ImageUtil.readPhotoDegree(filePath);
        Bitmap photo = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设置成了true,不占用内存，只获取bitmap宽高
        // With inJustDecodeBounds set, this call returns no bitmap; it only fills options.outWidth
        // and outHeight.
        BitmapFactory.decodeFile(filePath, options);

        int outWidth = 0;
        int outHeight = 0;
        // Example: a 4000×3000 image reported at 90 degrees is treated as 3000×4000, so the sample
        // size is computed for the image as it will look after rotation.
        if (degree == 90 || degree == 270) { // 图片需要旋转矫正,所以宽高互换
            outWidth = options.outHeight;
            outHeight = options.outWidth;
        } else {
            outWidth = options.outWidth;
            outHeight = options.outHeight;
        }

        // BitmapFactory uses a power of two for the sample size, rounding any other value down;
        // e.g. 5 decodes at 1/4 per side.
        options.inSampleSize = ImageUtil.calculateZoomSize(outWidth,
                outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which suits JPEG output.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        photo = BitmapFactory.decodeFile(filePath, options);
        // On this early return the listener is never called, so a caller waiting on it gets no
        // signal for an undecodable file.
        if (photo == null) {
            // 不是图片（或路径为空），不处理
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The rotated copy is what gets compressed; with degree 0 the matrix is the identity and
        // the pixels are unchanged.
        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                photo.getHeight(), matrix, true);

        OutputStream outputStream = null;
        try {
            // When finalFilePath equals filePath, the source is overwritten; this works only
            // because the image is already fully decoded into memory.
            outputStream = new BufferedOutputStream(new FileOutputStream(finalFilePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the output file could not be opened, outputStream is null and nothing is written.
        if (outputStream != null) {
            photo.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The callback runs on the thread that called fixPhoto, and also when the output could not
        // be opened.
        if (fixCallbackListener != null) {
            fixCallbackListener.onFixed(finalFilePath);
        }
        //回收图片内存
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
            System.gc();
        }
    }

    /**
     * 调整图片角度，缩放图片，覆盖原文件
     *
     * @param context          上下文
     * @param filePath         图片来源文件
     * @param fixCallbackListener 修改图片回调
     */
    public static void fixPhoto(Context context,
            String filePath, PhotoFixCallbackListener fixCallbackListener) {
        // The source file is replaced by the rotated, downsampled JPEG.
        fixPhoto(context, filePath, filePath, quality, fixCallbackListener);
    }

    /**
     * 修改图片角度
     *
     * @param context
     * @param uri
     * @param fixCallbackListener
     */
    public static void fixPhoto(Context context,
            Uri uri, PhotoFixCallbackListener fixCallbackListener) {
        // The original file behind the Uri is left as it is; the result goes to a new timestamped
        // file, whose path the listener receives.
        String filePath = ImageUtil.getFilePath4Uri(context, uri);
        String finalFilePath = PhotoUtil.newPhotoFile(null).getAbsolutePath();
        fixPhoto(context, filePath, finalFilePath, quality, fixCallbackListener);
    }

    /**
     * 批量调整多张照片
     *
     * @param context     上下文
     * @param files       所有需要的图片路径
     * @param fixCallbackListener 所有需要的图片回调
     */
    public static void fixPhotoList(final Context context,
            final ArrayList<String> files, final PhotoListFixCallbackListener fixCallbackListener) {
        // Output paths are fixed before any work starts, sharing one millisecond timestamp plus
        // the index; e.g. index 2 gives Photo/"Photo" + time + "m2.jpg". results.get(i) pairs with
        // files.get(i).
        final ArrayList<String> results = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < files.size(); i++) {
            results.add(FileUtil.newFile("Photo",
                    "Photo" + time + "m" + i + ".jpg").getAbsolutePath());
        }
        // The images are fixed one after another on a new thread, and the listener runs on that
        // thread, so UI work must be posted back. The listener must not be null here, and it
        // receives every planned path, including ones whose input could not be decoded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < files.size(); i++) {
                    fixPhoto(context, files.get(i), results.get(i), quality, null);
                }
                fixCallbackListener.onFixed(results);
            }
        }).start();
    }

    /**
     * 将图片存储到sd卡
     *
     * @param sharePhotoName
     * @return String
     */
    public static String saveBitmap2SD(String sharePhotoName, Bitmap viewBitmap) {
        // Saved as <app folder>/Image/<sharePhotoName>.jpg; reusing a name overwrites the earlier
        // file.
        File file = newPhotoFile("Image", sharePhotoName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (fos != null) {
                viewBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            }
        } catch (FileNotFoundException e) {
            Log.e(e);
        } finally {
            try {
                // If the file could not be opened, fos is null and there is nothing to close.
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(e);
            }
            // The bitmap is recycled whether or not saving worked, so the caller must not draw or
            // reuse viewBitmap after this call.
            if (viewBitmap != null && !viewBitmap.isRecycled()) {
                viewBitmap.recycle();
                System.gc();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Receives the path of the written JPEG and is called on whatever thread ran the fix.
     */
    public interface PhotoFixCallbackListener {
        void onFixed(String filePath);
    }

    /**
     * Receives the output paths in the same order as the input list.
     */
    public interface PhotoListFixCallbackListener {
        void onFixed(ArrayList<String> files);
    }

}
