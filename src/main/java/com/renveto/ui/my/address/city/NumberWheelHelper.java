/*
 * Shows a dialog with one wheel of percentages from "0%" to "100%" and reports the chosen
 * position. One shared instance builds the list once. showPicker inflates the layout, wires cancel
 * and confirm, shows the dialog and then calls init to attach the adapter. Confirm dismisses the
 * dialog and passes the wheel position to the NumberSelectListener.
 */
package com.renveto.ui.my.address.city;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayListWheelAdapter;

import com.gaj100.app.android.R;

import java.util.ArrayList;

public class NumberWheelHelper {
    private static NumberWheelHelper instance;
    private Context context;
    private Dialog dialog;
    private int textSize = 18;
    private WheelVerticalView numberWheel;
    private ArrayListWheelAdapter<String> numberAdapter;
    public ArrayList<String> ps = new ArrayList<>();

    private NumberWheelHelper(Context c) {
        // The singleton keeps the context from the first getInstance call, and init uses it for
        // every adapter, whatever context showPicker receives.
        this.context = c;
        // The loop runs from 0 to 100 inclusive, giving 101 entries whose index equals the
        // percent; for example, position 25 is "25%".
        for (int i = 0; i <= 100; i++)
            ps.add(i + "%");
    }

    public final static NumberWheelHelper getInstance(Context context) {
        if (instance == null)
            synchronized (NumberWheelHelper.class) {
                if (instance == null)
                    instance = new NumberWheelHelper(context);
            }
        return instance;
    }

    private Dialog showDialog(Context context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public void showPicker(final Context context, String title, final NumberSelectListener selectListener) {
        if (ps.size() == 0)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_number_select, null);
        TextView titleTv = view.findViewById(android.support.design.R.id.title);
        TextView btCancel = view.findViewById(R.id.bt_cancel);
        TextView btConfirm = view.findViewById(R.id.bt_confirm);
        titleTv.setText(title);
        numberWheel = view.findViewById(R.id.wheel00);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel position is read after dismissal and passed as is; the listener is
                // optional.
                dialog.dismiss();
                if (selectListener != null)
                    selectListener.onSelect(numberWheel.getCurrentItem());
            }
        });
        dialog = showDialog(context, view);
        init();
    }

    private void init() {
        // The wheel always opens at "0%"; no earlier choice is restored.
        int pIndex = 0;
        numberAdapter = new ArrayListWheelAdapter<String>(context, ps);
        numberWheel.setViewAdapter(numberAdapter);
        numberAdapter.setTextSize(textSize);
        numberWheel.setCurrentItem(pIndex);
    }
}
