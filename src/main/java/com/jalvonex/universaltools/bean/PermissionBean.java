/*
 * Pairs a permission's display name with a flag for whether it is held.
 */
package com.jalvonex.universaltools.bean;

public class PermissionBean {

    public PermissionBean() {
    }

    public PermissionBean(String name, boolean hasPermission) {
        this.name = name;
        this.hasPermission = hasPermission;
    }

    public String name;
    public boolean hasPermission;
}
