/*
 * Base for list adapters that show one row layout per item of a list. getView inflates the layout
 * from setResource once for each new row, attaches an XHolder to it as its tag, and hands the
 * holder, item and position to bindView, which subclasses fill in. Recycled rows reuse their
 * holder, so XHolder.findView only searches a row's view tree the first time it is asked for a
 * given id.
 */
package x.jseven.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import x.jseven.util.TextUtil;

/**
 * 
 * 创建Adapter时，继承此抽象类
 * @param <T> 对象类型
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mData = new ArrayList<T>();

	public MyBaseAdapter(Context context, List<T> data) {
		this.mContext = context;
		// The caller's list is kept by reference, so later changes to it show after
		// notifyDataSetChanged; a null list makes getCount throw.
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow items when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XHolder holder = null;
		// A row passed back for reuse already carries the holder set here, so the tag cast below
		// relies on every row coming from this method.
		if (convertView == null) {
			convertView = View.inflate(mContext, this.setResource(), null);
			holder = new XHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (XHolder) convertView.getTag();
		}
		// Unchecked cast from getItem's Object back to T; it holds because every item comes from
		// the List<T>.
		this.bindView(holder, (T)this.getItem(position), position, convertView);
		return convertView;
	}

	/**
	 * 
	 * 数据绑定方法抽象方法
	 * @param holder 封装view
	 * @param model 条目数据
	 * @param position 条目所在界面中的位置
	 * @param view 条目的view
	 */
	public abstract void bindView(XHolder holder, T model, int position, View view);
	
	/**
	 * 
	 * 设置资源的抽象方法
	 * @return 返回条目布局
	 */
	public abstract int setResource();

	/**
	 * 
	 * 创建一个内部类，封装条目的view
	 */
	public class XHolder{
		
		private View view;
		
		/**
		 * Cache from resource id to view within this one row.
		 */
		private SparseArray<View> holders = new SparseArray<View>();
		
		/**
		 * 在构造方法中传入该关联的View
		 * @param view 
		 */
		public XHolder(View view) {
			this.view = view;
		}
		
		/**
		 * 查找该条目布局中的view
		 * @param resId 该布局中的资源id
		 * @return 该id所指的对象
		 */
		@SuppressWarnings("unchecked")
		public <T extends View> T findView(int resId) {
			
			View view = holders.get(resId);
			
			// An id that is not in the layout caches null, so it is searched for again on every
			// call.
			if(view == null){
				view = this.view.findViewById(resId);
				holders.put(resId, view);
			}
			return (T) view;
		}
	}
	
	/**
	 * Delegates to TextUtil.replace so subclasses can call it inside bindView.
	 */
	public String replace(String old){
		return TextUtil.replace(old);
	}
}
