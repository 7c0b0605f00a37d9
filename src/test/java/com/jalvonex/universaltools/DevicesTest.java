/*
 * Each test opens one tool screen with start, against two shadow cameras and a MediaRecorder
 * shadow whose loudest amplitude the test sets. devices registers a back camera with torch and
 * zoom steps 0..4 and a front camera with steps 0..2, grants camera and microphone, and resets the
 * amplitude; close then tears down whatever start built. start also fires the preview surface
 * callbacks, and torch mode and zoom are read back through the camera CameraManager holds. Timed
 * behaviour is checked by sleeping real time for worker threads, then idling the main looper.
 */
package com.jalvonex.universaltools;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvonex.universaltools.bean.NoiseInfoBean;
import com.jalvonex.universaltools.ui.activity.LightActivity;
import com.jalvonex.universaltools.ui.activity.MagnifierActivity;
import com.jalvonex.universaltools.ui.activity.NoiseTestActivity;
import com.jalvonex.universaltools.ui.activity.RulerActivity;
import com.jalvonex.universaltools.ui.widget.anglerule.camera.CameraManager;
import com.jalvonex.universaltools.utils.SDCardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.jalvonex.universaltools.ScreenHelp.await;
import static com.jalvonex.universaltools.ScreenHelp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flashlight, magnifier, ruler and noise meter, with Robolectric's camera and a microphone stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicesTest.ShadowMic.class)
public class DevicesTest {
    /** The microphone: its loudest amplitude is what the test sets. */
    @Implements(MediaRecorder.class)
    public static class ShadowMic extends ShadowMediaRecorder {
        /**
         * volatile because the screen's listening thread reads it while the test thread writes it.
         */
        static volatile int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    /**
     * Whatever start built last; close runs pause, stop and destroy on it after each test.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void devices() {
        // Ids 0 and 1 must be registered before Camera.open can return them.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Camera back = Camera.open(0); // a back camera with a torch and zoom steps 0..4
        back.getParameters().set("flash-mode-values", "off,torch");
        back.getParameters().set("zoom-supported", "true");
        // max-zoom 4 is what the magnifier later shows as its seek bar's maximum.
        back.getParameters().set("max-zoom", "4");
        back.release();
        Camera front = Camera.open(1); // a front camera with zoom steps 0..2
        front.getParameters().set("zoom-supported", "true");
        front.getParameters().set("max-zoom", "2");
        front.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Reset because the field is static and would otherwise carry a loudness over from an
        // earlier test.
        ShadowMic.amplitude = 0;
    }

    @After
    public void close() {
        // Skips teardown when a test failed before start ran.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void flashlightTorchBlinkAndColours() throws Exception {
        LightActivity a = start(LightActivity.class);
        // light1 toggles steady torch: one tap sets torch, the next sets off, both read straight
        // away with no waiting.
        click(a, R.id.light1);
        assertEquals("torch", flash());
        click(a, R.id.light1);
        assertEquals("off", flash());

        // light2 blinks: the torch is seen going off and back to torch, and a second tap stops the
        // blink with the torch left off.
        click(a, R.id.light2);
        await(() -> "off".equals(flash()));
        await(() -> "torch".equals(flash()));
        click(a, R.id.light2);
        assertTrue(stays("off"));

        // light3 cycles colours; after 350 ms of real time and an idle, the background is one of
        // the three listed values.
        click(a, R.id.light3);
        Thread.sleep(350);
        idle();
        assertTrue(Arrays.asList(0xFFE80100, 0xFFEEF012, 0xFF0001FE).contains(background(a)));
        // The sleep and the 110 ms idle let any step already scheduled run out, after which the
        // background must be the listed final value.
        click(a, R.id.light3);
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(110));
        assertEquals(0xFFFFFFFF, background(a));
    }

    /**
     * Blinking starts, light1 is tapped mid-blink, and after waiting past several blink steps the
     * torch must hold torch; one more tap turns it off, so the steady toggle was left on.
     */
    @Test
    public void tapSteadyWhileBlinkingEndsTheBlinkWithTheTorchOn() throws Exception {
        LightActivity a = start(LightActivity.class);
        click(a, R.id.light2);
        Thread.sleep(100);
        click(a, R.id.light1);
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(stays("torch"));
        click(a, R.id.light1);
        assertEquals("off", flash());
    }

