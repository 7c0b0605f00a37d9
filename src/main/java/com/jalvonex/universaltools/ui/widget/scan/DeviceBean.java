/*
 * Holds one scan result: a name, an IPv4 address and a MAC given at construction, plus an icon
 * resource id that stays 0 until setResId is called. It is Serializable, and all its fields are
 * String or int.
 */
package com.jalvonex.universaltools.ui.widget.scan;

import java.io.Serializable;

/**
 * A device found on the LAN.
 */
public class DeviceBean implements Serializable {
    private String name;
    private String ip;
    private String mac;
    private int resId;

    public DeviceBean(String name, String ip, String mac) {
        this.name = name;
        this.ip = ip;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
