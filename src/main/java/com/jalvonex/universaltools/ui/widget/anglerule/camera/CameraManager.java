package com.jalvonex.universaltools.ui.widget.anglerule.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Holds the one open camera: preview on a SurfaceHolder, torch and zoom support.
 */
public class CameraManager {
    private static CameraManager cameraManager;
    private final Context context;
    private Camera camera;
    private int cameraId;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    /** null before init and after release */
    public static CameraManager get() {
        return cameraManager;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Opens the back camera (unless one is open) and starts its preview on the holder. isScan: the
     * preview only serves the torch or a scan and is not looked at, so it is not turned to the screen.
     */
    public void openDriver(SurfaceHolder holder, boolean isScan) throws IOException {
        if (camera == null) {
            camera = open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        startPreview(holder, isScan);
    }

    /** Closes the camera and opens the one facing the other way (cameraPosition 1 = back is active). */
    public void changeCamera(SurfaceHolder holder, boolean isScan, int cameraPosition) throws IOException {
        int facing = cameraPosition == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        stopPreview();
        closeDriver();
        camera = open(facing);
        startPreview(holder, isScan);
    }

    private Camera open(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                return Camera.open(i);
            }
        }
        throw new RuntimeException("No camera facing " + facing);
    }

    private void startPreview(SurfaceHolder holder, boolean isScan) throws IOException {
        if (!isScan) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360);
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    public boolean supportedZoom() {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /** A camera without that mode (e.g. the front one) is left as it is. */
    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                params.setFlashMode(mode);
                camera.setParameters(params);
            }
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Drops the instance; the next screen calls init again. */
    public void release() {
        closeDriver();
        cameraManager = null;
    }
}
