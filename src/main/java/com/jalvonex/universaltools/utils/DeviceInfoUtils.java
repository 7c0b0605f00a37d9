/*
 * Builds the label and value lists shown for the device, its Wi-Fi link, its screen and its CPU.
 * Each getter reads system services, Build fields or /proc files and passes every row through add,
 * which turns a string resource id into the label. The rows stay in the order they are added.
 * DeviceManager also uses formatIp to turn WifiManager's int address into dotted form.
 */
package com.jalvonex.universaltools.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.DeviceInfoBean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device, Wi-Fi, screen and CPU facts shown on the device info screen.
 */
public class DeviceInfoUtils {

    public static List<DeviceInfoBean> getDeviceInfoList(Context context) {
        List<DeviceInfoBean> list = new ArrayList<>();
        add(list, context, R.string.devinfo_model, Build.MODEL);
        add(list, context, R.string.devinfo_brand, Build.BRAND);
        add(list, context, R.string.devinfo_manufacturer, Build.MANUFACTURER);
        add(list, context, R.string.devinfo_android, Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        add(list, context, R.string.devinfo_operator, tm.getNetworkOperatorName());
        // The phone number may only be read with the phone-state permission.
        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            add(list, context, R.string.devinfo_phone_number, tm.getLine1Number());
        }
        return list;
    }

    public static List<DeviceInfoBean> getWiFiInfoList(Context context) {
        // The Wi-Fi service is taken from the application context, not from the caller's context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        List<DeviceInfoBean> list = new ArrayList<>();
        add(list, context, R.string.devinfo_ssid, info.getSSID());
        add(list, context, R.string.devinfo_bssid, info.getBSSID());
        add(list, context, R.string.devinfo_ip, formatIp(info.getIpAddress()));
        add(list, context, R.string.devinfo_mac, info.getMacAddress());
        add(list, context, R.string.devinfo_link_speed, info.getLinkSpeed() + " Mbps");
        add(list, context, R.string.devinfo_rssi, info.getRssi() + " dBm");
        return list;
    }

    public static List<DeviceInfoBean> getScreenInfoList(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        List<DeviceInfoBean> list = new ArrayList<>();
        add(list, context, R.string.devinfo_resolution, dm.widthPixels + " x " + dm.heightPixels);
        add(list, context, R.string.devinfo_density, dm.densityDpi + " dpi");
        // The diagonal in inches comes from each side's pixels over that side's own dpi. Example:
        // 1080 x 1920 at 440 dpi gives 2.45 and 4.36, so about 5.0 inches.
        double inches = Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
        // Locale.US keeps the decimal point a dot whatever the device language.
        add(list, context, R.string.devinfo_screen_size, String.format(Locale.US, "%.1f\"", inches));
        return list;
    }

    /** The processor name comes from /proc/cpuinfo, else the hardware name. */
    public static List<DeviceInfoBean> getCpuInfo(Context context) {
        String model = Build.HARDWARE;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 2 keeps any colons inside the value, and a line without a colon
                // gives one part and is skipped.
                String[] pair = line.split(":", 2);
                String key = pair[0].trim();
                if (pair.length == 2 && (key.equals("Hardware") || key.equals("model name") || key.equals("Processor"))) {
                    model = pair[1].trim();
                    // The first matching key wins. If none matches or the file cannot be read, the
                    // hardware name stays.
                    break;
                }
            }
        } catch (IOException ignored) {
        }
        List<DeviceInfoBean> list = new ArrayList<>();
        add(list, context, R.string.devinfo_cpu_model, model);
        // Shows the count of processors the runtime reports as available.
        add(list, context, R.string.devinfo_cpu_cores, String.valueOf(Runtime.getRuntime().availableProcessors()));
        add(list, context, R.string.devinfo_cpu_abi, Build.CPU_ABI);
        return list;
    }

    /** WifiInfo gives the IPv4 address as an int whose lowest byte is the first part. */
    public static String formatIp(int ip) {
        // Example: 0x04030201 gives 1.2.3.4. The unsigned shift keeps the top byte positive, where
        // a signed shift would give a negative part for values of 128 and up.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }

    /**
     * Turns the resource id into its text with the given context and appends one row.
     */
    private static void add(List<DeviceInfoBean> list, Context context, int nameId, String value) {
        list.add(new DeviceInfoBean(context.getString(nameId), value));
    }
}
