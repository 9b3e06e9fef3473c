/*
 * Holds the album picker's current selection and limit in static fields shared by all its screens.
 * add toggles a path: a selected path is removed, a new one is added only while below max, and
 * otherwise a toast reports the limit. getResult hands out a copy and by default empties the list.
 */
package x.jseven.view.album;

import android.widget.Toast;

import java.util.ArrayList;

import x.jseven.XMyApplication;

public class AlbumResult {

    public static int max = 9;
    public static ArrayList<String> result = new ArrayList<>();

    private static Toast toast = null;

    public static void init(int max) {
        AlbumResult.max = max;
        // Picks left by a cancelled picker would otherwise come back and pass the new max.
        result.clear();
    }

    public static ArrayList<String> getResult() {
        return getResult(true);
    }

    /**
     * The copy lets callers keep the paths after the shared list is cleared.
     */
    public static ArrayList<String> getResult(boolean clear) {
        ArrayList<String> temp = new ArrayList<>();
        temp.addAll(result);
        if (clear) {
            result.clear();
        }
        return temp;
    }

    public static void setResult(ArrayList<String> result) {
        AlbumResult.result.clear();
        AlbumResult.result.addAll(result);
    }

    public static int size() {
        return result.size();
    }

    public static boolean exist(String path) {
        return result.contains(path);
    }

    /**
     * Returns true only when the path was added; false means it was removed or refused. With max 9
     * and 9 picked, a new path shows the toast and the list stays at 9.
     */
    public static boolean add(String path) {
        boolean added = false;
        if (result.contains(path)) {
            result.remove(path);
        } else if (result.size() >= max) {
            showToast(max);
        } else {
            result.add(path);
            added = true;
        }
        return added;
    }

    private static void showToast(int maxResult) {
        // One toast is reused, so repeated taps update it instead of stacking new ones.
        if (toast == null) {
            toast = Toast.makeText(XMyApplication.getInstance(), "最多选择" + maxResult + "张图片", Toast.LENGTH_LONG);
        } else {
            toast.setText("最多选择" + maxResult + "张图片");
        }
        toast.show();
    }
}
