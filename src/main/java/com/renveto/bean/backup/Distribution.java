/*
 * Share content record holding a title, content, picture, URL, invite code and QR code picture
 * path as public strings, with no methods.
 */
package com.renveto.bean.backup;

public class Distribution {
//            "Pic": "/home/myyj/images/201512/20151206231539_76472.png",
//            "InviteCode": "899766",
//            "QrCodePic": "/files/201512/20151206_232049_183986.png"
    public String Title;
    public String Content;
    public String Pic;
    public String Url;
    public String InviteCode;
    public String QrCodePic;
}
