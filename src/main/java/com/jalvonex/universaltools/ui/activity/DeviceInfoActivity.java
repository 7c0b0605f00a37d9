/*
 * Shows device, Wi-Fi, screen, CPU and battery facts, each list in its own RecyclerView. onCreate
 * asks for READ_PHONE_STATE and passes this activity as the listener, so the answer arrives in
 * accept(). Only a granted answer builds the adapters from DeviceInfoUtils and registers a
 * BatteryReceiver. From then on each battery broadcast rebuilds the battery rows. The receiver
 * field is the only state shared with onDestroy, which unregisters it only when it was set.
 */
package com.jalvonex.universaltools.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.DeviceInfoBean;
import com.jalvonex.universaltools.permissions.IPermissionsListener;
import com.jalvonex.universaltools.permissions.PermissionsUtils;
import com.jalvonex.universaltools.ui.adapter.DeviceInfoAdapter;
import com.jalvonex.universaltools.utils.DeviceInfoUtils;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示设备、WiFi、屏幕、CPU 和电池信息；
 * 界面在获得 READ_PHONE_STATE 权限后初始化。
 */

public class DeviceInfoActivity extends BaseActivity implements IPermissionsListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.deviceRecyclerView)
    RecyclerView mDeviceRecyclerView;
    @BindView(R.id.netRecyclerView)
    RecyclerView mNetRecyclerView;
    @BindView(R.id.wifiRecyclerView)
    RecyclerView mWifiRecyclerView;
    @BindView(R.id.screenRecyclerView)
    RecyclerView mScreenRecyclerView;
    @BindView(R.id.systemRecyclerView)
    RecyclerView mSystemRecyclerView;
    @BindView(R.id.cpuRecyclerView)
    RecyclerView mCpuRecyclerView;
    @BindView(R.id.batteryRecyclerView)
    RecyclerView mBatteryRecyclerView;

    /**
     * Each adapter uses the same row layout; they stay null until the permission is granted.
     */
    private DeviceInfoAdapter mDeviceInfoAdapter;
    private DeviceInfoAdapter mBatteryInfoAdapter;
    private DeviceInfoAdapter mNetInfoAdapter;
    private DeviceInfoAdapter mWifiInfoAdapter;
    private DeviceInfoAdapter mScreenInfoAdapter;
    private DeviceInfoAdapter mSystemInfoAdapter;
    private DeviceInfoAdapter mCpuInfoAdapter;

    /**
     * Assigned only in initInfoList, so null here means no receiver was ever registered.
     */
    private BatteryReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is built here; the result of the request is delivered to accept(), which decides
        // whether the lists get filled.
        PermissionsUtils.requestPermission(this, this, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Starts this screen from any Context; no extras are needed because all data is read at
     * runtime.
     */
    public static void startDeviceInfoActivity(Context context) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.device_info);
        // The toolbar's navigation icon simply closes the activity.
        mToolbar.setNavigationOnClickListener(v -> finish());
    }

    /** Builds the lists and registers the battery receiver; accept() calls it once the permission is granted. */
    private void initInfoList() {
        mDeviceInfoAdapter = new DeviceInfoAdapter(R.layout.item_device_info, DeviceInfoUtils.getDeviceInfoList(this));
        mWifiInfoAdapter = new DeviceInfoAdapter(R.layout.item_device_info, DeviceInfoUtils.getWiFiInfoList(this));
        mScreenInfoAdapter = new DeviceInfoAdapter(R.layout.item_device_info, DeviceInfoUtils.getScreenInfoList(this));
        mCpuInfoAdapter = new DeviceInfoAdapter(R.layout.item_device_info, DeviceInfoUtils.getCpuInfo(this));
        // Starts with no rows; BatteryReceiver supplies them through setDataList on each
        // broadcast.
        mBatteryInfoAdapter = new DeviceInfoAdapter(R.layout.item_device_info, null);

        mDeviceRecyclerView.setAdapter(mDeviceInfoAdapter);
        mDeviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mWifiRecyclerView.setAdapter(mWifiInfoAdapter);
        mWifiRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mScreenRecyclerView.setAdapter(mScreenInfoAdapter);
        mScreenRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mCpuRecyclerView.setAdapter(mCpuInfoAdapter);
        mCpuRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mBatteryRecyclerView.setAdapter(mBatteryInfoAdapter);
        mBatteryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // state at once and the battery list fills without waiting for the next change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mReceiver = new BatteryReceiver();
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_device_info;
    }

    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * mReceiver is still null when the permission was never granted, because initInfoList did not run.
     * unregisterReceiver on a receiver that was never registered would throw.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Inner, non-static class so it can call the activity's getString and reach
     * mBatteryInfoAdapter. Each broadcast yields six rows in a fixed order: level, voltage,
     * temperature, technology, status, health.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent other than a battery change is ignored and leaves the current rows
            // untouched.
            if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                return;
            }
            List<DeviceInfoBean> beanList = new ArrayList<>();
            String title = getString(R.string.battery_level);
            // The level extra is shown as it arrives; a missing extra reads as 0 and shows "0 %".
            String value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + " %";
            beanList.add(new DeviceInfoBean(title, value));
            title = getString(R.string.battery_v);
            // The platform reports voltage in millivolts, which is why the suffix is "mv".
            value = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mv";
            beanList.add(new DeviceInfoBean(title, value));

            // The platform reports temperature in tenths of a degree Celsius, and integer division
            // drops the fraction. For example 287 becomes 28, then 28 * 1.8 + 32 = 82.4 is cast to
            // 82, giving "28 ℃/82 °F". Fahrenheit is therefore derived from the already truncated
            // Celsius value.
            int celsius = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            int fahrenheit = (int) ((celsius * 1.8) + 32);
            title = getString(R.string.battery_t);
            value = celsius + " ℃/" + fahrenheit + " °F";
            beanList.add(new DeviceInfoBean(title, value));
            title = getString(R.string.battery_technology);
            // getStringExtra returns null when the extra is absent, and that null is stored in the
            // row as is.
            value = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            beanList.add(new DeviceInfoBean(title, value));

            // A missing status extra defaults to BATTERY_STATUS_UNKNOWN, which is shown with the
            // battery_normal text. A code outside these cases leaves the value as an empty string.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            String statusString = "";
            switch (status) {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    statusString = getString(R.string.battery_normal);
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusString = getString(R.string.battery_charging);
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusString = getString(R.string.battery_discharging);
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    statusString = getString(R.string.battery_uncharg);
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusString = getString(R.string.battery_full);
                    break;
                default:
                    break;
            }
            title = getString(R.string.battery_status);
            beanList.add(new DeviceInfoBean(title, statusString));
            // A missing health extra reads as 0, which matches none of the BATTERY_HEALTH
            // constants, so the row shows an empty string.
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            String healthString = "";
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    healthString = getString(R.string.battery_status_unknow);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healthString = getString(R.string.battery_status_good);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healthString = getString(R.string.battery_status_hot);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healthString = getString(R.string.battery_status_empty);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healthString = getString(R.string.battery_status_over);
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    healthString = getString(R.string.battery_status_unknow_error);
                    break;
                default:
                    break;
            }
            title = getString(R.string.battery_status_health);
            beanList.add(new DeviceInfoBean(title, healthString));
            // The whole battery list is replaced on every broadcast, not merged with the previous
            // rows.
            mBatteryInfoAdapter.setDataList(beanList);

        }
    }

    /**
     * Both refusal branches show the same toast. On refusal initInfoList is never called, so the
     * screen stays unfilled and no receiver is registered.
     */
    @Override
    public void accept(Permission permission) {
        if (permission.granted) {
            initInfoList();
        } else if (permission.shouldShowRequestPermissionRationale) {
            ToastUtils.showLong(this, R.string.permission_fail);
        } else {
            ToastUtils.showLong(this, R.string.permission_fail);
        }
    }
}
