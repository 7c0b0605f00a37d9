/*
 * Describes one app's cache: its name, package, cache size, icon and a selection flag. It is
 * Serializable and sorts by cacheSize ascending through compareTo.
 */
package com.jalvonex.universaltools.bean;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class CacheAppInfoBean implements Serializable, Comparable<CacheAppInfoBean> {
    public CacheAppInfoBean() {
    }

    public CacheAppInfoBean(String appName, String packageName, long cacheSize, Drawable appIcon, boolean isChecked) {
        this.appName = appName;
        this.packageName = packageName;
        this.cacheSize = cacheSize;
        this.appIcon = appIcon;
        this.isChecked = isChecked;
    }

    public String appName;
    public String packageName;
    public long cacheSize;
    public Drawable appIcon;
    public boolean isChecked = false;

    /**
     * Compares the two sizes instead of subtracting them, so a large long difference cannot
     * overflow the int result. Sizes 5 and 3 give 1, sizes 3 and 5 give -1, and equal sizes give
     * 0.
     */
    @Override
    public int compareTo(@NonNull CacheAppInfoBean appInfoBean) {
        if (cacheSize > appInfoBean.cacheSize) {
            return 1;
        } else if (cacheSize < appInfoBean.cacheSize) {
            return -1;
        } else {
            return 0;
        }
    }
}
