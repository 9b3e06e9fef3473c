/*
 * Loads a province, city and district tree of CityBean records from a JSON asset into one shared
 * instance, and shows a dialog with three linked wheels for picking a place. showPicker builds the
 * dialog and reads any earlier selection from the TextView tag. init then puts the wheels on those
 * codes and wires listeners, so moving the province wheel reloads cities and moving the city wheel
 * reloads districts. Confirm reads names and codes from ps, cs and ds at the wheels' positions and
 * hands them to the CitySelectListener. check turns a code triple back into joined names from the
 * same tree.
 */
package com.renveto.ui.my.address.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayListWheelAdapter;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.bean.backup.CityBean;

import java.util.ArrayList;

import x.jseven.util.FileUtil;
import x.jseven.util.StringUtil;

public class LLpayCityWheelHelper {
    private static LLpayCityWheelHelper instance;
    private Context context;
    private Dialog dialog;
    private int textSize = 18;
    private WheelVerticalView provinceWheel, cityWheel, districtWheel;
    private ArrayListWheelAdapter<CityBean> provinceAdapter, cityAdapter, districtAdapter;
    /**
     * True while the user drags the province or city wheel; change events are ignored then, and
     * the lower wheels reload once, when scrolling finishes, instead of at every step passed.
     */
    private boolean scrolling_p = false, scrolling_c = false;
    /**
     * ps holds the provinces from the asset; cs and ds are reassigned, not copied, to the child
     * lists now shown on the city and district wheels, so confirm can index them by wheel
     * position.
     */
    public ArrayList<CityBean> ps = new ArrayList<>();
    public ArrayList<CityBean> cs = new ArrayList<>();
    public ArrayList<CityBean> ds = new ArrayList<>();
    /**
     * Codes from the TextView tag, set by showPicker just before init reads them; null when the
     * view has no tag.
     */
    private String provinceOldCode, cityOldCode, districtOldCode;

    private LLpayCityWheelHelper(Context c) {
        // The application's context, so the singleton keeps no screen alive.
        this.context = c.getApplicationContext();
        String result = FileUtil.readAssets(context, "ly02.txt");
        // A null parse result leaves ps as the empty list, and showPicker then returns without
        // showing anything.
        CityBean china = new Gson().fromJson(result, CityBean.class);
        if (china != null) {
            ps = china.child;
        }
    }

    /**
     * The first caller's application context is kept for the life of the singleton, and later
     * calls ignore their argument.
     */
    public final static LLpayCityWheelHelper getInstance(Context context) {
        if (instance == null)
            synchronized (LLpayCityWheelHelper.class) {
                if (instance == null)
                    instance = new LLpayCityWheelHelper(context);
            }
        return instance;
    }

