/*
 * Mutable record of one installed app: its name, icon, package, size, APK path, storage and system
 * flags, and a selection flag that starts unchecked.
 */
package com.jalvonex.universaltools.bean;

import android.graphics.drawable.Drawable;

public class AppInfoBean {


    public boolean isChecked = false;

    public String appName;
    public Drawable appIcon;
    public String appPackageName;
    public int appSize;
    public String apkPath;
    public boolean isSd = false;
    public boolean isSystem = false;

    public AppInfoBean() {
    }

}
