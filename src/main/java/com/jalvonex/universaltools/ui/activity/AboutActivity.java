/*
 * Shows the app's label and version name under a toolbar whose navigation button closes the
 * screen. BaseActivity binds the views before initView runs, so the view fields are ready here.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.jalvonex.universaltools.R;

import butterknife.BindView;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.name)
    TextView mNameView;
    @BindView(R.id.version)
    TextView mVersionView;

    /** 启动关于页面 */
    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.nav_about);
        mToolbar.setNavigationOnClickListener(v -> finish());
        // The label comes from the package manager, so it follows the label declared for the
        // application rather than a fixed string.
        mNameView.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersionView.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
