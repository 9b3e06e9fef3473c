/*
 * Builds one list row per Bucket, showing its name, its image count and a thumbnail of its first
 * image loaded through the adapter's own BitmapCache. getView reuses a recycled row when one is
 * given, so every field of the row is set again on each call, including the icon's tag and bitmap.
 * The icon's tag holds the image path the row shows, and the load callback checks it before
 * drawing, so a bitmap that arrives late for a rebound row is dropped.
 */
package x.jseven.view.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import x.jseven.R;

/**
 * Album folder rows: the first image, the folder name and its image count.
 */
public class BucketAdapter extends BaseAdapter {

    private Activity activity;
    private List<Bucket> bucketList;
    private BitmapCache bitmapCache = new BitmapCache();

    public BucketAdapter(Activity activity, List<Bucket> bucketList) {
        this.activity = activity;
        this.bucketList = bucketList;
    }

    @Override
    public int getCount() {
        return bucketList.size();
    }

    @Override
    public Object getItem(int position) {
        return bucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.activity_album_listview_item, null);
        }
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.icon);
        TextView nameTv = (TextView) convertView.findViewById(R.id.name);
        TextView countTv = (TextView) convertView.findViewById(R.id.count);

        Bucket bucket = bucketList.get(position);
        nameTv.setText(bucket.bucketName);
        // Appending "" turns the int into a String; passing the int alone would pick the setText
        // overload that takes a resource id.
        countTv.setText(bucket.count + "");
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            Image first = bucket.imageList.get(0);
            // The tag is set before the load starts so that the callback has a current value to
            // compare against.
            iconIv.setTag(first.imagePath);
            bitmapCache.displayBmp(iconIv, first.thumbnailPath, first.imagePath, new BitmapCache.ImageCallback() {
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
                    // The bitmap is drawn only when params[0] equals the tag the view holds now,
                    // so a row rebound to another bucket in the meantime keeps its own image.
                    if (bitmap != null && params[0].equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            // Clearing the tag as well as the bitmap makes any load still pending for this
            // recycled row fail the tag check, because equals against null is false.
            iconIv.setTag(null);
            iconIv.setImageBitmap(null);
        }
        return convertView;
    }
}
