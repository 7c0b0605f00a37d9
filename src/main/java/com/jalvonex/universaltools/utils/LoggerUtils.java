/*
 * initLogger must add the AndroidLogAdapter before d sends anything to logcat.
 */
package com.jalvonex.universaltools.utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class LoggerUtils {
    public static void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static void d(String message) {
        Logger.d(message);
    }
}
