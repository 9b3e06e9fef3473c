/*
 * Builds the app's dialogs: a prompt/confirm dialog from a custom layout, a full-width bottom
 * dialog, a system list dialog and an action sheet, plus one shared progress dialog. Every prompt
 * and confirm dialog goes through showDialog, which first closes the shared progress dialog, so a
 * message replaces any loading spinner. The progress dialog lives in a single static field:
 * showProgressDialog creates or reuses it, and closeProgressDialog dismisses and clears it.
 * Callers are expected to pair the two. showBottomDialog relies on setParams to size the window
 * before it is shown.
 */
package x.jseven.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import x.jseven.R;
import x.jseven.base.XBaseActivity;
import x.jseven.view.ActionSheet;

public class DialogUtil {


    /**
     * One instance shared by the whole app; it keeps the Context it was built with until
     * closeProgressDialog clears the field.
     */
    private static ProgressDialog progressDialog;

    /**
     * onCancelClick can only be reached when a cancel text was given, because otherwise the cancel
     * button is hidden.
     */
    public interface OnConfirmClickListener {
        void onCancelClick();

        void onOkClick();

    }

    public interface OnInputListener {

        void onInput(String str);
    }


    /**
     * A null cancel text leaves only the OK button, and the returned dialog is discarded, so this
     * variant can't be dismissed by the caller.
     */
    public static void showAlertDialog(Context mContext, String content) {
        showDialog(mContext, "提示", content, null, "确定", null);
    }

    public static Dialog showAlertDialog(Context mContext, String content, OnConfirmClickListener onConfirmClickListener) {
        return showDialog(mContext, "提示", content, null, "确定", onConfirmClickListener);
    }


    /**
     * Passing both button texts makes the dialog show the cancel and OK buttons together.
     */
    public static Dialog showConfirmDialog(Context mContext, String content, OnConfirmClickListener onConfirmClickListener) {
        return showDialog(mContext, "提示", content, "取消", "确定", onConfirmClickListener);
    }


    /**
     * An empty title or OK text falls back to the built-in default, and an empty cancelStr hides
     * the cancel button. The listener may be null; either button dismisses the dialog. The shown
     * dialog is returned so the caller can dismiss it in code.
     */
    public static Dialog showDialog(Context mContext, String title, String content, String cancelStr, String okStr, final OnConfirmClickListener onConfirmDialogClickListener) {
        //关闭进度条
        closeProgressDialog();
        final Dialog dialog = new Dialog(mContext, R.style.confirmDialog);
        dialog.setContentView(R.layout.dialog_confirm);
        TextView titleTv = (TextView) dialog.findViewById(R.id.title);
        titleTv.setText(StringUtil.isEmpty(title) ? "提示" : title);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        contentTv.setText(content);
        View cancelLayout = dialog.findViewById(R.id.cancelLayout);
        // The layout may not contain a cancelLayout container, hence the null check, while
        // bt_cancel and bt_confirm are used without one.
        if (cancelLayout != null) {
            cancelLayout.setVisibility(StringUtil.isEmpty(cancelStr) ? View.GONE : View.VISIBLE);
        }
        TextView btnCancel = (TextView) dialog.findViewById(R.id.bt_cancel);
        btnCancel.setVisibility(StringUtil.isEmpty(cancelStr) ? View.GONE : View.VISIBLE);
        // The default cancel text is set even when the button is hidden, so the view never shows a
        // null label if it is later made visible.
        btnCancel.setText(StringUtil.isEmpty(cancelStr) ? "取消" : cancelStr);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the listener still sees the dialog as
                // showing.
                if (onConfirmDialogClickListener != null) onConfirmDialogClickListener.onCancelClick();
                dialog.dismiss();
            }
        });
        TextView btnOK = (TextView) dialog.findViewById(R.id.bt_confirm);
        btnOK.setText(StringUtil.isEmpty(okStr) ? "确定" : okStr);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmDialogClickListener != null) onConfirmDialogClickListener.onOkClick();
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;

    }

    protected static void setNumber(String BonusPickCode) {
    }

    /**
     * 设置Dialog宽度铺满屏幕，高度为屏幕高度减去可见区域顶部偏移
     *
     * @param p
     */
    public static void setParams(WindowManager.LayoutParams p, Activity c) {
        // Worked example: a 1080×1920 display whose visible frame starts at top 72 (the status
        // bar) gives width 1080 and height 1848. This only fills p; it takes effect because
        // showBottomDialog edits the dialog window's own attribute object before show.
        DisplayMetrics dm = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect outRect = new Rect();
        View decorView = c.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(outRect);
        p.height = dm.heightPixels - outRect.top;
        p.width = dm.widthPixels;
    }

    /**
     * 进度条
     *
     * @param mContext
     * @param msg
     * @return
     */
    public static ProgressDialog showProgressDialog(Context mContext, String msg) {

        // A second call while a dialog is shown only updates its message, and the new Context is
        // ignored; one dismissed by back is replaced.
        if (progressDialog == null || !progressDialog.isShowing()) {
            // A new dialog is built only in this branch, so the mContext of later calls matters
            // only after the previous dialog is gone.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
            // Back can dismiss it; the static field is cleared only by closeProgressDialog.
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else {
            progressDialog.setMessage(msg);
        }

        return progressDialog;

    }

    /**
     * Calling this when nothing is shown does nothing, which is why showDialog can call it
     * unconditionally.
     */
    public static void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 非加载对话框
     *
     * @return
     */
    public static Dialog showBottomDialog(Activity activity, View view) {
        // The dialog takes the activity's full width and its height minus the visible-frame top
        // (see setParams), and a touch outside cancels it.
        final Dialog dialog = new Dialog(activity, R.style.menuDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        setParams(p, activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    public static void showListDialog(Context context, final String[] items, DialogInterface.OnClickListener onClickListener) {
        // Choosing an item calls onClickListener with the item's index, and the system list dialog
        // then closes by itself.
        new AlertDialog.Builder(context).setItems(items, onClickListener).show();
    }


    public static void showListSheet(XBaseActivity context, String[] items, ActionSheet.ActionSheetListener actionSheetListener) {
        // The sheet is shown through the activity's support FragmentManager, which is why an
        // XBaseActivity is required rather than any Context.
        ActionSheet.createBuilder(context, context.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true)
                .setOtherButtonTitles(items)
                .setListener(actionSheetListener).show();
    }


}
