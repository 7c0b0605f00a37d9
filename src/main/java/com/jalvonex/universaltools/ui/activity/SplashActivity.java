/*
 * Launch screen that asks TencentSplashAd to show a splash ad in the container, with the skip
 * view, and passes itself as the listener. When onNoAD reports that no ad is available, it opens
 * MainActivity and finishes.
 */
package com.jalvonex.universaltools.ui.activity;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.qqunion.TencentSplashAd;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import butterknife.BindView;

/**
 * 启动页：请求开屏广告，没有广告时进入主页面
 */
public class SplashActivity extends BaseActivity implements SplashADListener {
    @BindView(R.id.splash_container)
    FrameLayout mContainer;
    @BindView(R.id.skip_view)
    TextView mSkipView;

    private TencentSplashAd mSplashAd;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mSplashAd = new TencentSplashAd();
        mSplashAd.fetchSplashAD(this, mContainer, mSkipView, this);
    }

    /** 进入主页面并关闭启动页 */
    @Override
    public void onNoAD(AdError error) {
        MainActivity.startMainActivity(this);
        // The splash screen finishes after opening MainActivity, so Back from the main screen does
        // not return to it.
        finish();
    }
}
