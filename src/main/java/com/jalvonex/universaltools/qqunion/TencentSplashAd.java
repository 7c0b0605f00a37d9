/*
 * Holds the application and placement ids for the ad SDK and builds a SplashAD from them. The
 * caller supplies the container, skip view and listener.
 */
package com.jalvonex.universaltools.qqunion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class TencentSplashAd {
    /**
     * 开屏广告位id
     */
    private static final String POS_ID_splash = "YOUR_SPLASH_POS_ID";
    private SplashAD splashAD;

    /**
     * 自定义SDK广告id
     */
    public static final String POS_ID_NATIVE = "YOUR_NATIVE_POS_ID";
    public static final String APP_ID = "YOUR_APP_ID";

    public void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, SplashADListener listener) {
        // The ad is kept in a field so a reference remains after this method returns. Each call
        // replaces the previous instance.
        splashAD = new SplashAD(activity, adContainer, skipContainer, APP_ID, POS_ID_splash, listener, 0);
    }
}
