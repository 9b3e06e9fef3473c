/*
 * A placeholder view with three states: hidden, loading with a progress bar, and a message with an
 * icon and an optional button. The setters only store values and return this for chaining; they
 * take effect on the next showLoading or showMessage. Clicks on the whole area or on the button go
 * to one listener along with the clicked view, so the listener can tell them apart.
 */
package x.jseven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import x.jseven.R;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    private View.OnClickListener onClickListener;

    /**
     * Defaults for the icon and for the loading, button and no-data texts.
     */
    private int iconResId = R.drawable.ic_launcher;
    private String progressStr="加载中...";
    private String buttonStr="点击屏幕，重新加载";
    private String messageStr="没有数据";
    private boolean clickScreenAble;
    private boolean showButton;

    public View emptyLayout;
    public ImageView iconIv;
    public ProgressBar progressBar;
    public TextView messageTv;
    public TextView buttonTv;

    public EmptyLayout(Context context) {
        this(context, null, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.x_view_error_layout, this, true);
        emptyLayout = findViewById(R.id.myEmptyLayout);
        iconIv = (ImageView) findViewById(R.id.iconIv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        messageTv = (TextView) findViewById(R.id.messageTv);
        buttonTv = (TextView) findViewById(R.id.buttonTv);
        // Set here, but each show method sets or removes the area's listener again.
        emptyLayout.setOnClickListener(this);
        buttonTv.setOnClickListener(this);
        // Starts hidden until a show method is called.
        hide();
    }

    public EmptyLayout setIcon(int resId) {
        this.iconResId = resId;
        return this;
    }

    public EmptyLayout setMessageStr(String messageStr) {
        this.messageStr = messageStr;
        return this;
    }
    public EmptyLayout setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
        return this;
    }
    public EmptyLayout setProgressStr(String progressStr) {
        this.progressStr = progressStr;
        return this;
    }

    public EmptyLayout showButton(boolean showButton) {
        this.showButton = showButton;
        return this;
    }

    public EmptyLayout setClickScreen(boolean clickScreenAble) {
        this.clickScreenAble = clickScreenAble;
        return this;
    }

    public EmptyLayout setListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        iconIv.setVisibility(GONE);
        iconIv.setImageResource(iconResId);
        progressBar.setVisibility(VISIBLE);
        messageTv.setText(progressStr);
        // While loading, taps on the area do nothing, and the button is hidden and emptied.
        emptyLayout.setOnClickListener(null);
        buttonTv.setVisibility(View.GONE);
        buttonTv.setText("");
    }

    public void showMessage() {
        setVisibility(VISIBLE);
        iconIv.setVisibility(View.VISIBLE);
        iconIv.setImageResource(iconResId);
        progressBar.setVisibility(View.GONE);
        messageTv.setText(messageStr);
        // Whole-area taps reach the listener only after setClickScreen(true). The button keeps the
        // listener it got in the constructor and is only shown or hidden.
        emptyLayout.setOnClickListener(clickScreenAble?this:null);

        buttonTv.setVisibility(showButton?VISIBLE:GONE);
        buttonTv.setText(buttonStr);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
