/*
 * displayBmp prefers the thumbnail path over the source path and answers from a process-wide
 * LruCache when it can. Otherwise it decodes a downsampled bitmap on one background thread, caches
 * it and posts the callback to the main thread. The pool and the cache are static and shared by
 * all instances; only the main-thread Handler belongs to each instance.
 */
package x.jseven.view.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import x.jseven.util.ImageUtil;
import x.jseven.util.StringUtil;

/**
 * Decodes small bitmaps of album images off the UI thread and keeps them in memory.
 */
public class BitmapCache {

    /**
     * The target edge in pixels for calculateZoomSize; decoded bitmaps keep both sides at or above
     * it when the source is that large.
     */
    private static final int SIZE = 200;
    /**
     * A single thread decodes the requests one at a time, in the order they were queued.
     */
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * The limit is 8 * 1024 * 1024 = 8,388,608 bytes, because sizeOf counts bytes rather than
     * entries; a 512x384 ARGB_8888 bitmap is 786,432 bytes, so about ten fit.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * Shows the thumbnail if there is one, else a scaled copy of the source; the callback runs on
     * the UI thread with sourcePath as params[0].
     */
    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
            final ImageCallback callback) {
        // With neither path there is nothing to load, and the callback never runs.
        if (StringUtil.isEmpty(sourcePath) && StringUtil.isEmpty(thumbPath)) {
            return;
        }
        final String path = StringUtil.isNotEmpty(thumbPath) ? thumbPath : sourcePath;
        // The key is whichever path gets decoded, so a thumbnail and its source are cached
        // separately.
        Bitmap bmp = cache.get(path);
        if (bmp != null) {
            // A hit calls back at once, on the calling thread, before this method returns.
            callback.imageLoad(iv, bmp, sourcePath);
            return;
        }
        // Clears the view so it shows no old image while the decode runs.
        iv.setImageBitmap(null);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // For a 1024x768 file, the halves 512x384 pass at 1 and fail at 2 (192 < 200), so
                // the sample size is 2 and the bitmap is 512x384.
                options.inSampleSize = ImageUtil.calculateZoomSize(options.outWidth, options.outHeight, SIZE, SIZE);
                options.inJustDecodeBounds = false;
                final Bitmap decoded = BitmapFactory.decodeFile(path, options);
                // A failed decode returns null and nothing is cached, so a later call tries again;
                // the callback still receives null.
                if (decoded != null) {
                    cache.put(path, decoded);
                }
                // Posting keeps the callback on the main thread, where ImageView changes must
                // happen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoad(iv, decoded, sourcePath);
                    }
                });
            }
        });
    }
}
