/*
 * Describes one range with a text label, integer minimum and maximum bounds, and a selection flag.
 */
package com.jalvonex.universaltools.bean;

public class NoiseInfoBean {

    public NoiseInfoBean() {
    }

    public NoiseInfoBean(String describe, int minValue, int maxValue) {
        this.describe = describe;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String describe;
    public int minValue;
    public int maxValue;
    public boolean isChecked = false;
}
