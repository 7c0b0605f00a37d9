/*
 * One Handler on the main looper, shared app-wide, so every runnable posted through it runs on the
 * UI thread, with or without a delay.
 */
package com.jalvonex.universaltools.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
