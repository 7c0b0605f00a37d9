/*
 * Screen width in pixels from the current display metrics, which follow the orientation.
 */
package com.jalvonex.universaltools.utils;

import android.content.Context;

public class ScreenUtils {
    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
