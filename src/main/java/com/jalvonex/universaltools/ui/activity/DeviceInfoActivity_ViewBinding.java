/*
 * ButterKnife-style binder for DeviceInfoActivity. The constructor looks up each bound id under a
 * root view and writes the view into the matching activity field. unbind() nulls those same fields
 * so the views can be released.
 */
package com.jalvonex.universaltools.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.universaltools.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind() clears it, and that is how a second unbind is detected.
     */
    private DeviceInfoActivity target;

    @UiThread
    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
        // With no root given, the window's decor view is used, so every id is searched across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type, and its
        // message names the field. All eight lookups must succeed, or construction fails.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.deviceRecyclerView, "field 'mDeviceRecyclerView'", RecyclerView.class);
        target.mNetRecyclerView = Utils.findRequiredViewAsType(source, R.id.netRecyclerView, "field 'mNetRecyclerView'", RecyclerView.class);
        target.mWifiRecyclerView = Utils.findRequiredViewAsType(source, R.id.wifiRecyclerView, "field 'mWifiRecyclerView'", RecyclerView.class);
        target.mScreenRecyclerView = Utils.findRequiredViewAsType(source, R.id.screenRecyclerView, "field 'mScreenRecyclerView'", RecyclerView.class);
        target.mSystemRecyclerView = Utils.findRequiredViewAsType(source, R.id.systemRecyclerView, "field 'mSystemRecyclerView'", RecyclerView.class);
        target.mCpuRecyclerView = Utils.findRequiredViewAsType(source, R.id.cpuRecyclerView, "field 'mCpuRecyclerView'", RecyclerView.class);
        target.mBatteryRecyclerView = Utils.findRequiredViewAsType(source, R.id.batteryRecyclerView, "field 'mBatteryRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceInfoActivity target = this.target;
        // A second call throws instead of silently running again, because target was set to null
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mDeviceRecyclerView = null;
        target.mNetRecyclerView = null;
        target.mWifiRecyclerView = null;
        target.mScreenRecyclerView = null;
        target.mSystemRecyclerView = null;
        target.mCpuRecyclerView = null;
        target.mBatteryRecyclerView = null;
    }
}
