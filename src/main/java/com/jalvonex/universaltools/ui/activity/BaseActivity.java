/*
 * Sets the creation order every screen goes through: layout, view binding, status bar colour, and
 * then the subclass's initView. It also tracks whether the screen joined the default RxBus, so
 * that onDestroy can unregister it.
 */
package com.jalvonex.universaltools.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvonex.universaltools.R;
import com.threshold.rxbus2.RxBus;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views and colours the status bar for every screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean isRegisterRxBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, and bind must run before initView, or
        // subclasses would see null view fields.
        setContentView(getLayoutView());
        // 不解绑：离开界面后才到的后台回调仍用这些视图
        ButterKnife.bind(this);
        setStatusBar();
        initView();
    }

    protected abstract int getLayoutView();

    protected abstract void initView();

    /** 状态栏颜色 */
    protected void setStatusBar() {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /** 注册RxBus，onDestroy时注销 */
    public void setRegisterRxBus(boolean register) {
        // Registers only when the flag changes from false to true, so repeated calls do not
        // register twice. onDestroy unregisters only if the flag is true at that point.
        if (register && !isRegisterRxBus) {
            RxBus.getDefault().register(this);
        }
        isRegisterRxBus = register;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterRxBus) {
            RxBus.getDefault().unregister(this);
        }
    }
}
