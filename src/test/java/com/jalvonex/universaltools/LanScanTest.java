package com.jalvonex.universaltools;

import static com.jalvonex.universaltools.ScreenHelp.await;
import static com.jalvonex.universaltools.ScreenHelp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalvonex.universaltools.ui.activity.ScanDeviceActivity;
import com.jalvonex.universaltools.ui.activity.ScanDeviceResultActivity;
import com.jalvonex.universaltools.ui.widget.scan.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanScanTest {

    /** The scan probes only the Wi-Fi address's /24, fills the radar, then lists and copies a device. */
    @Test
    public void scanShowsRadarThenResultsAndCopies() throws Exception {
        // The fake connection info is set on the WifiManager before the activity exists, so the
        // scan that setup starts can only see this address and its MAC.
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setMacAddress("aa:bb:cc:00:11:22");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        ScanDeviceActivity activity = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
        ViewGroup radar = activity.findViewById(R.id.radar);
        // Waits in real time for the probing threads to post at least one device view; the radar's
        // first child is not a device, hence more than one child.
        await(() -> radar.getChildCount() > 1);
        // Advances the main looper clock by 3 s, so posted work due within that time runs,
        // including the start of the result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        List<DeviceBean> found = (List<DeviceBean>) next.getSerializableExtra(ScanDeviceResultActivity.INTENT_KEY);
        // One radar child is not a device: for example, 4 children must mean 3 devices in the
        // list.
        assertEquals(radar.getChildCount() - 1, found.size());
        assertEquals("127.0.0.1", found.get(0).getIp());
        for (DeviceBean device : found) {
            assertTrue(device.getIp(), device.getIp().startsWith("127.0.0."));
        }

        // The result screen gets the scan's own intent; idle lets its list lay out rows before the
        // first one is tapped.
        ScanDeviceResultActivity result = Robolectric.buildActivity(ScanDeviceResultActivity.class, next).setup().get();
        idle();
        ((RecyclerView) result.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The tapped row opens a dialog whose positive button copies the phone model, IP and MAC
        // as three lines.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Build.MODEL + "\nIP: 127.0.0.1\nMAC: aa:bb:cc:00:11:22",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
