/*
 * Callback receiving the zero-based position chosen on a single wheel.
 */
package com.renveto.ui.my.address.city;

public interface NumberSelectListener {
    void onSelect(int pos);
}
