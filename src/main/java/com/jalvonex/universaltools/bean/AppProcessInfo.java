/*
 * A plain mutable record of one running process. Its fields are public, and only uid and memory
 * also have getters, for callers that need accessor methods.
 */
package com.jalvonex.universaltools.bean;

import android.graphics.drawable.Drawable;

/**
 * 代表一个正在运行的应用进程
 */
public class AppProcessInfo {
    public String appName;
    public String processName;
    public String packageName;
    public int uid;
    /** 占用内存(PSS)，字节 */
    public long memory;
    public Drawable icon;
    /**
     * Selection state; it starts false for every new instance.
     */
    public boolean isChecked = false;

    public int getUid() {
        return uid;
    }

    public long getMemory() {
        return memory;
    }
}
