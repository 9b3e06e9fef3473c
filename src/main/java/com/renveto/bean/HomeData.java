/*
 * Title and value text pair, read through getters, with no setters.
 */
package com.renveto.bean;

public class HomeData {
    private String Title;//": "钱包下单",
    private String Value;//": "￥123222",

    public String getTitle() {
        return Title;
    }

    public String getValue() {
        return Value;
    }
}
