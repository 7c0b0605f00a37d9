/*
 * Opens DeviceInfoActivity under Robolectric with seeded system values and checks the text its
 * lists show. texts flattens a list into label|value| pairs after list has idled the main looper
 * so adapters have bound their rows. Battery values arrive as ACTION_BATTERY_CHANGED broadcasts
 * sent through the application, and batteryReceivers counts the activity's registered
 * BatteryReceiver to show it is registered on setup and removed on destroy.
 */
package com.jalvonex.universaltools;

import static com.jalvonex.universaltools.ScreenHelp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvonex.universaltools.ui.activity.DeviceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /** The texts of every TextView under the view, each followed by "|". */
    static String texts(View view) {
        // A TextView ends the recursion, any other non-ViewGroup view adds nothing, and children
        // are visited in index order, so a row reads "Model|Tester 7|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Idles first so data posted to the main thread, such as values from a battery broadcast, is
     * bound before the texts are read.
     */
    private static String list(Activity activity, int id) {
        idle();
        return texts(activity.findViewById(id));
    }

    @Test
    public void listsShowSystemValuesAndBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup because the phone values are asserted below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowBuild.setModel("Tester 7");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperatorName("Net One");
        shadowOf(tm).setLine1Number("5550100");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.4.23"));
        shadowOf(wifi).setSSID("Home");
        // The WifiManager shadow returns this connection info, which gives the wifi list its SSID
        // and address.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class).setup();
        Activity activity = controller.get();
        // Exactly one BatteryReceiver is registered once the activity is set up.
        assertEquals(1, batteryReceivers(app));
        String device = list(activity, R.id.deviceRecyclerView);
        assertTrue(device, device.contains("Model|Tester 7|") && device.contains("Network operator|Net One|")
                && device.contains("Phone number|5550100|"));
        String wifiList = list(activity, R.id.wifiRecyclerView);
        // The SSID is expected inside double quotes, the form WifiInfo.getSSID uses for a UTF-8
        // name.
        assertTrue(wifiList, wifiList.contains("SSID|\"Home\"|") && wifiList.contains("IP address|192.168.4.23|"));
        // The core count must match what the JVM running the test reports.
        assertTrue(list(activity, R.id.cpuRecyclerView).contains("Cores|" + Runtime.getRuntime().availableProcessors() + "|"));
        // Only the label is checked, not the resolution value.
        assertTrue(list(activity, R.id.screenRecyclerView).contains("Resolution|"));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("voltage", 4100)
                .putExtra("temperature", 315).putExtra("technology", "Li-ion")
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD);
        app.sendBroadcast(battery);
        // Traced from the extras: level 80 reads "80 %", voltage 4100 "4100 mv", and temperature
        // 315 is tenths of a degree, so 31 ℃, and 31 × 9/5 + 32 = 87.8 shows as 87 °F.
        assertEquals("Level|80 %|Voltage|4100 mv|Temperature|31 ℃/87 °F|Technology|Li-ion|Status|Charging|Health|Good|",
                list(activity, R.id.batteryRecyclerView));
        // Destroying the activity must unregister the receiver, so the count falls to 0.
        controller.destroy();
        assertEquals(0, batteryReceivers(app));
    }

    /**
     * Among receivers registered for ACTION_BATTERY_CHANGED, counts only those of the activity's
     * BatteryReceiver class.
     */
    private static long batteryReceivers(Application app) {
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).stream()
                .filter(r -> r instanceof DeviceInfoActivity.BatteryReceiver).count();
    }

    /** Absent extras read as 0 and unknown status; an unlisted health shows blank; temperature truncates. */
    @Test
    public void batteryValuesFallBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        // Only temperature is set: -59 tenths give -5 ℃, truncated toward zero, and -5 × 9/5 + 32
        // = 23 °F.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", -59));
        assertEquals("Level|0 %|Voltage|0 mv|Temperature|-5 ℃/23 °F|Technology||Status|Normal|Health||",
                list(activity, R.id.batteryRecyclerView));
    }
}
