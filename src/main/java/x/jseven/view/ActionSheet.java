/*
 * Builder writes titles, flags and a listener straight into a new ActionSheet, and show adds the
 * sheet over android.R.id.content. onCreateView builds a dimmed full-screen frame with a bottom
 * panel of option buttons tagged with their indexes, followed by an untagged cancel button.
 * onClick sorts each tap into option, cancel or outside. Every path that closes the sheet goes
 * through dismiss, whose dismissed flag lets the listener see only one onDismiss per sheet.
 */
package x.jseven.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet of option buttons with a cancel button below them, shown over the activity
 * content as a fragment; its views are built in code.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
    /**
     * The tag used when the fragment is added, so it can be found with findFragmentByTag.
     */
    private static final String TAG = "actionSheet";

    /**
     * Set only by the Builder; show adds the fragment through it and dismiss removes it.
     */
    private FragmentManager fragmentManager;
    private String cancelTitle;
    /**
     * Starts empty so that a sheet with no options still builds and shows only cancel.
     */
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Set on the first dismiss and never reset, so a sheet instance closes once.
     */
    private boolean dismissed;

    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        float density = getResources().getDisplayMetrics().density;
        int gap = (int) (8 * density);

        // Dimmed full-screen background; a tap on it counts as an outside tap.
        FrameLayout root = new FrameLayout(context);
        // An alpha of 136 out of 255 gives roughly 53% black.
        root.setBackgroundColor(Color.argb(136, 0, 0, 0));
        root.setOnClickListener(this);

        // Clickable so taps on the gaps between buttons are not taken as outside taps.
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // At density 2, for example, gap is 16px of padding around the buttons.
        panel.setPadding(gap, gap, gap, gap);
        panel.setClickable(true);
        for (int i = 0; i < otherTitles.length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 1px gap between options lets the dim background show through as a divider, because
            // the panel has no background of its own.
            lp.topMargin = i == 0 ? 0 : 1;
            TextView button = makeButton(context, otherTitles[i], density);
            // The Integer tag marks an option button and carries its index for onClick.
            button.setTag(i);
            panel.addView(button, lp);
        }
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no options, the cancel button sits at the top of the panel with no extra space.
        cancelLp.topMargin = otherTitles.length == 0 ? 0 : gap;
        panel.addView(makeButton(context, cancelTitle, density), cancelLp);

        // Gravity.BOTTOM pins the panel to the bottom of the full-screen frame.
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView makeButton(Context context, String title, float density) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setTextSize(16);
        button.setTextColor(Color.rgb(51, 51, 51));
        button.setBackgroundColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (14 * density);
        button.setPadding(padding, padding, padding, padding);
        // All buttons share this fragment as their click listener, and onClick tells them apart by
        // tag.
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // For titles {"Camera", "Album"}, tapping "Album" reports index 1 and then onDismiss with
        // isCancel false.
        if (v.getTag() instanceof Integer) {
            // An option button: report its index, then close as not cancelled.
            if (dismissed) {
                // Ignores option taps once the sheet is closing, so onOtherButtonClick is never
                // reported twice.
                return;
            }
            if (listener != null) {
                listener.onOtherButtonClick(this, (Integer) v.getTag());
            }
            // The click is reported before the dismissal, so the listener sees onOtherButtonClick
            // first.
            dismiss(false);
        } else if (v != getView() || cancelableOnTouchOutside) {
            // The cancel button, or the dimmed background when outside taps may cancel.
            dismiss(true);
        }
    }

    private void dismiss(boolean isCancel) {
        // A second tap before the removal runs must not report a second dismissal.
        if (dismissed) {
            return;
        }
        dismissed = true;
        // commit only schedules the removal, so the view can still take taps until it runs; the
        // flag set above covers that window.
        fragmentManager.beginTransaction().remove(this).commit();
        if (listener != null) {
            // Called right after the removal is scheduled, so the fragment may still be attached
            // when the listener runs.
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        /**
         * Created once per Builder, and every setter writes into this one instance.
         */
        private final ActionSheet actionSheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            actionSheet.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            actionSheet.cancelTitle = title;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            actionSheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            // The varargs array is kept as passed; calling it with no titles gives an empty array,
            // so only cancel shows.
            actionSheet.otherTitles = titles;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            actionSheet.listener = listener;
            return this;
        }

        /** Adds the sheet on top of the activity content. */
        public ActionSheet show() {
            // commit schedules the add, so the sheet appears after show returns, not inside it.
            actionSheet.fragmentManager.beginTransaction()
                    .add(android.R.id.content, actionSheet, TAG).commit();
            return actionSheet;
        }
    }
}
