/*
 * Runs the app's one-time startup setup. configApp reads the install channel first, then sets the
 * RxBus main scheduler, starts Umeng analytics and push, configures and starts Bugly with its
 * upgrade module, opens the database manager and sets up logging. Umeng and Bugly both receive
 * that channel, so the channel read has to come before them. A single lazily created instance is
 * reached through getInstance.
 */
package com.jalvonex.universaltools.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.greendao.db.DBManager;
import com.jalvonex.universaltools.ui.activity.MainActivity;
import com.jalvonex.universaltools.utils.LoggerUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.threshold.rxbus2.RxBus;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppConfigManager {

    /**
     * Keys handed to Bugly.init and UMConfigure.init below.
     */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    //友盟推送
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    public static final String UMENG_PUSH_SECRET = "YOUR_UMENG_PUSH_SECRET";

    private static AppConfigManager instance;

    private AppConfigManager() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Swaps any non-Application context for its application context, so the SDKs do not hold on to
     * an Activity. All steps share one try block, so an exception in any step is printed and every
     * step after it is skipped.
     */
    public void configApp(Context context) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        try {
            //各种第三方SDK的初始化
            String channelName = WalleChannelReader.getChannel(context);
            initRxBus();
            initUmeng(context,channelName);
            initUmengPush(context);
            initBugly(context,channelName);
            DBManager.getInstance(context);
            LoggerUtils.initLogger();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBugly(Context context,String channelName) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        //设置是否自动初始化升级模块
        Beta.autoInit = false;
        //设置是否自动检查升级
        Beta.autoCheckUpgrade = false;
        //设置初始化延迟
        Beta.initDelay = 1 * 1000;
        //显示弹窗的大图标
        Beta.largeIconId = R.mipmap.ic_launcher;
        //显示弹窗的小图标
        Beta.smallIconId = R.mipmap.ic_launcher;
        //设置apk下载文件路径
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        //设置是否显示中断的升级策略
        Beta.showInterruptedStrategy = true;
        //设置是否显示消息通知
        Beta.enableNotification = true;
        //设置是否显示弹窗中的apk信息
        Beta.canShowApkInfo = true;
        //关闭热更新能力
        Beta.enableHotfix = false;

        // Upgrade dialogs may show only on activities in this list; a screen must be added here
        // before it can host the prompt.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        BuglyStrategy strategy = new BuglyStrategy();
        // Tags Bugly reports with the same install channel that Umeng receives.
        strategy.setAppChannel(channelName);

        // Called last, after every Beta option and the channel strategy are in place.
        Bugly.init(context, BUGLY_APP_ID, false, strategy);
    }

    /**
     * Public, and unlike configApp it does not swap in the application context. Both callbacks are
     * empty, so the token passed to onSuccess and the failure details are dropped.
     */
    public void initUmengPush(Context context){
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {

            }
            @Override
            public void onFailure(String s, String s1) {

            }
        });

    }


    /**
     * Passes the channel and push secret together with the phone device type to the Umeng common
     * SDK.
     */
    private void initUmeng(Context context,String channelName) {
        UMConfigure.init(context, UMENG_APPKEY, channelName
                , UMConfigure.DEVICE_TYPE_PHONE,UMENG_PUSH_SECRET);
    }


    /**
     * Makes RxBus deliver events on the Android main thread.
     */
    private void initRxBus() {
        RxBus.setMainScheduler(AndroidSchedulers.mainThread());
    }
}
