/*
 * Mutable entry for one file or folder in a list. It carries display data, category, selection and
 * checkbox state, a child count and the underlying File.
 */
package com.jalvonex.universaltools.bean;

import java.io.File;

public class FileBean {

    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文件夹路径，也是唯一标识
     */
    public String path;
    /**
     * 文件大小,文件夹显示空
     */
    public long size;
    /**
     * 最后更新时间
     */
    public long time;
    /**
     * 文件图标
     */
    public int icon;
    /**
     * 文件分类
     */
    public int type;

    /**
     * 是否选中
     */
    public boolean isChecked = false;
    /**
     * 是否显示checkbox
     */
    public boolean showCheckbox = false;

    /**
     * 子文件数量
     */
    public int childCount = 0;
    /**
     * Directory flag kept apart from the File object; it defaults to false until set.
     */
    public boolean isDirectory = false;
    /**
     * 文件对象
     */
    public File file;
}
