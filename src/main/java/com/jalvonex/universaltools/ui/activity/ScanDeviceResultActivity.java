/*
 * Lists the devices received as a Serializable extra in a vertical RecyclerView. Tapping a row
 * opens a dialog showing the device's IP and MAC address. The dialog's copy button puts the name,
 * IP and MAC lines on the clipboard, shows a toast and closes the dialog.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.ui.adapter.ScanResultAdapter;
import com.jalvonex.universaltools.ui.widget.dialog.MaterialDialog;
import com.jalvonex.universaltools.ui.widget.scan.DeviceBean;
import com.jalvonex.universaltools.utils.StringUtils;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Show the information of the scanned device.
 */
public class ScanDeviceResultActivity extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_KEY = "device_list";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private ScanResultAdapter mAdapter;

    private List<DeviceBean> deviceList;

    public static void startScanDeviceResultActivity(Context context, List<DeviceBean> deviceList) {
        Intent intent = new Intent(context, ScanDeviceResultActivity.class);
        // The cast to Serializable throws ClassCastException if the caller passes a list class
        // that does not implement Serializable.
        intent.putExtra(INTENT_KEY, (Serializable) deviceList);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.scan_result);
        mToolbar.setNavigationOnClickListener(v -> ScanDeviceResultActivity.this.finish());
        // The cast is unchecked, and getSerializableExtra returns null when the extra is missing.
        deviceList = (List<DeviceBean>) getIntent().getSerializableExtra(INTENT_KEY);
        mAdapter = new ScanResultAdapter(R.layout.item_scan_device_result, deviceList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListenerImpl());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_scan_device_result;
    }

    @OnClick({})
    @Override
    public void onClick(View view) {

    }

    public class OnItemClickListenerImpl implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DeviceBean device = (DeviceBean) adapter.getItem(position);
            // A null item opens no dialog.
            if (device != null) {
                final MaterialDialog dialog = new MaterialDialog(ScanDeviceResultActivity.this);
                dialog.setTitle(device.getName());
                // The message has two lines, built from the ip and mac format strings filled with
                // the device's values.
                dialog.setMessage(getString(R.string.ip, device.getIp())+ "\n" + getString(R.string.mac, device.getMac()));
                dialog.setPositiveButton(getString(R.string.copy), v -> {
                    // The copied text puts the device name first, followed by the same two lines
                    // shown in the dialog, separated by newlines.
                    StringUtils.copyText(ScanDeviceResultActivity.this, device.getName() + "\n" + getString(R.string.ip, device.getIp()) + "\n" + getString(R.string.mac, device.getMac()));
                    ToastUtils.showShort(ScanDeviceResultActivity.this, getString(R.string.copy_success));
                    dialog.dismiss();
                });
                dialog.show();
            }

        }
    }
}
