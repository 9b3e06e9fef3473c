/*
 * Callback receiving a chosen province, city and district: names first, then codes.
 */
package com.renveto.ui.my.address.city;

public interface CitySelectListener {
    void onSelect(String proName, String cityName, String disName, String proCode, String cityCode, String disCode);
}
