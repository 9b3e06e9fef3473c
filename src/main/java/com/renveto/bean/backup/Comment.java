/*
 * User review record carrying text, rank and time, store and user details, and a list of report
 * picture paths.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

/**
 * 用户评论
 */
public class Comment {
    public String CommentId;//2",
    public String CommentType;//1",
    public String IdValue;//29",
    public String NickName;//提价分",
    public String Content;//测试提价",
    public String CommentRank;//5",
    public String AddTime;//1456191238",
    public String StoreId;
    public String StoreName;
    public String Name;
    public String Image;
    public String Userid;
    public String UserImg;
    /**
     * ReportPics stays null until something assigns it.
     */
    public ArrayList<String> ReportPics;

    @Override
    public String toString() {
        // Prints only the first seven fields and leaves out the store, user and picture data.
        return "Comment [CommentId=" + CommentId + ", CommentType="
                + CommentType + ", IdValue=" + IdValue + ", NickName="
                + NickName + ", Content=" + Content + ", CommentRank="
                + CommentRank + ", AddTime=" + AddTime + "]";
    }
}
