/*
 * Wraps the library's ImageLoader singleton. init configures it once with app-wide caches. The
 * displayImage overloads then queue loads into ImageViews with the shared default options, with a
 * per-call copy that carries a placeholder, or with options the caller supplies. It also inserts
 * image files into the system gallery.
 */
package x.jseven.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.FileNotFoundException;

import x.jseven.util.Log;

/**
 * Universal Image Loader 封装，使用前须在 Application.onCreate 中调用 {@link #init(Context)}
 */
public class ImageLoaderUtil {

	/**
	 * This is the singleton the library hands out everywhere, so the config set in init also
	 * applies to direct ImageLoader calls.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 默认显示配置：内存 + 磁盘缓存
	 */
	private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * 初始化 ImageLoader，只在 Application.onCreate 中调用一次
	 */
	public static void init(Context context) {
		// Taking the application context means an Activity passed here is not kept by the loader.
		// Thread priority is NORM_PRIORITY - 2 = 3, and the disk cache is capped at 50 * 1024 *
		// 1024 = 52,428,800 bytes, with files named by the MD5 of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		// LIFO order starts the most recently requested image first, and the memory cache keeps
		// only one size per URI.
		imageLoader.init(config);
	}

	public static void displayImage(String url, ImageView imageView) {
		// The shared options decode in RGB_565, which uses 2 bytes per pixel instead of 4 for
		// ARGB_8888, with memory and disk caching on.
		imageLoader.displayImage(url, imageView, defaultOptions);
	}

	/**
	 * 加载中、地址为空、加载失败时都显示 defaultResId
	 */
	public static void displayImage(String url, ImageView imageView, int defaultResId) {
		// A new options object is built per call from the defaults, so the shared defaults never
		// gain this placeholder.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(defaultOptions)
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.build();
		imageLoader.displayImage(url, imageView, options);
	}

	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * 把图片文件插入系统相册
	 * @param filePath    图片文件路径
	 * @param displayName 相册中的名称
	 * @return 相册中的 Uri 字符串，失败返回 null
	 */
	public static String insertImage2MediaStore(Context context, String filePath, String displayName) {
		try {
			// Returns the gallery Uri as a string; displayName is used as both the title and the
			// description.
			return MediaStore.Images.Media.insertImage(context.getContentResolver(),
					filePath, displayName, displayName);
		} catch (FileNotFoundException e) {
			// Only a missing file is caught here; it is logged and null is returned.
			Log.e(e);
			return null;
		}
	}
}
