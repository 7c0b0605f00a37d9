// Plain stand-in for the unserved ad SDK: no ad is served, so the listener hears onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** Error code the ad SDK uses when it has no ad to fill the slot. */
    private static final int NO_AD = 5004;

    /** Tells the listener, on the main thread after the caller returns, that there is no ad. */
    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "No ad is served")));
    }
}
