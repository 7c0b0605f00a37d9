/*
 * A mutable wrapper around an image path with two UI flags, both false when created.
 */
package com.jalvonex.universaltools.bean;

/**
 * 图片文件
 */
public class FileInfo {

    public FileInfo(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 文件路径
     */
    public String filePath;
    /**
     * 是否选中
     */
    public boolean isCheck = false;
    /**
     * 是否显示checkbox
     */
    public boolean showCheckBox = false;
}
