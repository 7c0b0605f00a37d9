/*
 * Flashlight screen with three buttons: a steady torch, a torch strobe and a screen that flashes
 * colors. The camera is opened through the shared CameraManager once the preview surface exists
 * and is released on pause. The two torch buttons need the CAMERA permission and request it when
 * it is not held. The strobe and the color flash each run on their own thread, looping while a
 * volatile flag stays set. The click handler clears a flag to stop its loop, onDestroy clears all
 * of them, and short delays let a stopping thread finish before the next state is shown.
 */
package com.jalvonex.universaltools.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.permissions.IPermissionsListener;
import com.jalvonex.universaltools.permissions.PermissionsUtils;
import com.jalvonex.universaltools.ui.widget.anglerule.camera.CameraManager;
import com.jalvonex.universaltools.utils.HandlerUtils;
import com.jalvonex.universaltools.utils.PermissionUtils;
import com.jalvonex.universaltools.utils.ThreadUtils;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.IOException;

public class LightActivity extends BaseActivity implements SurfaceHolder.Callback, IPermissionsListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.surface)
    SurfaceView surfaceView;
    @BindView(R.id.light1)
    ImageView mLight1;
    @BindView(R.id.light2)
    ImageView mLight2;
    @BindView(R.id.light3)
    ImageView mLight3;
    @BindView(R.id.rootview)
    RelativeLayout mRootview;

    /**
     * Background colors that the color-flash thread cycles through in array order.
     */
    private int[] colors = {R.color.color_e80100, R.color.color_eef012, R.color.color_0001fe};
    /**
     * These flags are volatile because worker threads read or write them while the main thread
     * changes them.
     */
    private volatile boolean lightIsOpen = false;
    private volatile boolean isRunning = false;
    private volatile boolean changeScreen = false;
    /**
     * Step counter of the color-flash thread, reset to 0 each time that thread starts.
     */
    private int index = 0;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview uses it to decide whether to
     * open the camera now or wait for the callback.
     */
    private boolean hasSurface = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public static void startLightActivity(Context context) {
        Intent intent = new Intent(context, LightActivity.class);
        context.startActivity(intent);
    }

    private void checkPermission() {
        PermissionsUtils.requestPermission(LightActivity.this, this, Manifest.permission.CAMERA);
    }

    @Override
    protected void initView() {
        // startPreview runs whether or not the permission is held; if it is granted later, accept
        // starts the preview again.
        boolean hasCamera = PermissionUtils.hasPermission(LightActivity.this, Manifest.permission.CAMERA);
        if (!hasCamera) {
            checkPermission();
        }
        startPreview();
        mToolbar.setTitle(R.string.tool_name_flashlight);
        mToolbar.setNavigationOnClickListener(v -> finish());
        setButton();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_light;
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
        // Clearing the loop flags lets any running strobe or color-flash thread leave its loop at
        // its next check.
        lightIsOpen = false;
        isRunning = false;
        changeScreen = false;
    }

    public void setButton() {
        mLight1.setImageResource(R.drawable.btn_light_ss_normal);
        mLight2.setImageResource(R.drawable.btn_light_normal);
        mLight3.setImageResource(R.drawable.btn_shanping_normal);
    }

    @OnClick({R.id.light1, R.id.light2, R.id.light3})
    public void onClick(View v) {
        setPressed(v);
    }

    public void setPressed(View v) {
        switch (v.getId()) {
            case R.id.light1:
                // Both torch buttons stop here and request CAMERA when it is not held; the
                // screen-flash button needs no permission.
                if (!PermissionUtils.hasPermission(LightActivity.this, Manifest.permission.CAMERA)) {
                    checkPermission();
                } else {
                    // Switching from strobe to steady light: the strobe flag is cleared, and the
                    // steady torch is applied after 300 ms, the strobe's sleep period. By then the
                    // strobe thread has left its loop and cannot switch the torch off afterwards.
                    if (isRunning) {
                        isRunning = false;
                        HandlerUtils.postDelayed(() -> {
                            mLight1.setImageResource(R.drawable.btn_light_ss_pressed);
                            mLight2.setImageResource(R.drawable.btn_light_normal);
                            lightIsOpen = true;
                            changeLight(true);
                        }, 300);
                    } else {
                        // Plain toggle when no strobe is running: each press flips the torch and
                        // the button image.
                        lightIsOpen = !lightIsOpen;
                        if (lightIsOpen) {
                            mLight1.setImageResource(R.drawable.btn_light_ss_pressed);
                            mLight2.setImageResource(R.drawable.btn_light_normal);
                        } else {
                            mLight1.setImageResource(R.drawable.btn_light_ss_normal);
                        }
                        changeLight(lightIsOpen);
                    }
                }
                break;
            case R.id.light2:
                if (!PermissionUtils.hasPermission(LightActivity.this, Manifest.permission.CAMERA)) {
                    checkPermission();
                } else {
                    if (isRunning) {
                        // Stopping the strobe turns the torch off; the strobe thread exits at its
                        // next loop check.
                        isRunning = false;
                        lightIsOpen = false;
                        mLight2.setImageResource(R.drawable.btn_light_normal);
                        changeLight(lightIsOpen);
                    } else {
                        // Starting the strobe switches the torch on at once, and open2Close then
                        // takes over flipping it; the steady button is shown unpressed because
                        // both buttons drive the same torch.
                        isRunning = true;
                        lightIsOpen = false;
                        changeLight(true);
                        open2Close();
                        mLight1.setImageResource(R.drawable.btn_light_ss_normal);
                        mLight2.setImageResource(R.drawable.btn_light_pressed);
                    }
                }
                break;
            case R.id.light3:
                if (changeScreen) {
                    changeScreen = false;
                    // White is set after 110 ms, just past the color thread's 100 ms step, so a
                    // last color the thread may still post does not stay on screen.
                    HandlerUtils.postDelayed(() -> mRootview.setBackgroundColor(getResources().getColor(R.color.white)), 110);
                    mLight3.setImageResource(R.drawable.btn_shanping_normal);
                } else {
                    changeScreen = true;
                    changeScreen();
                    mLight3.setImageResource(R.drawable.btn_shanping_pressed);
                }
                break;
        }
    }

    /**
     * Does nothing when CameraManager has not been initialised.
     */
    public void changeLight(boolean isLightOn) {
        if (CameraManager.get() != null) {
            if (isLightOn) {
                CameraManager.get().openLight();
            } else {
                CameraManager.get().closeLight();
            }
        }
    }

    /**
     * Opens the camera on the given surface; IO and runtime failures return quietly, with no
     * message to the user.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder, true);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
    }

    public void changeScreen() {
        // Every 100 ms posts a color change to the UI thread, and index % 3 walks 0, 1, 2, 0, ...
        // over colors. The posted lambda reads the index field when it runs on the UI thread, not
        // when it is posted.
        ThreadUtils.startThread(() -> {
            index = 0;
            while (changeScreen) {
                try {
                    Thread.sleep(100);
                    runOnUiThread(() -> {
                        // Guards against the field having been set to null before the posted step
                        // runs.
                        if (mRootview != null) {
                            mRootview.setBackgroundColor(getResources().getColor(colors[index % 3]));
                        }
                    });
                    index++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Strobe loop: starts with the torch on and flips it every 300 ms until isRunning is cleared,
     * giving on, off, on at 0, 300 and 600 ms.
     */
    public void open2Close() {
        ThreadUtils.startThread(new Runnable() {
            @Override
            public void run() {
                lightIsOpen = true;
                while (isRunning) {
                    try {
                        changeLight(lightIsOpen);
                        lightIsOpen = !lightIsOpen;
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void accept(Permission permission) {
        if (permission.granted) {
            CameraManager.init(getApplication());
            startPreview();
        } else {
            ToastUtils.showLong(this, R.string.open_light_fail);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Starts autofocus; on success the camera is opened again on the current holder, and
        // focusing is then cancelled.
        if (CameraManager.get() != null && CameraManager.get().getCamera() != null) {
            CameraManager.get().getCamera().autoFocus((success, camera) -> {
                if (success) {
                    initCamera(surfaceView.getHolder());
                    camera.cancelAutoFocus();
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startPreview() {
        // CameraManager is initialised with the Application rather than the activity, and only on
        // first use.
        if (CameraManager.get() == null) {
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
            // SURFACE_TYPE_PUSH_BUFFERS is needed for camera preview on old platform versions and
            // is ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Stops the preview, closes the driver and releases it, in that order. Any exception,
     * including one from an uninitialised CameraManager, is caught and printed, so the repeated
     * call from onDestroy after onPause does not throw.
     */
    private void stopPreview() {
        try {
            CameraManager.get().stopPreview();
            CameraManager.get().closeDriver();
            CameraManager.get().release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