    @Test
    public void magnifierZoomsSwitchesCameraAndLights() {
        MagnifierActivity a = start(MagnifierActivity.class);
        SeekBar bar = a.findViewById(R.id.seedBar);
        TextView label = a.findViewById(R.id.textView);
        // The bar's maximum equals the back camera's max-zoom, and the label shows zoom + 1, so
        // step 0 reads 1X.
        assertEquals(4, bar.getMax());
        assertEquals("1X", label.getText().toString());
        // A touch at the bar's middle sets progress 2 of 4, shown as 3X and applied as camera zoom
        // 2.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals("3X", label.getText().toString());
        assertEquals(2, CameraManager.get().getCamera().getParameters().getZoom());

        // The light button drives the same torch mode as the flashlight screen.
        click(a, R.id.light);
        assertEquals("torch", flash());
        // Switching opens camera 1 and rebuilds bar and label from the front camera's max-zoom of
        // 2, back at 1X; a second tap returns to camera 0.
        click(a, R.id.camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(2, bar.getMax());
        assertEquals("1X", label.getText().toString());
        click(a, R.id.camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void rulerShowsTheMarkedLengthInCm() {
        RulerActivity a = start(RulerActivity.class);
        View ruler = a.findViewById(R.id.rulerView);
        assertEquals(View.VISIBLE, ruler.getVisibility());
        // The ruler is expected to use the vertical density, ydpi pixels per 25.4 mm, so a touch
        // 42 mm down reads 4.2 cm.
        float pxPerMm = a.getResources().getDisplayMetrics().ydpi / 25.4f;
        drag(ruler, 10, 42 * pxPerMm);
        assertEquals("4.2 cm", ((TextView) a.findViewById(R.id.size)).getText().toString());
        // INVISIBLE hides the ruler while it keeps its layout space.
        click(a, R.id.change);
        assertEquals(View.INVISIBLE, ruler.getVisibility());
    }

    @Test
    public void noiseMeterPointsAtTheLoudnessAndChecksItsBand() throws Exception {
        NoiseTestActivity a = start(NoiseTestActivity.class);
        // The recording file must exist while the screen runs and be gone after pause; resume
        // restores the running state before teardown.
        File sample = new File(SDCardUtils.getAudioFile(), NoiseTestActivity.AUDIO_FILENAME);
        assertTrue(sample.exists());
        // Expected readings match 20·log10(amplitude) truncated: 1000 gives 60 dB, which falls in
        // band 2 and is also the compass's content description.
        ShadowMic.amplitude = 1000;
        assertEquals(2, checkedBand(a));
        assertEquals("60 dB", a.findViewById(R.id.compass).getContentDescription().toString());
        controller.pause();
        assertFalse(sample.exists());
        controller.resume();
    }

    @Test
    public void bandsIncludeTheirLowerEdgeAndSilenceIsSkipped() throws Exception {
        NoiseTestActivity a = start(NoiseTestActivity.class);
        // 177 gives 44.96 and 178 gives 45.01, so 45 dB is band 1's lower edge.
        ShadowMic.amplitude = 177; // 44 dB
        assertEquals(0, checkedBand(a));
        ShadowMic.amplitude = 178; // 45 dB
        assertEquals(1, checkedBand(a));
        // 30000 gives 89.54, so 89 dB in band 3.
        ShadowMic.amplitude = 30000; // 89 dB
        assertEquals(3, checkedBand(a));
        // A zero amplitude leaves band 3 checked instead of reading as silence.
        ShadowMic.amplitude = 0;
        assertEquals(3, checkedBand(a));
    }

    @Test
    public void noiseMeterWithoutMicrophonePermissionSaysSo() {
        // Denied before start; the test then answers RxPermissions' fragment with a denial, -1
        // being PackageManager.PERMISSION_DENIED, and expects the audio_error toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        NoiseTestActivity a = start(NoiseTestActivity.class);
        a.getFragmentManager().findFragmentByTag("RxPermissions")
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals(a.getString(R.string.audio_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the activity through setup, stores it for close, and when the layout has a surface
     * view calls each registered surfaceCreated itself; the callback list is copied so the loop
     * survives a callback changing it.
     */
    private <T extends Activity> T start(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        controller = c;
        SurfaceView surface = c.get().findViewById(R.id.surface);
        if (surface != null) { // the system creates the preview surface
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        return c.get();
    }

    /** Taps like a user; idling lets ButterKnife's one-click-at-a-time guard open again. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Registers camera info with the given facing under that id, for Camera.open and
     * getCameraInfo.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Reads from whichever camera CameraManager currently holds, so it follows camera switches.
     */
    private static String flash() {
        return CameraManager.get().getCamera().getParameters().getFlashMode();
    }

    /**
     * Expects the root view's background to be a ColorDrawable and returns its ARGB int.
     */
    private static int background(Activity a) {
        return ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.rootview).getBackground()).getColor();
    }

    /**
     * A down and an up at the same point 50 ms apart, sent straight to the view in its own
     * coordinates.
     */
    private static void drag(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the listening thread read the microphone, then delivers its readings. */
    private static int checkedBand(NoiseTestActivity a) throws InterruptedException {
        // The 500 ms is a fixed allowance, not a wait on a condition.
        Thread.sleep(500);
        idle();
        int checked = -1;
        for (int i = 0; i < a.mNoiseAdapter.getData().size(); i++) {
            NoiseInfoBean band = a.mNoiseAdapter.getData().get(i);
            if (band.isChecked) {
                // Fails when more than one band is checked at once; -1 is returned when none is.
                assertEquals(-1, checked);
                checked = i;
            }
        }
        return checked;
    }

    /** The torch keeps this mode for longer than two blink periods. */
    private static boolean stays(String mode) throws InterruptedException {
        // Polls every 20 ms up to 35 times, about 700 ms, and returns false as soon as the mode
        // changes.
        for (int i = 0; i < 35 && mode.equals(flash()); i++) {
            Thread.sleep(20);
        }
        return mode.equals(flash());
    }
}
