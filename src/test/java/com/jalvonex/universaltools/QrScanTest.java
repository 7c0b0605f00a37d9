/*
 * Feeds synthetic camera frames to the scan screen and checks where the decoded text goes. Plain
 * text opens ScanResultActivity, whose copy button puts it on the clipboard, while a URL with an
 * upper-case scheme opens a VIEW intent. frame draws a ZXing-encoded QR code into an otherwise
 * white NV21 buffer. scan hands that buffer to the screen's ZXingView.decodeFrame and waits in
 * real time for the activity to finish. The flashlight toggle and the empty-result guard are
 * checked first, on a separate instance.
 */
package com.jalvonex.universaltools;

import static com.jalvonex.universaltools.ScreenHelp.await;
import static com.jalvonex.universaltools.ScreenHelp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvonex.universaltools.ui.activity.ScanQRActivity;
import com.jalvonex.universaltools.ui.activity.ScanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    /**
     * Frame size in pixels; the 120 px code placed at (100, 60) fits, since 100 + 120 = 220 ≤ 320
     * and 60 + 120 = 180 ≤ 240.
     */
    private static final int W = 320, H = 240;

    /** An NV21 frame, white but for a 120 px QR code of the text in its middle (top left at 100, 60). */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a W*H luma plane followed by interleaved chroma at quarter resolution: 76800 +
        // 38400 = 115200 bytes.
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, 0, W * H, (byte) 255);
        // Luma 255 is white, and chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        for (int i = 0; i < 120; i++) {
            for (int j = 0; j < 120; j++) {
                // BitMatrix.get takes (x, y), so i is the column and j the row; for example,
                // module (0, 0) lands at 60 * 320 + 100 = 19300 in the luma plane.
                if (m.get(i, j)) nv21[(60 + j) * W + 100 + i] = 0;
            }
        }
        return nv21;
    }

    /** Shows a code to a new scan screen's camera; returns what the screen started as it closed. */
    private Intent scan(String text) throws Exception {
        ScanQRActivity activity = Robolectric.buildActivity(ScanQRActivity.class).setup().get();
        ((ZXingView) activity.findViewById(R.id.zxingview)).decodeFrame(frame(text), W, H);
        // Decoding finishes off the main thread; await keeps idling the looper until the result is
        // posted and the screen finishes.
        await(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scannedTextOpensResultOrBrowser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanQRActivity activity = Robolectric.buildActivity(ScanQRActivity.class).setup().get();
        TextView flash = activity.findViewById(R.id.flashlight);
        flash.performClick();
        assertEquals("Light off", flash.getText().toString());
        // Index 2 is the right-hand compound drawable, and createdFromResId tells which resource
        // it was loaded from.
        assertEquals(R.drawable.flashlight_light, shadowOf(flash.getCompoundDrawables()[2]).getCreatedFromResId());
        idle();
        flash.performClick();
        assertEquals("Light on", flash.getText().toString());
        assertEquals(R.drawable.flashlight_normal, shadowOf(flash.getCompoundDrawables()[2]).getCreatedFromResId());
        // An empty result is ignored: the screen neither finishes nor starts anything.
        activity.onScanQRCodeSuccess("");
        assertTrue(!activity.isFinishing() && shadowOf(activity).getNextStartedActivity() == null);

        String text = "Wi-Fi key 42";
        Intent next = scan(text);
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        assertEquals(text, ((TextView) result.findViewById(R.id.result)).getText().toString());
        result.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The scheme check ignores case, so HTTPS in capitals still yields a VIEW intent carrying
        // the unchanged text.
        next = scan("HTTPS://example.com/a");
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("HTTPS://example.com/a", next.getDataString());
    }
}
