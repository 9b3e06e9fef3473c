/*
 * Looks views up by id in either a View subtree or an Activity, whichever was given to the
 * constructor.
 */
package x.jseven.util;

import android.app.Activity;
import android.view.View;

/**
 * findViewById 包装，返回值不用强转；找不到返回 null
 */
public class ViewFinder {

    private Activity activity;
    private View view;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // The View constructor leaves activity null and the Activity constructor leaves view null,
        // so only one lookup target is set.
        if (view != null) {
            return (T) view.findViewById(id);
        }
        return (T) activity.findViewById(id);
    }
}
