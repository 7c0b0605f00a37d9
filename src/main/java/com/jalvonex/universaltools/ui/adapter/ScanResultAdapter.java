/*
 * Lists devices found by a network scan, showing each device's icon and name plus IP and MAC lines
 * formatted through string resources.
 */
package com.jalvonex.universaltools.ui.adapter;

import android.support.annotation.Nullable;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.ui.widget.scan.DeviceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description : 内网扫描adapter
 */

public class ScanResultAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {
    public ScanResultAdapter(int layoutResId, @Nullable List<DeviceBean> data) {
        super(layoutResId, data);
    }

    public DeviceBean getDeviceBean() {
        // Always returns null, whatever the list holds.
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        helper.setImageResource(R.id.deviceIcon, item.getResId());
        helper.setText(R.id.deviceName, item.getName());

        // The ip and mac format strings each take the device's value as their argument.
        helper.setText(R.id.ip, helper.itemView.getContext().getString(R.string.ip, item.getIp()));
        helper.setText(R.id.mac, helper.itemView.getContext().getString(R.string.mac, item.getMac()));
    }
}
