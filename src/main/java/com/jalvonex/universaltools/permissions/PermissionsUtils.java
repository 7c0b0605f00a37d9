/*
 * Requests Android runtime permissions through RxPermissions for an activity and hands the outcome
 * to an IPermissionsListener. Nothing happens when the activity or listener is null.
 */
package com.jalvonex.universaltools.permissions;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionsUtils {



    public static RxPermissions getRxPermission(Activity activity) {
        if (activity!=null){
            return new RxPermissions(activity);
        }
        return null;
    }

    public static void requestPermission(Activity activity, IPermissionsListener iPermissionsListener, String... permissions) {
        if (activity != null && iPermissionsListener != null) {
            RxPermissions rxPermission = getRxPermission(activity);
            // requestEachCombined emits one Permission covering all requested names, so the
            // listener gets a single result rather than one per permission.
            rxPermission.requestEachCombined(permissions)
                    .subscribe(permission -> iPermissionsListener.accept(permission));

        }
    }
}
