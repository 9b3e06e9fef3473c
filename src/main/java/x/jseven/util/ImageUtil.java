/*
 * Helpers for reading photos: EXIF rotation, a power-of-two sample size, mapping a Uri to a file
 * path, and decoding a file either whole or downsampled. The three-argument readFile chains a
 * bounds-only decode, calculateZoomSize and a second, real decode.
 */
package x.jseven.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片读取工具类
 */
public class ImageUtil {

    /**
     * 读取照片 EXIF 中的旋转角度：0、90、180 或 270
     */
    public static int readPhotoDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, undefined and mirrored orientations all fall here.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any failure, such as a file that cannot be read, is logged and treated as unrotated.
            Log.e(e);
            return 0;
        }
    }

    /**
     * 计算 inSampleSize：2 的幂，缩小后宽高仍不小于要求，如 2400x2400 要求 600 得 4
     */
    public static int calculateZoomSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // An image that already fits within both bounds keeps 1, which means full size.
        if (outHeight > reqHeight || outWidth > reqWidth) {
            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;
            // Halves are tested so the result never drops below the request, and both sides must
            // still fit, so the tighter side decides. For example, 4000x3000 to 400x300 gives
            // halves of 2000x1500: sizes 1, 2 and 4 pass, and at 8 the width gives 250 < 400, so
            // the result is 8 and the decode is 500x375.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Uri 转文件路径：file:// 直接取路径，content:// 查媒体库；取不到返回 null
     */
    public static String getFilePath4Uri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other Uris are queried for the DATA column; a provider without that column makes
        // getColumnIndexOrThrow throw, and the finally block still closes the cursor.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                // An empty result leaves path null.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 读取图片文件，解码失败返回 null
     */
    public static Bitmap readFile(String path) {
        // Decodes at full size with no sampling, so a large photo takes its full pixel memory.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按要求宽高缩小读取（用于缩略图），解码失败返回 null
     */
    public static Bitmap readFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateZoomSize(options.outWidth, options.outHeight, width, height);
        // Must be reset here, otherwise the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
