/*
 * Runs the runnable on a new, unpooled thread each call.
 */
package com.jalvonex.universaltools.utils;

public class ThreadUtils {
    public static void startThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
