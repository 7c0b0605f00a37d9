/*
 * Magnifier screen that shows the camera preview and zooms it with a seek bar, with buttons to
 * switch between front and back cameras and to toggle the torch. The camera opens through the
 * shared CameraManager once the surface exists and is released on pause. After each open or
 * switch, initZoom sets the seek bar's range and label from the camera's zoom parameters. Seek bar
 * moves made by the user are written back to the camera by zoom, and cameraPosition records which
 * facing the next switch will look for.
 */
package com.jalvonex.universaltools.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.permissions.IPermissionsListener;
import com.jalvonex.universaltools.permissions.PermissionsUtils;
import com.jalvonex.universaltools.ui.widget.anglerule.camera.CameraManager;
import com.jalvonex.universaltools.utils.PermissionUtils;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.IOException;

public class MagnifierActivity extends BaseActivity implements SurfaceHolder.Callback, IPermissionsListener {

    @BindView(R.id.seedBar)
    SeekBar mSeekBar;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.camera)
    ImageView mCamera;
    @BindView(R.id.surface)
    SurfaceView surfaceView;
    @BindView(R.id.light)
    ImageView mLight;

    private boolean hasSurface = false;
    private boolean isFront = false;
    /**
     * Tracks the torch state for the light button. Closing or switching the camera turns the torch
     * off, so those clear it too.
     */
    private boolean isOpenLight = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void startMagnifierActivity(Context context) {
        Intent intent = new Intent(context, MagnifierActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
    }

    private void checkPermission() {
        PermissionsUtils.requestPermission(MagnifierActivity.this, this, Manifest.permission.CAMERA);
    }

    @Override
    protected void initView() {
        // The preview is started in onResume whether or not CAMERA is held; accept starts it again
        // once the permission is granted.
        boolean hasCamera = PermissionUtils.hasPermission(MagnifierActivity.this, Manifest.permission.CAMERA);
        if (!hasCamera) {
            checkPermission();
        };
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the camera; the setProgress call in initZoom also fires
                // this listener, but with fromUser false.
                if (fromUser) {
                    zoom(CameraManager.get().getCamera(), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Swaps in the pressed thumb while dragging and the normal thumb on release,
                // moving the thumb offset between 15 and 0.
                seekBar.setThumbOffset(15);
                seekBar.setThumb(getResources().getDrawable(R.drawable.slider_thumb_pressed));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setThumbOffset(0);
                seekBar.setThumb(getResources().getDrawable(R.drawable.slider_thumb_normal));
            }
        });
    }

    /**
     * Holds 1 while the next switch looks for a front-facing camera and 0 while it looks for a
     * back-facing one; the current value is passed to CameraManager before it is flipped.
     */
    private int cameraPosition = 1;

    /**
     * Sets the seek bar range to 0..maxZoom and shows the current zoom; a camera that reports
     * maxZoom 0 leaves the bar untouched.
     */
    public void initZoom(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            int maxZoom = params.getMaxZoom();
            if (maxZoom == 0) {
                return;
            }
            mSeekBar.setMax(maxZoom);
            mSeekBar.setProgress(params.getZoom());
            // The label is the zoom index plus one: index 0 shows 1X, and with maxZoom 30 the far
            // end shows 31X.
            mTextView.setText(params.getZoom() + 1 + "X");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bar position straight into the camera parameters, since the bar's range matches
     * 0..maxZoom; any failure, such as a null camera, is caught and printed.
     */
    public void zoom(Camera camera, int progress) {
        try {
            Camera.Parameters params = camera.getParameters();
            params.setZoom(progress);
            camera.setParameters(params);
            mTextView.setText(params.getZoom() + 1 + "X");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_magnifier;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        stopPreview();
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.camera, R.id.light})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.camera:
                changeCamera();
                break;
            case R.id.light:
                // Does nothing before CameraManager exists; otherwise the torch and the flag are
                // flipped together.
                if (CameraManager.get() != null) {
                    if (!isOpenLight) {
                        CameraManager.get().openLight();
                        isOpenLight = true;
                    } else {
                        CameraManager.get().closeLight();
                        isOpenLight = false;
                    }
                }
                break;
        }
    }

    @Override
    public void accept(Permission permission) {
        // On grant, the camera manager is set up and the preview started; on denial, a toast is
        // shown.
        if (permission.granted) {
            CameraManager.init(getApplication());
            startPreview();
        } else {
            ToastUtils.showLong(this, R.string.open_camera_fail);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated callback opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (CameraManager.get() != null && CameraManager.get().getCamera() != null) {
            CameraManager.get().getCamera().autoFocus((success, camera) -> {
                if (success) {
                    initCamera(surfaceView.getHolder());
                    camera.cancelAutoFocus();
                }
            });
        }
    }

    /**
     * Scans the cameras for the first one facing the wanted way and switches to it. If no camera
     * is open, the scan stops at once, and if none faces the wanted way, nothing changes. For
     * example, with cameraPosition 1, back camera 0 and front camera 1, index 1 matches, the
     * switch happens and cameraPosition becomes 0.
     */
    public void changeCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (CameraManager.get() != null && CameraManager.get().getCamera() != null) {
                if (cameraPosition == 1) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        changeCamera(surfaceView.getHolder(), false, cameraPosition);
                        cameraPosition = 0;
                        break;
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        changeCamera(surfaceView.getHolder(), false, cameraPosition);
                        cameraPosition = 1;
                        break;
                    }
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Opens the camera on the surface and sets up the zoom bar only when zoom is supported; IO
     * failures return quietly, while runtime failures are printed first.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder, false);
            if (CameraManager.get().supportedZoom()) {
                initZoom(CameraManager.get().getCamera());
            }
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Switches CameraManager to the camera chosen by cameraPosition and reads the zoom range
     * again, since each camera can report a different maxZoom.
     */
    private void changeCamera(SurfaceHolder surfaceHolder, boolean isScan, int cameraPosition) {
        try {
            CameraManager.get().changeCamera(surfaceHolder, isScan, cameraPosition);
            isOpenLight = false;
            if (CameraManager.get().supportedZoom()) {
                initZoom(CameraManager.get().getCamera());
            }
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        if (CameraManager.get() == null) {
            // CameraManager is initialised with the Application only when it has not been set up
            // yet.
            CameraManager.init(getApplication());
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Same stop, close and release order as the flashlight screen; exceptions are caught, so the
     * call from onDestroy after onPause does not throw.
     */
    private void stopPreview() {
        isOpenLight = false;
        try {
            CameraManager.get().stopPreview();
            CameraManager.get().closeDriver();
            CameraManager.get().release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
