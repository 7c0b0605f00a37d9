/*
 * One labelled device property, held as a name with its string value.
 */
package com.jalvonex.universaltools.bean;

public class DeviceInfoBean {

    public DeviceInfoBean() {
    }

    public DeviceInfoBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
