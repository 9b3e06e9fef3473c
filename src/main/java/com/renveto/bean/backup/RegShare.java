/*
 * Carries text, image and link strings for two groups of share content: four RegShare fields and
 * five invite-related fields, including InviteCode. Each field has a plain getter and setter that
 * store and return the string unchanged, with no parsing or defaults, so a field that was never
 * set reads back as null.
 */
package com.renveto.bean.backup;

public class RegShare {

    /**
     * The RegShare group: image, link, body text and title, each set and read on its own.
     */
    private String RegShareImg;
    private String RegShareUrl;
    private String RegShareTxt;
    private String RegShareTitle;

    /**
     * The invite group. InviteCode sits among the page fields but is handled as just another
     * string.
     */
    private String InvitePageTitle;
    private String InvitePageContent;
    private String InviteCode;
    private String InvitePageNote;
    private String InvitePageMore;

    public String getRegShareImg() {
        return RegShareImg;
    }

    public void setRegShareImg(String regShareImg) {
        RegShareImg = regShareImg;
    }

    public String getRegShareUrl() {
        return RegShareUrl;
    }

    public void setRegShareUrl(String regShareUrl) {
        RegShareUrl = regShareUrl;
    }

    public String getRegShareTxt() {
        return RegShareTxt;
    }

    public void setRegShareTxt(String regShareTxt) {
        RegShareTxt = regShareTxt;
    }

    public String getRegShareTitle() {
        return RegShareTitle;
    }

    public void setRegShareTitle(String regShareTitle) {
        RegShareTitle = regShareTitle;
    }

    public String getInvitePageTitle() {
        return InvitePageTitle;
    }

    public void setInvitePageTitle(String invitePageTitle) {
        InvitePageTitle = invitePageTitle;
    }

    public String getInvitePageContent() {
        return InvitePageContent;
    }

    public void setInvitePageContent(String invitePageContent) {
        InvitePageContent = invitePageContent;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public String getInvitePageNote() {
        return InvitePageNote;
    }

    public void setInvitePageNote(String invitePageNote) {
        InvitePageNote = invitePageNote;
    }

    public String getInvitePageMore() {
        return InvitePageMore;
    }

    public void setInvitePageMore(String invitePageMore) {
        InvitePageMore = invitePageMore;
    }

    @Override
    public String toString() {
        // Prints all nine fields, each wrapped in single quotes, so an unset field shows as 'null'
        // and an empty one as ''.
        return "RegShare{" +
                "RegShareImg='" + RegShareImg + '\'' +
                ", RegShareUrl='" + RegShareUrl + '\'' +
                ", RegShareTxt='" + RegShareTxt + '\'' +
                ", RegShareTitle='" + RegShareTitle + '\'' +
                ", InvitePageTitle='" + InvitePageTitle + '\'' +
                ", InvitePageContent='" + InvitePageContent + '\'' +
                ", InviteCode='" + InviteCode + '\'' +
                ", InvitePageNote='" + InvitePageNote + '\'' +
                ", InvitePageMore='" + InvitePageMore + '\'' +
                '}';
    }
}
