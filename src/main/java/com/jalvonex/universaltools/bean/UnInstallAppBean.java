/*
 * Pairs an app's display name with its package name.
 */
package com.jalvonex.universaltools.bean;

public class UnInstallAppBean {
    public UnInstallAppBean() {
    }

    public UnInstallAppBean(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String appName;
    public String packageName;
}
