/*
 * When the process starts, this passes the application context to the shared AppConfigManager
 * instance, which sets up the app before any screen is created.
 */
package com.jalvonex.universaltools.application;

import android.app.Application;

/**
 * 应用入口：启动时初始化第三方SDK、事件总线、数据库和日志
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfigManager.getInstance().configApp(this);
    }
}
