/*
 * Pager adapter that keeps fragments in the FragmentManager under a tag built from the container
 * id and position. It collects attach, add and detach calls into one transaction, which
 * finishUpdate commits. Fragments marked Laziable are created by getItem but held in waiting until
 * setPrimaryItem first makes them current, and only then added; other fragments are added as soon
 * as the pager instantiates them. setPrimaryItem also moves menu visibility and the user-visible
 * hint to the current page.
 */
package com.renveto.base.lazyviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 页适配器：实现 Laziable 的页在第一次成为当前页时才加入，其他页随 ViewPager 预加载
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

	/** 懒加载的页 */
	public interface Laziable {
	}

	private final FragmentManager fm;
	private FragmentTransaction transaction;
	private Fragment current;
	// 已创建、还没加入的懒加载页
	private final SparseArray<Fragment> waiting = new SparseArray<Fragment>();

	public LazyFragmentPagerAdapter(FragmentManager fm) {
		this.fm = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// An existing tagged fragment, such as one detached earlier, is reattached instead of
		// being created again.
		Fragment fragment = fm.findFragmentByTag(tag(container, position));
		if (fragment != null) {
			transaction().attach(fragment);
		} else if (waiting.get(position) != null) {
			fragment = waiting.get(position);
		} else {
			fragment = getItem(position);
			if (fragment instanceof Laziable) {
				waiting.put(position, fragment);
			} else {
				transaction().add(container.getId(), fragment, tag(container, position));
			}
		}
		// Every page except the current one starts hidden from the menu and marked not visible to
		// the user.
		if (fragment != current) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Identity check: only the exact waiting instance is added, once, and it then leaves
		// waiting.
		if (waiting.get(position) == fragment) {
			waiting.remove(position);
			transaction().add(container.getId(), fragment, tag(container, position));
		}
		if (fragment != current) {
			if (current != null) {
				current.setMenuVisibility(false);
				current.setUserVisibleHint(false);
			}
			fragment.setMenuVisibility(true);
			fragment.setUserVisibleHint(true);
			current = fragment;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A waiting page was never added, so there is nothing to detach; it stays in waiting for
		// reuse.
		if (waiting.get(position) == object) {
			return;
		}
		transaction().detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Committing with state loss allowed and executing at once makes added fragments'
			// views exist before the pager calls isViewFromObject.
			transaction.commitAllowingStateLoss();
			transaction = null;
			fm.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A waiting lazy page has no view yet, so it matches no view until it is added.
		return ((Fragment) object).getView() == view;
	}

	private FragmentTransaction transaction() {
		// Opened lazily, so an update with no fragment changes commits nothing.
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		return transaction;
	}

	private static String tag(ViewGroup container, int position) {
		return "lazy:" + container.getId() + ":" + position;
	}
}
