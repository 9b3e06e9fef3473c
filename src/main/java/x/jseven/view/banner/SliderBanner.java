/*
 * Stacks a ViewPager with a row of indicator dots at the bottom centre, plus an AutoPlayer that
 * advances one page every INTERVAL ms through a Handler. The page listener keeps the dots in step
 * with the current page, pauses autoplay while a finger drags and resumes it when the pager goes
 * idle. Callers set the adapter, then call setDotNum, then beginPlay. Dots are drawn only once
 * there is an adapter and more than one dot, and detaching from the window stops the player.
 */
package x.jseven.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import x.jseven.util.ViewUtil;

/**
 * 轮播图：ViewPager 加底部指示点，beginPlay 后每隔几秒翻到下一页
 */
public class SliderBanner extends RelativeLayout {

	private static final int INTERVAL = 3000;// 翻页间隔（毫秒）

	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private BannerAdapter mBannerAdapter;
	/**
	 * beginPlay starts autoplay only when this is above 1, whatever the adapter's page count.
	 */
	private int mDotNum;
	/**
	 * The Handler is bound to the looper of the thread that creates this view.
	 */
	public AutoPlayer mAutoPlayer = new AutoPlayer();

	public SliderBanner(Context context) {
		super(context);
		init(context);
	}

	public SliderBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDotLayout = new LinearLayout(context);
		mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
		mDotLayout.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		lp.bottomMargin = ViewUtil.dip2px(context, 8);
		addView(mDotLayout, lp);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 手指拖动时暂停自动翻页，松开后继续
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mAutoPlayer.pause();
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					mAutoPlayer.resume();
				}
			}
		});
	}

	public void setAdapter(BannerAdapter adapter) {
		mBannerAdapter = adapter;
		mViewPager.setAdapter(adapter);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * 设置指示点个数，只有一页时不显示
	 */
	public void setDotNum(int num) {
		mDotNum = num;
		mDotLayout.removeAllViews();
		int size = ViewUtil.dip2px(getContext(), 6);
		int margin = ViewUtil.dip2px(getContext(), 3);
		// The num > 1 test leaves the row empty for 0 or 1 dots, so selectDot returns early and no
		// dots are shown.
		for (int i = 0; i < num && num > 1; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			mDotLayout.addView(dot, lp);
		}
		// Colours the dots for the page already on screen, for example when the dot count changes
		// after the user has paged.
		selectDot(mViewPager.getCurrentItem());
	}

	private void selectDot(int position) {
		if (mBannerAdapter == null || mDotLayout.getChildCount() == 0) {
			return;
		}
		// The adapter maps a page to a dot, so several pages can share one dot; an index outside 0
		// to count-1 leaves every dot dim.
		int index = mBannerAdapter.getPositionForIndicator(position);
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			// Each dot gets a new oval drawable: white for the selected index and half-transparent
			// white for the rest.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == index ? Color.WHITE : 0x88FFFFFF);
			mDotLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	/**
	 * 从第一页开始播放，多于一页时自动翻页
	 */
	public void beginPlay() {
		mViewPager.setCurrentItem(0, false);
		selectDot(0);
		// Stopping first removes any pending step, so calling beginPlay twice does not leave two
		// runs posted.
		mAutoPlayer.stop();
		if (mDotNum > 1) {
			mAutoPlayer.play();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending step so that the Handler no longer calls into a view that is off
		// screen.
		mAutoPlayer.stop();
	}

	/**
	 * 自动翻页
	 */
	public class AutoPlayer implements Runnable {
		private Handler handler = new Handler();
		private boolean playing;
		private boolean paused;

		public void play() {
			playing = true;
			paused = false;
			// Removing before posting keeps at most one pending run of this Runnable; each play
			// restarts the full interval.
			handler.removeCallbacks(this);
			handler.postDelayed(this, INTERVAL);
		}

		public void pause() {
			paused = true;
			handler.removeCallbacks(this);
		}

		public void resume() {
			// Only a player that was both playing and paused restarts; after stop, playing is
			// false, so the end of a drag does not bring autoplay back.
			if (playing && paused) {
				play();
			}
		}

		public void stop() {
			playing = false;
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			// Each run reposts itself only while all these checks hold, so stopping, pausing or
			// dropping to a single page ends the chain.
			if (playing && !paused && mBannerAdapter != null && mBannerAdapter.getCount() > 1) {
				int next = mViewPager.getCurrentItem() + 1;
				// Wraps to the first page after the last, animated; with 4 pages, page 3 goes to
				// 0.
				mViewPager.setCurrentItem(next < mBannerAdapter.getCount() ? next : 0, true);
				handler.postDelayed(this, INTERVAL);
			}
		}
	}
}
