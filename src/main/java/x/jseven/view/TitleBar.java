/*
 * A title bar that inflates its layout and exposes its views as public fields. Each setter puts
 * text in a view, makes the view visible and returns it, so the caller can attach a click
 * listener. The album screens do this with the right-hand text.
 */
package x.jseven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import x.jseven.R;

public class TitleBar extends LinearLayout {

    public TextView titleTv;
    public TextView titleRightTv;
    public TextView titleLeftTv;
    public View statusLL;
    public View bg;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.x_view_custom_titlebar, this, true);
        statusLL = findViewById(R.id.statusLL);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleLeftTv = (TextView) findViewById(R.id.titleLeftTv);
        titleRightTv = (TextView) findViewById(R.id.titleRightTv);
        // The background view of the bar, public so it can be restyled from outside.
        bg = findViewById(R.id.titltLayout);
    }

    public TextView setTitle(String titleName) {
        titleTv.setText(titleName);
        titleTv.setVisibility(View.VISIBLE);
        return titleTv;
    }

    public TextView setTitleRight(String titleRightStr) {
        titleRightTv.setText(titleRightStr);
        titleRightTv.setVisibility(View.VISIBLE);
        return titleRightTv;
    }

    public TextView setTitleLeft(String titleLeftStr) {
        titleLeftTv.setText(titleLeftStr);
        titleLeftTv.setVisibility(View.VISIBLE);
        return titleLeftTv;
    }

    /**
     * Note the argument order: the left text comes first, the title second.
     */
    public void setTitle(String titleLeftStr, String titleName) {
        setTitle(titleName);
        setTitleLeft(titleLeftStr);
    }
}
