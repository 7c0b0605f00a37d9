/*
 * Describes one file category for display: its MIME types string, name, drawable icon and item
 * count.
 */
package com.jalvonex.universaltools.bean;

import android.support.annotation.DrawableRes;

/**
 * 文件分类model
 */
public class FileCategoryBean {

    public FileCategoryBean() {
    }

    /**
     * count is taken from the argument here; the no-arg constructor leaves it at the default 0.
     */
    public FileCategoryBean(String mimeTypes, String categoryName, @DrawableRes int categoryIcon, int count) {
        this.mimeTypes = mimeTypes;
        this.categoryName = categoryName;
        this.categoryIcon = categoryIcon;
        this.count = count;
    }

    /**
     * 文件分类MIME TYPE
     */
    public  String mimeTypes;
    /**
     * 分类名称
     */
    public  String categoryName;
    /**
     * 分类图标
     */
    public int categoryIcon;
    /**
     * 文件数量，默认为0
     */
    public int count = 0;
}
