/*
 * Groups images under one folder. The images list starts empty, and callers append FileInfo
 * entries to it directly.
 */
package com.jalvonex.universaltools.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹
 */
public class FolderInfo {

    /**
     * Only name and path are set here; images is always a fresh empty list.
     */
    public FolderInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * 文件夹名称
     */
    public String name;
    /**
     * 文件夹路径
     */
    public String path;
    /**
     * 文件夹中的图片
     */
    public List<FileInfo> images = new ArrayList<>();
}
