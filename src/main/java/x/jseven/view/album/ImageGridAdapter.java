/*
 * Grid adapter for one folder's images. Each cell loads its thumbnail through a BitmapCache owned
 * by the adapter and shows a mark when the shared selection holds its path. A tap toggles that
 * path in AlbumResult. The context must be the ImageGridActivity, whose count view is updated
 * after every tap.
 */
package x.jseven.view.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import x.jseven.R;
import x.jseven.util.AnimUtil;
import x.jseven.util.Log;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<Image> imageList;
    private BitmapCache bitmapCache;

    public ImageGridAdapter(Context context, List<Image> imageList) {
        this.context = context;
        this.imageList = imageList;
        bitmapCache = new BitmapCache();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView imageView;
        public View selectView;
        public ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Cells are recycled: a new one is inflated only when none is offered, and its views are
        // kept in a ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_album_gridview_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.selectView = (View) convertView.findViewById(R.id.select);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Image item = imageList.get(position);
        // The tag records which image this cell shows now. The callback below sets a bitmap only
        // when its first param equals this tag, so a late load for a reused cell is dropped.
        holder.imageView.setTag(item.imagePath);

        bitmapCache.displayBmp(holder.imageView, item.thumbnailPath, item.imagePath, callback);

        // Set on every bind, since a recycled cell may still carry the mark of another image.
        holder.selectView.setVisibility(AlbumResult.exist(item.imagePath) ? View.VISIBLE : View.INVISIBLE);
        // A final copy for the anonymous listener. The listener is replaced on each bind, so it
        // always acts on the current item.
        final ViewHolder clickHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AlbumResult.add(item.imagePath)) {
                    clickHolder.selectView.setVisibility(View.VISIBLE);
                    AnimUtil.clickAnim(clickHolder.icon, 1.3f, 100);
                } else {
                    // False covers both a removal and a pick refused at the limit; either way the
                    // image is not selected.
                    clickHolder.selectView.setVisibility(View.INVISIBLE);
                }
                ((ImageGridActivity) context).countTv.setText(AlbumResult.size() + "");
            }
        });

        return convertView;
    }

    private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            // A null view or bitmap is only logged.
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e("callback, bmp not match");
                }
            } else {
                Log.e("callback, bmp null");
            }
        }
    };
}
