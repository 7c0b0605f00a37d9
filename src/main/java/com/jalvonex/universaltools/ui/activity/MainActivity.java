/*
 * Runs the app's main tab screen with a side drawer. On creation it asks for storage, phone-state
 * and camera permissions, starts the push agent, and one second later sets up Beta and runs an
 * automatic upgrade check. Resume and pause are forwarded to UmengUtils. Back first closes an open
 * drawer, and otherwise needs a second press within two seconds to leave. Drawer items open
 * feedback, group joining, a manual upgrade check or the about screen, and the drawer is closed
 * after any item.
 */
package com.jalvonex.universaltools.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.view.MenuItem;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.permissions.IPermissionsListener;
import com.jalvonex.universaltools.permissions.PermissionsUtils;
import com.jalvonex.universaltools.utils.AppUtils;
import com.jalvonex.universaltools.utils.HandlerUtils;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.jalvonex.universaltools.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.PushAgent;

public class MainActivity extends TabActivity implements IPermissionsListener {
    /**
     * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
     * first press always falls outside the 2000 ms window.
     */
    private long firstPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检查权限
        checkPermission();
        //注册友盟消息推送
        PushAgent.getInstance(this).onAppStart();
        /**[检查更新 Beta.checkUpgrade(boolean isManual,boolean isSilence) 前者代表是否手动.后者代表是否静默检查版本
         * 两者均为false，表示自动检查更新，有新版本时会弹出对话框提示，无新版本不会有任何提示。]*/
        HandlerUtils.postDelayed(() -> {
            // Runs 1000 ms after onCreate posts it. Beta.init comes before checkUpgrade so the
            // check runs on an initialised SDK.
            Beta.init(getApplicationContext(), false);
            Beta.checkUpgrade(false, false);
        }, 1000);
    }

    /** 启动主页面 */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority over leaving, so a back press here only closes the drawer
        // and does not touch firstPressedTime.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else if ((System.currentTimeMillis() - firstPressedTime) < 2000) {
            // For example, a first press at t=10000 stores 10000. A press at 11500 gives a gap of
            // 1500, which is under 2000, so the activity closes. A press at 12500 instead gives a
            // gap of 2500, which shows the toast again and restarts the window.
            super.onBackPressed();
        } else {
            ToastUtils.showShort(this, getString(R.string.press_back));
            firstPressedTime = System.currentTimeMillis();
        }
    }

    /** 检查权限：存储、手机状态和摄像头 */
    private void checkPermission() {
        // All three permissions are requested in one call, and because this activity is passed as
        // the listener, each result comes back through accept.
        PermissionsUtils.requestPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /**
     * 权限请求结果回调
     */
    @Override
    public void accept(Permission permission) {
        if (permission.granted) {
        } else if (permission.shouldShowRequestPermissionRationale) {
        } else {
        }
    }

    /** 侧边栏按钮的点击事件 */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        super.onNavigationItemSelected(item);
        switch (item.getItemId()) {
            case R.id.discuss:
                AppUtils.toOpinion(this);
                break;
            case R.id.addqq:
                // A false return from joinQQGroup means the join could not be started, and only
                // then is the failure toast shown.
                if (!AppUtils.joinQQGroup(MainActivity.this, "YOUR_QQ_GROUP_KEY")) {
                    ToastUtils.showLong(MainActivity.this, R.string.add_qq_group_faill);
                }
                break;
            case R.id.updata:
                /** 检查更新 */
                Beta.checkUpgrade();
                break;
            case R.id.about:
                AboutActivity.startAboutActivity(this);
                break;
            default:
                break;
        }
        // 关闭侧边栏
        mDrawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled after the drawer is closed.
        return true;
    }
}
