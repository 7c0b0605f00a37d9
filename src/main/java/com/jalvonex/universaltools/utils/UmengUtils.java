/*
 * Forwards a screen's resume and pause to MobclickAgent, which pairs the calls to time each page.
 */
package com.jalvonex.universaltools.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** 友盟统计：页面的开始与结束 */
public class UmengUtils {
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
