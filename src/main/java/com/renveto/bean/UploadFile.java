/*
 * File path and URL pair, readable only through getters, with no setters.
 */
package com.renveto.bean;

/**
 * 上传文件
 *
 */
public class UploadFile {
    private String FilePath;//": "/files/gift.png",
    private String FileUrl;

    public String getFilePath() {
        return FilePath;
    }

    public String getFileUrl() {
        return FileUrl;
    }
}
