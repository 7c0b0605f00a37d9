/*
 * Pairs a city name with its province.
 */
package com.jalvonex.universaltools.bean;

public class CityBean {

    public String name;
    public String province;

    public CityBean() {
    }

    public CityBean(String name, String province) {
        this.name = name;
        this.province = province;
    }
}
