/*
 * Runs a ZXing camera preview that decodes only inside the scan box and reports results through
 * the QRCodeView.Delegate callbacks. Camera permission is requested in onCreate when it is
 * missing, and its outcome arrives in accept. Preview and decoding start in onStart, and again
 * when permission is granted; they stop in onStop and finish. A decoded result starting with
 * "http" in any letter case is opened as a URL, other non-empty text goes to the result screen,
 * and either way this screen closes. The flashlight button toggles the torch and its label.
 */
package com.jalvonex.universaltools.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.PermissionBean;
import com.jalvonex.universaltools.permissions.IPermissionsListener;
import com.jalvonex.universaltools.permissions.PermissionsUtils;
import com.jalvonex.universaltools.utils.AppUtils;
import com.jalvonex.universaltools.utils.PermissionUtils;
import com.jalvonex.universaltools.utils.TextViewUtils;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;

/**
 * Scan the qr code through the camera to get the contents of the qr code.
 */
public class ScanQRActivity extends BaseActivity implements IPermissionsListener, QRCodeView.Delegate {

    @BindView(R.id.zxingview)
    ZXingView mZXingView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.flashlight)
    TextView mFlashlight;

    /**
     * True while the torch is on; it is flipped after each press of the flashlight button.
     */
    private boolean openFlashlight = false;

    public static void startScanQRActivity(Context context) {
        Intent intent = new Intent(context, ScanQRActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.tool_name_scan_rq);
        mToolbar.setNavigationOnClickListener(v -> ScanQRActivity.this.finish());
        mZXingView.setDelegate(this);
        // Only the area inside the scan box is decoded, not the whole camera frame.
        mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission is requested only when it is missing, and the outcome arrives in accept.
        boolean hasCamera = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA);
        if (!hasCamera) {
            PermissionsUtils.requestPermission(this, this, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible, so coming back from another screen
        // restarts the preview and decoding that onStop stopped.
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Stopping the camera in finish ends the preview as soon as the screen starts closing,
        // without waiting for onStop.
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // A short vibration gives feedback on each decoded result.
        AppUtils.vibrate(this, 50);
        // Decoding restarts before the result is examined, so an empty result leaves the scanner
        // running.
        mZXingView.startSpot(); // 开始识别
        if(!TextUtils.isEmpty(result)) {
            if (result.toLowerCase().startsWith("http")) {
                AppUtils.openUrl(result, this);
                ScanQRActivity.this.finish();
            } else {
                ScanResultActivity.startScanResultActivity(this, result);
                ScanQRActivity.this.finish();
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort(this, R.string.open_camera_error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_scan_qr;
    }

    @OnClick({R.id.flashlight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flashlight:
                if (!openFlashlight) {
                    mZXingView.openFlashlight();
                    // The label and icon switch to the close action once the torch has been turned
                    // on.
                    TextViewUtils.setDrawable(mFlashlight, R.drawable.flashlight_light, getString(R.string.close_flashlight), 2);
                } else {
                    mZXingView.closeFlashlight();
                    TextViewUtils.setDrawable(mFlashlight, R.drawable.flashlight_normal, getString(R.string.open_flashlight), 2);
                }
                openFlashlight = !openFlashlight;
                break;
        }
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void refreshToggleButton(PermissionBean bean) {

    }


    @Override
    public void accept(Permission permission) {
        // When permission is granted, preview and decoding start right away. If it is refused,
        // both remaining cases show the same long toast, whether or not a rationale should be
        // shown.
        if(permission.granted) {
            mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
            mZXingView.startSpotAndShowRect();
            Log.d("jdoe", "用户已同意权限============="+permission.name);
        }else if(permission.shouldShowRequestPermissionRationale){
            ToastUtils.showLong(this, R.string.camera_no_permission);
        }else{
            ToastUtils.showLong(this, R.string.camera_no_permission);
        }
    }
}
