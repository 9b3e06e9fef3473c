/*
 * Saved goods entry with id, name, image path, price and weight as public strings, matching the
 * sample above the fields.
 */
package com.renveto.bean.backup;

/**
 * 收藏商品
 */
public class CollectGoods {


    /**
     * GoodsWeight :
     * GoodsPrice : 1.00
     * GoodsName : 生活随想: 你了解客厅了吗？ 【48】
     * GoodsImage : /home/files/201607/thumb_img/146_thumb_G_1469530251119.jpg
     * GoodsId : 146
     */

    public String GoodsWeight;
    /**
     * GoodsPrice stays text, such as 1.00, and is never parsed in this class.
     */
    public String GoodsPrice;
    public String GoodsName;
    public String GoodsImage;
    public String GoodsId;

    @Override
    public String toString() {
        // Prints all five fields.
        return "CollectGoods [GoodsId=" + GoodsId + ", GoodsName=" + GoodsName
                + ", GoodsImage=" + GoodsImage + ", GoodsPrice=" + GoodsPrice + ", GoodsWeight=" + GoodsWeight + "]";
    }
}
