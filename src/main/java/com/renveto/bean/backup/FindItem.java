/*
 * Entry for a list page, with text fields behind getters. The type, red flag and number getters
 * convert their text and fall back to a default when the text is missing or not a number, and
 * setItemRed writes the flag back as text.
 */
package com.renveto.bean.backup;

public class FindItem {



    /**
     * 发现页面
     *        "ItemIcon": "/files/find/icon1.png",
     "ItemTitle": "圈子",//显示文字
     "ItemTip": "有趣的灵魂，狂飙的圈子",//副标题
     "ItemRed": "0",
     "ItemUrl": "",//跳转的URL
     "NickName": "张三",
     "Time": "一周前"
     */
    private String ItemType;
    private String ItemIcon;
    private String ItemTitle;
    private String ItemTip;
    private String ItemRed;
    private String ItemUrl;
    private String ItemNum;

    /**
     * Integer.valueOf throws on null or non-numeric text, and the catch turns either case into 0,
     * while "3" gives 3.
     */
    public int getItemType() {
        try {
            return Integer.valueOf(ItemType);
        } catch (Exception e){
            return 0;
        }
    }

    public String getItemIcon() {
        return ItemIcon;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public String getItemTip() {
        return ItemTip;
    }

    /**
     * Only text that parses to exactly 1 reads as true, so "01" counts, while null, "0" or "yes"
     * give false.
     */
    public boolean getItemRed() {
        try {
            return Integer.valueOf(ItemRed)==1;
        } catch (Exception e){
            return false;
        }
    }

    public void setItemRed(boolean isRed) {
        // Stores "1" or "0", which getItemRed reads back as the same boolean.
        ItemRed = isRed?"1":"0";
    }

    public String getItemUrl() {
        return ItemUrl;
    }

    public int getItemNum() {
        try {
            return Integer.valueOf(ItemNum);
        } catch (Exception e){
            return 0;
        }
    }

    @Override
    public String toString() {
        // toString leaves out ItemNum.
        return "FindItem{" +
                "ItemType='" + ItemType + '\'' +
                ", ItemIcon='" + ItemIcon + '\'' +
                ", ItemTitle='" + ItemTitle + '\'' +
                ", ItemTip='" + ItemTip + '\'' +
                ", ItemRed='" + ItemRed + '\'' +
                ", ItemUrl='" + ItemUrl + '\'' +
                '}';
    }
}
