/*
 * Base pager adapter for banners: subclasses supply each page's view and map a page to its
 * indicator dot, while this class adds and removes the views and uses each view as its own page
 * key.
 */
package x.jseven.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮播图的页面适配器：子类给出页面 View 和页面对应的指示点位置
 */
public abstract class BannerAdapter extends PagerAdapter {

	/**
	 * @param position 页面位置
	 * @return 该页对应的指示点
	 */
	public abstract int getPositionForIndicator(int position);

	public abstract View getView(LayoutInflater layoutInflater, int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(LayoutInflater.from(container.getContext()), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据变化后重建页面
		return POSITION_NONE;
	}
}
