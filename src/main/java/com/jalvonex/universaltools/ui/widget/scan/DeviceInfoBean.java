package com.jalvonex.universaltools.ui.widget.scan;

/**
 * A device point on the radar: its icon, name and distance from the centre (0 to 10).
 */
public class DeviceInfoBean {
    private final int resId;
    private final String name;
    private final long distance;

    public DeviceInfoBean(int resId, String name, long distance) {
        this.resId = resId;
        this.name = name;
        this.distance = distance;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public long getDistance() {
        return distance;
    }
}
