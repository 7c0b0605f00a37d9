package com.jalvonex.universaltools.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.qqunion.TencentSplashAd;
import com.jalvonex.universaltools.utils.LoggerUtils;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import butterknife.BindView;

/**
 * 启动页：展示开屏广告，广告结束或没有广告时进入主页面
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
    private void next() {
        MainActivity.startMainActivity(this);
        finish();
    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        LoggerUtils.d("splash no ad: " + error.getErrorCode() + " " + error.getErrorMsg());
        next();
    }

    @Override
    public void onADPresent() {
        mSkipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {
        LoggerUtils.d("splash ad clicked");
    }

    /** 倒计时显示在跳过按钮上 */
    @Override
    public void onADTick(long millisUntilFinished) {
        mSkipView.setText(getString(R.string.splash_skip, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        LoggerUtils.d("splash ad exposure");
    }
}
