/*
 * A bottom tab bar with five fixed slots from an inflated layout, of which only the first length
 * are shown. The caller must call init(length, nors, hovers, titles) after construction. A click
 * then maps the slot's id to its index, and switchStatus paints every shown slot in the normal
 * icon and colour and then the chosen one in the hover style. The listener then receives that
 * index.
 */
package x.jseven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import x.jseven.R;

public class BottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Filled by initView for all five slots, hidden ones included, so any slot's views can be
     * reached through these arrays.
     */
    public View[] layouts = new View[5];
    public ImageView[] imageViews = new ImageView[5];
    public TextView[] textViews = new TextView[5];

    private int length;
    private int[] nors;
    private int[] hovers;
    private String[] titles;


    /**
     * Ids of the five slots, in the same order as the indexes passed to the listener.
     */
    private int[] lls = new int[]{R.id.ll_00, R.id.ll_01, R.id.ll_02, R.id.ll_03, R.id.ll_04};
    private int[] ivs = new int[]{R.id.iv_00, R.id.iv_01, R.id.iv_02, R.id.iv_03, R.id.iv_04};
    private int[] tvs = new int[]{R.id.tv_00, R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04};

    private OnSelectClickListener onSelectClickListener;

    public interface OnSelectClickListener {
        void onClick(int i);
    }

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.x_view_custom_bottombar, this, true);
    }

    /**
     * length must be at most five, because switchStatus indexes the five-slot arrays up to it.
     * nors, hovers and titles each need at least length entries. No slot is highlighted until
     * onBottomClick or switchStatus is called.
     */
    public void init(int lenght, int[] nors, int[] hovers, String[] titles) {
        this.length = lenght;
        this.nors = nors;
        this.hovers = hovers;
        this.titles = titles;
        initView();
    }

    private void initView() {
        for (int i = 0; i < 5; i++) {
            layouts[i] = findViewById(lls[i]);
            imageViews[i] = (ImageView) findViewById(ivs[i]);
            textViews[i] = (TextView) findViewById(tvs[i]);
            if (i < length) {
                layouts[i].setVisibility(VISIBLE);
                // Only shown slots get this view as their click listener.
                layouts[i].setOnClickListener(this);
                imageViews[i].setImageResource(nors[i]);
                textViews[i].setText(titles[i]);
                textViews[i].setTextColor(getResources().
                        getColor(R.color.bottombar_label_color_nor));
            } else {
                layouts[i].setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_00) {
            onBottomClick(0);
        } else if (v.getId() == R.id.ll_01) {
            onBottomClick(1);
        } else if (v.getId() == R.id.ll_02) {
            onBottomClick(2);
        } else if (v.getId() == R.id.ll_03) {
            onBottomClick(3);
        } else if (v.getId() == R.id.ll_04) {
            onBottomClick(4);
        }
    }

    /**
     * Can also be called from code, for example onBottomClick(0) to select the first tab; it
     * restyles the bar and notifies the listener just as a tap does.
     */
    public void onBottomClick(int position) {
        switchStatus(position);
        if (onSelectClickListener != null) {
            onSelectClickListener.onClick(position);
        }
    }

    public void switchStatus(int position) {
        // Every shown slot is reset first, so the previous selection never has to be tracked.
        for (int i = 0; i < length; i++) {
            imageViews[i].setImageResource(nors[i]);
            textViews[i].setTextColor(getResources().
                    getColor(R.color.bottombar_label_color_nor));
        }
        imageViews[position].setImageResource(hovers[position]);
        textViews[position].setTextColor(getResources().
                getColor(R.color.bottombar_label_color_hover));
    }
}
