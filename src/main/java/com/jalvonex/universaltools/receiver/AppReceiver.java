/*
 * Handles package broadcasts but acts only on removals. It reads the removed package name from the
 * intent's data URI and posts an UnInstallAppBean on the default RxBus for subscribers. Install
 * and replace broadcasts, and intents without data, are ignored.
 */
package com.jalvonex.universaltools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvonex.universaltools.bean.UnInstallAppBean;
import com.threshold.rxbus2.RxBus;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null)
            return;
        Uri data = intent.getData();
        if (data == null)
            return;
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            //安装成功,无需处理
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            //替换安装 无需处理
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            // Package broadcasts carry a URI such as package:org.demo.app, and its scheme-specific
            // part is the bare package name org.demo.app.
            String packageName = data.getSchemeSpecificPart();
            RxBus.getDefault().post(new UnInstallAppBean(null, packageName));
        }
    }


}
