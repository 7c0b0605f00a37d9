package com.jalvonex.universaltools.ui.widget.scan;

import java.util.List;

/**
 * Progress of a LAN scan, called on the main thread.
 */
public interface IDiscoveryListener {

    void onStartScan();

    /** The devices that answered so far. */
    void onScaning(List<DeviceBean> list);

    /** Every device that answered, in address order. */
    void onScanComplete(List<DeviceBean> list);
}