    private Dialog showDialog(Activity context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Searches the tree level by level, appending each matched region_name with no separator, and
     * returns as soon as the district matches; if no province code matches, the result is the
     * empty string.
     */
    public String check(String provinceCode, String cityCode, String districtCode) {
        String result = "";
        ArrayList<CityBean> temp = ps;
        for (int i = 0; i < temp.size(); i++) {
            if (provinceCode.equals(temp.get(i).region_id)) {
                result += temp.get(i).region_name;
                temp = temp.get(i).child;
                for (int j = 0; j < temp.size(); j++) {
                    if (cityCode.equals(temp.get(j).region_id)) {
                        result += temp.get(j).region_name;
                        temp = temp.get(j).child;
                        for (int k = 0; k < temp.size(); k++) {
                            if (districtCode.equals(temp.get(k).region_id)) {
                                result += temp.get(k).region_name;
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public void showPicker(final Activity context, final TextView cityTv, String title, final CitySelectListener selectListener) {
        if (ps.size() == 0)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_city, null);
        TextView titleTv = view.findViewById(android.support.design.R.id.title);
        TextView btCancel = view.findViewById(R.id.bt_cancel);
        TextView btConfirm = view.findViewById(R.id.bt_confirm);
        titleTv.setText(title);
        provinceWheel = view.findViewById(R.id.wheel00);
        cityWheel = view.findViewById(R.id.wheel01);
        districtWheel = view.findViewById(R.id.wheel02);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are looked up in ps, cs and ds, which updateCities and updateDistrict
                // keep in step with the wheels.
                String proName = ps.get(provinceWheel.getCurrentItem()).region_name;
                String proCode = ps.get(provinceWheel.getCurrentItem()).region_id;
                String cName = cs.get(cityWheel.getCurrentItem()).region_name;
                String cCode = cs.get(cityWheel.getCurrentItem()).region_id;
                String disName = ds.get(districtWheel.getCurrentItem()).region_name;
                String disCode = ds.get(districtWheel.getCurrentItem()).region_id;
                if (selectListener != null)
                    selectListener.onSelect(proName, cName, disName, proCode, cCode, disCode);
                dialog.dismiss();
            }
        });
        // The button handlers dismiss the field dialog, which this assignment sets to the dialog
        // just shown.
        dialog = showDialog(context, view);
        // tag holds the previous selection as "provinceCode#cityCode#districtCode"
        if(cityTv.getTag()!=null){
            // The tag must split into at least three parts, and fewer parts throw
            // ArrayIndexOutOfBoundsException; for example "11#1101#110105" yields province 11,
            // city 1101 and district 110105.
            String [] codes = ((String) cityTv.getTag()).split("#");
            provinceOldCode = codes[0];
            cityOldCode = codes[1];
            districtOldCode = codes[2];
        }else{
            provinceOldCode = null;
            cityOldCode = null;
            districtOldCode = null;
        }
        // Runs after the old codes are set, because init searches for them.
        init();
    }

    private void init() {
        // The index stays 0 when there is no old code or no match; the loop does not break, so
        // with duplicate ids the last match wins.
        int pIndex=0;
        if(StringUtil.isNotEmpty(provinceOldCode)){
            for(int i=0;i<ps.size();i++){
                CityBean bean = ps.get(i);
                if(bean.region_id.equals(provinceOldCode)){
                    pIndex = i;
                }
            }
        }
        provinceAdapter = new ArrayListWheelAdapter<CityBean>(context, ps);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceAdapter.setTextSize(textSize);
        provinceWheel.setCurrentItem(pIndex);

        // Cities come from the chosen province, so cityOldCode is only looked for within that
        // province; the same holds for districts below.
        cs = ps.get(pIndex).child;
        int cIndex = 0;
        if(StringUtil.isNotEmpty(cityOldCode)){
            for(int i=0;i<cs.size();i++){
                CityBean bean = cs.get(i);
                if(bean.region_id.equals(cityOldCode)){
                    cIndex = i;
                }
            }
        }
        cityAdapter = new ArrayListWheelAdapter<CityBean>(context, cs);
        cityAdapter.setTextSize(textSize);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(cIndex);

        ds = cs.get(cIndex).child;
        int dIndex = 0;
        if(StringUtil.isNotEmpty(districtOldCode)){
            for(int i=0;i<ds.size();i++){
                CityBean bean = ds.get(i);
                if(bean.region_id.equals(districtOldCode)){
                    dIndex = i;
                }
            }
        }
        districtAdapter = new ArrayListWheelAdapter<CityBean>(context, ds);
        districtAdapter.setTextSize(textSize);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(dIndex);

        // Listeners are added after the setCurrentItem calls above, so restoring an old selection
        // does not trigger updateCities or updateDistrict and reset the lower wheels to their
        // first entry.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!scrolling_p) {
                    updateCities();
                }
            }
        });

        provinceWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                scrolling_p = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                scrolling_p = false;
                updateCities();
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!scrolling_c) {
                    updateDistrict();
                }
            }
        });

        cityWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                scrolling_c = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                scrolling_c = false;
                updateDistrict();
            }
        });
    }

    /**
     * Replaces cs with the selected province's cities, returns the city wheel to its first item
     * and then reloads districts for that city, so all three wheels stay consistent.
     */
    private void updateCities() {
        cs = ps.get(provinceWheel.getCurrentItem()).child;
        cityAdapter.notifyData(cs);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
        // Called directly so the district list follows the new city list even if setCurrentItem(0)
        // fires no change event, for example when the city wheel was already at 0.
        updateDistrict();
    }

    private void updateDistrict() {
        // Takes the districts of the city now under the city wheel, read from cs, which must
        // already hold the current province's cities.
        ds = cs.get(cityWheel.getCurrentItem()).child;
        districtAdapter.notifyData(ds);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);
    }
}
