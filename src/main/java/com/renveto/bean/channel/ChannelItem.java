/*
 * Serializable channel item whose fields are all strings, with boolean views for home placement
 * and pinning. getIsHome and isTop parse the stored text and turn any parse failure into false.
 * The setters write the matching text back so that these checks can read it again.
 */
package com.renveto.bean.channel;

import java.io.Serializable;

/**
 * 栏目
 */
public class ChannelItem implements Serializable {

    private String ItemId;
    private String ItemTitle;
    private String ItemTip;
    private String ItemIcon;
    private String ItemUrl;
    private String ItemRed;
    private String ItemNum;
    private String IsHome;//是否首页
    private String TopTime;//置顶时间，大于1表示置顶

    /**
     * 是否首页
     */
    public boolean getIsHome() {
        try {
            // Integer.valueOf throws on missing or non-numeric text, and the empty catch turns
            // that into false. Only a value of exactly 1 means home: "1" gives true, "0" or "2"
            // give false.
            if (Integer.valueOf(IsHome) == 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void setIsHome(boolean b) {
        if (b) {
            IsHome = "1";
        } else {
            IsHome = "0";
        }
    }

    public boolean isTop() {
        boolean isTop = false;
        try {
            // Pinned only when TopTime parses to a long greater than 1. "0" and "1" give false,
            // "1500" gives true, and unparsable text gives false.
            if (Long.valueOf(TopTime) > 1) {
                isTop = true;
            }
        } catch (Exception e) {
        }
        return isTop;
    }

    public String getTopTime() {
        return TopTime;
    }

    public void setTopTime(long l) {
        // Stores the number as decimal text so that isTop can parse it back.
        TopTime = l + "";
    }

    public String getItemId() {
        return ItemId;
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

    public String getItemUrl() {
        return ItemUrl;
    }

    public String getItemRed() {
        return ItemRed;
    }

    public String getItemNum() {
        return ItemNum;
    }

}
