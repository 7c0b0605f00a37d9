/*
 * Static helpers that open other apps' screens through intents and make the device vibrate. Most
 * of them add FLAG_ACTIVITY_NEW_TASK, so they also work when the context is not an Activity.
 */
package com.jalvonex.universaltools.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import java.util.Collections;

/**
 * 应用相关操作：评分、加QQ群、打开网址、卸载应用、振动
 */
public class AppUtils {

    /** 打开应用市场中本应用的页面 */
    public static void toOpinion(Context context) {
        // Builds the store page link from this app's own package name.
        startView(context, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /**
     * 加入QQ群，key 为群的 key。没有应用能处理时（未安装QQ）返回 false
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Catches every Exception and not only a missing handler, so any failure to launch
            // returns false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 用浏览器打开网址 */
    public static void openUrl(String url, Context context) {
        startView(context, Uri.parse(url));
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** 调用系统卸载界面 */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing handler is not caught here and reaches the caller.
        context.startActivity(intent);
    }

    /** 用 root 权限静默卸载（在子线程执行），卸载成功后系统发出 PACKAGE_REMOVED 广播 */
    public static void uninstallApp(String packageName) {
        // The command runs on its own thread, so this call returns before the uninstall ends.
        ThreadUtils.startThread(() -> ShellUtils.execCommand(
                Collections.singletonList("pm uninstall " + packageName), true, false));
    }

    /** 振动 milliseconds 毫秒 */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The service can be null, and then nothing happens.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
