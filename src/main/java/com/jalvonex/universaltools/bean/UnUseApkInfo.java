/*
 * Same shape as BigFileInfo: an APK file's name, path, drawable icon, size and selection flag.
 */
package com.jalvonex.universaltools.bean;

import android.support.annotation.DrawableRes;

/**
 * 代表一个没用过的安装包
 */
public class UnUseApkInfo {

    public UnUseApkInfo() {
    }

    /**
     * fileIcon takes a drawable resource id, as the annotation asks; every field is set from the
     * arguments.
     */
    public UnUseApkInfo(String fileName, String filePath, @DrawableRes int fileIcon, long fileSize, boolean isChecked) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileIcon = fileIcon;
        this.fileSize = fileSize;
        this.isChecked = isChecked;
    }

    public String fileName;
    public String filePath;
    public int fileIcon;
    public long fileSize;
    public boolean isChecked = false;
}
