/*
 * Holds one app's boot-start state for display and toggling. Label, icon and the system flag are
 * fixed at construction, while the receiver string and the enabled flag can be replaced after a
 * toggle. The public showProgressbar flag is shared with the list row while a switch is pending.
 */
package com.jalvonex.universaltools.bean;

import android.graphics.drawable.Drawable;

/**
 * 一个应用的开机自启信息：其接收开机广播的组件（"包名/类名"，以";"连接）及是否启用
 */
public class AutoStartInfo {
    private String label;
    private Drawable icon;
    private String packageReceiver;
    private boolean enable;
    private boolean system;

    /** 开关操作进行中时显示进度条 */
    public boolean showProgressbar = false;

    /**
     * No argument is checked; a null label, icon or receiver string is stored as given.
     */
    public AutoStartInfo(String label, Drawable icon, String packageReceiver, boolean enable, boolean system) {
        this.label = label;
        this.icon = icon;
        this.packageReceiver = packageReceiver;
        this.enable = enable;
        this.system = system;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageReceiver() {
        return packageReceiver;
    }

    /**
     * Replaces the whole joined string at once; nothing here checks its format or its separators.
     */
    public void setPackageReceiver(String packageReceiver) {
        this.packageReceiver = packageReceiver;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Only updates this in-memory flag; the caller must keep it in step with the real component
     * state.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSystem() {
        return system;
    }
}
