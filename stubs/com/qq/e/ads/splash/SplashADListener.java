// Plain stand-in for the unserved ad SDK: the one callback of a splash ad that the stand-in makes.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onNoAD(AdError error);
}
