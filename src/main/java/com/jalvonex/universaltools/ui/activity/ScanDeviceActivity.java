/*
 * Starts a device scan as soon as the view is set up. DeviceManager reports progress back through
 * the IDiscoveryListener callbacks, and only onScanComplete acts on them. A non-empty result is
 * turned into icons on the radar group. After three seconds the result screen opens with the same
 * list and this screen closes. The handler is kept in a field so that finish can drop that pending
 * step.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.ui.widget.scan.DeviceBean;
import com.jalvonex.universaltools.ui.widget.scan.DeviceInfoBean;
import com.jalvonex.universaltools.ui.widget.scan.DeviceManager;
import com.jalvonex.universaltools.ui.widget.scan.IDiscoveryListener;
import com.jalvonex.universaltools.ui.widget.scan.RadarView;
import com.jalvonex.universaltools.ui.widget.scan.RadarViewGroup;
import com.jalvonex.universaltools.utils.HandlerUtils;

import java.util.List;

/**
 * Scan the device on the LAN and show the number
 * of devices on the radar.
 */
public class ScanDeviceActivity extends BaseActivity implements View.OnClickListener, IDiscoveryListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.radar)
    RadarViewGroup mRadarViewGroup;

    @BindView(R.id.id_scan_circle)
    RadarView mRadarView;

    /**
     * The manager receives this activity both as its context and as its discovery listener.
     */
    private DeviceManager deviceManager;

    /**
     * The handler stays null until a scan completes with at least one device.
     */
    private Handler handler = null;

    public static void startScanDeviceActivity(Context context) {
        Intent intent = new Intent(context, ScanDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.local_device);
        mToolbar.setNavigationOnClickListener(v -> ScanDeviceActivity.this.finish());
        deviceManager = new DeviceManager(this, this);
        deviceManager.startScanDevice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_scan_device;
    }

    @OnClick({})
    @Override
    public void onClick(View view) {
    }

    @Override
    public void finish() {
        super.finish();
        // removeCallbacksAndMessages(null) clears every pending callback on this handler,
        // including the delayed jump to the result screen, so it cannot run after the screen has
        // closed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStartScan() {

    }

    @Override
    public void onScaning(List<DeviceBean> list) {

    }

    @Override
    public void onScanComplete(final List<DeviceBean> list) {
        // Empty results are ignored, and so are results that arrive while the screen is finishing.
        if(list == null || list.isEmpty() || isFinishing()) {
            return;
        }
        mRadarViewGroup.setDatas(initInfoList(list));
        handler = HandlerUtils.getHandler();
        // Show the radar result for a moment before opening the result list
        handler.postDelayed(() -> {
            // isFinishing is checked again when the delay ends, because the user may have left in
            // the meantime.
            if (!isFinishing()) {
                ScanDeviceResultActivity.startScanDeviceResultActivity(ScanDeviceActivity.this, list);
                ScanDeviceActivity.this.finish();
            }
        }, 3000);
    }

    /**
     * Keys are the list indexes, and icons alternate by index: three devices give phone, computer,
     * phone. Each resource id is also written back into its DeviceBean, so the list later sent to
     * the result screen carries the icons. The label is the fixed text "phone" for every entry.
     */
    public SparseArray<DeviceInfoBean> initInfoList(List<DeviceBean> list) {
        SparseArray<DeviceInfoBean> deviceInfoList = new SparseArray<>();
        for (int i = 0; i < list.size(); i++ ) {
            int resId;
            if (i % 2 == 0) {
                resId = R.drawable.scan_phone;
            } else {
                resId = R.drawable.scan_computer;
            }
            list.get(i).setResId(resId);
            deviceInfoList.put(i, new DeviceInfoBean(resId, "phone", Math.round(Math.random() * 10 * 100) / 100));
        }
        return deviceInfoList;
    }

}
