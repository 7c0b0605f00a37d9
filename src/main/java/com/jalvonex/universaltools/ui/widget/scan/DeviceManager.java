/*
 * Finds hosts in the /24 network of the device's Wi-Fi address. startScanDevice keeps the first
 * three parts of its own address, so a.b.c.d gives "a.b.c.", and queues a reachability probe for
 * each of .1 to .254 on 32 threads. Each answering host becomes a DeviceBean, named after the
 * device model for the own address and after its address otherwise. It is added on the main
 * thread, where the listener gets a copy of the list each time. When all 254 tasks have finished,
 * the list is sorted by its last number and handed over once more as the final result.
 */
package com.jalvonex.universaltools.ui.widget.scan;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.jalvonex.universaltools.utils.DeviceInfoUtils;
import com.jalvonex.universaltools.utils.HandlerUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scans the /24 subnet of the Wi-Fi address: every host is probed on a small thread pool and the
 * answers are reported to the listener on the main thread.
 */
public class DeviceManager {
    private static final int TIMEOUT_MS = 300;
    private static final int THREADS = 32;

    private final Context mContext;
    private final IDiscoveryListener mListener;
    /**
     * Changed only at the start of a scan and in runnables posted to the main handler, so the
     * worker threads never touch it.
     */
    private final List<DeviceBean> mDevices = new ArrayList<>();

    public DeviceManager(Context context, IDiscoveryListener listener) {
        // The application context keeps the manager from holding on to an Activity.
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public void startScanDevice() {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String ownIp = DeviceInfoUtils.formatIp(wm.getConnectionInfo().getIpAddress());
        String ownMac = wm.getConnectionInfo().getMacAddress();
        String prefix = ownIp.substring(0, ownIp.lastIndexOf('.') + 1);
        mDevices.clear();
        mListener.onStartScan();
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        // Counts the tasks still to finish, and the task that brings it to 0 posts the completion.
        // Each task posts its device before it decrements, so every add is queued ahead of that
        // completion.
        AtomicInteger left = new AtomicInteger(254);
        for (int i = 1; i <= 254; i++) {
            String ip = prefix + i;
            pool.execute(() -> {
                if (isReachable(ip)) {
                    boolean own = ip.equals(ownIp);
                    DeviceBean device = new DeviceBean(own ? Build.MODEL : ip, ip, own ? ownMac : readMac(ip));
                    HandlerUtils.getHandler().post(() -> {
                        mDevices.add(device);
                        // A copy, so the listener can keep the list while later answers go on
                        // being added to mDevices.
                        mListener.onScaning(new ArrayList<>(mDevices));
                    });
                }
                if (left.decrementAndGet() == 0) {
                    HandlerUtils.getHandler().post(() -> {
                        // Sorted numerically on the last part, so .9 comes before .10, an order a
                        // string sort would reverse.
                        Collections.sort(mDevices, (a, b) -> lastPart(a) - lastPart(b));
                        mListener.onScanComplete(new ArrayList<>(mDevices));
                    });
                }
            });
        }
        // Lets the queued probes run to the end but takes no new tasks. The call returns at once,
        // and the results arrive later through the listener.
        pool.shutdown();
    }

    private static boolean isReachable(String ip) {
        try {
            return InetAddress.getByName(ip).isReachable(TIMEOUT_MS);
        } catch (IOException e) {
            return false;
        }
    }

    private static int lastPart(DeviceBean device) {
        return Integer.parseInt(device.getIp().substring(device.getIp().lastIndexOf('.') + 1));
    }

    /** The MAC the kernel's ARP table holds for the address, or "" when it holds none. */
    private static String readMac(String ip) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                // The fourth column holds the hardware address. The header line never matches an
                // address, and entries whose hardware address is all zeros are passed over.
                if (cols.length > 3 && cols[0].equals(ip) && !cols[3].equals("00:00:00:00:00:00")) {
                    return cols[3];
                }
            }
        } catch (IOException ignored) {
        }
        return "";
    }
}
