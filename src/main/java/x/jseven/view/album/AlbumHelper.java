/*
 * A process-wide singleton that, once init has given it a ContentResolver, builds and caches a
 * list of image folders. build reads all thumbnail paths first, then walks the external images
 * newest first. Each image goes into a Bucket keyed by bucket id and gets its thumbnail path by
 * image id. getImagesBucketList rebuilds only on request or on first use, and returns a new list
 * over the same Bucket objects.
 */
package x.jseven.view.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore and groups them by folder (bucket).
 */
public class AlbumHelper {

    /**
     * Lives for the whole process, so the cached buckets survive across screens.
     */
    private static AlbumHelper instance;

    /**
     * Null until init runs; build queries through it.
     */
    private ContentResolver cr;
    /**
     * LinkedHashMap keeps buckets in insertion order, which is the order of each folder's newest
     * image.
     */
    private final LinkedHashMap<String, Bucket> buckets = new LinkedHashMap<>();
    /**
     * Set after every build, even when the query returned no cursor, so later calls without
     * refresh keep that empty result.
     */
    private boolean built = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        cr = context.getContentResolver();
    }

    /**
     * @param refresh read MediaStore again instead of the list read before
     */
    public List<Bucket> getImagesBucketList(boolean refresh) {
        if (refresh || !built) {
            build();
        }
        // Each call returns a new list that callers may reorder, but the Bucket and Image objects
        // in it are shared with the cache.
        return new ArrayList<>(buckets.values());
    }

    private void build() {
        // Clearing first stops a refresh from adding images a second time to the old buckets.
        buckets.clear();
        Map<String, String> thumbs = thumbnails();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    String id = cur.getString(0);
                    String path = cur.getString(1);
                    String bucketId = cur.getString(2);
                    Bucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new Bucket();
                        // The folder name is taken from the first image seen for that bucket.
                        bucket.bucketName = cur.getString(3);
                        bucket.imageList = new ArrayList<>();
                        buckets.put(bucketId, bucket);
                    }
                    Image image = new Image();
                    image.imageId = id;
                    image.imagePath = path;
                    // Null when no thumbnail row exists for this id.
                    image.thumbnailPath = thumbs.get(id);
                    bucket.imageList.add(image);
                    // Incremented once per image added to this bucket.
                    bucket.count++;
                }
            } finally {
                cur.close();
            }
        }
        built = true;
    }

    /** Thumbnail paths by image id; images without one are shown from the image itself. */
    @SuppressWarnings("deprecation")
    private Map<String, String> thumbnails() {
        Map<String, String> thumbs = new HashMap<>();
        String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    // Keys are image ids as strings, which match the _ID strings read in build; a
                    // second thumbnail row for the same image overwrites the first.
                    thumbs.put(cur.getString(0), cur.getString(1));
                }
            } finally {
                cur.close();
            }
        }
        return thumbs;
    }
}
