// Stands in for android-spinnerwheel's WheelVerticalView (the library is not served on Maven Central): shows five
// items with the current one in the middle band; a vertical drag turns the wheel, a tap on an item picks it.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class WheelVerticalView extends AbstractWheel {
	/**
	 * Always five rows high in this stub; the library lets the number of visible items be set.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int touchSlop;
	private float downY, lastY;
	private boolean dragging;

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private float textSizePx() {
		int sp = adapter == null ? 18 : adapter.getTextSize();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	@Override
	protected int getItemSize() {
		return Math.round(textSizePx() * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(textSizePx());
		float textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			textWidth = Math.max(textWidth, textPaint.measureText(String.valueOf(adapter.getItemText(i))));
		}
		int w = (int) textWidth + getPaddingLeft() + getPaddingRight() + getItemSize();
		int h = getItemSize() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = getItemSize();
		float middle = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		canvas.drawLine(0, middle - size / 2f, getWidth(), middle - size / 2f, linePaint);
		canvas.drawLine(0, middle + size / 2f, getWidth(), middle + size / 2f, linePaint);
		textPaint.setTextSize(textSizePx());
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			CharSequence text = adapter == null ? null : adapter.getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float center = middle + i * size + offset;
			textPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(text.toString(), x, center - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = y;
			dragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				startScrolling();
			}
			if (dragging) {
				scrollBy(Math.round(y - lastY));
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				// A release after a drag settles at once: offset drops to zero, with no fling or
				// smooth snap as in the library's wheels.
				finishScrolling();
			} else if (y >= 0 && y <= getHeight()) {
				// a tap: the item under the finger becomes current
				float middle = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				int rows = Math.round((y - middle) / getItemSize());
				setCurrentItem(currentItem + rows);
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				finishScrolling();
			}
			return true;
		default:
			return true;
		}
	}
}
