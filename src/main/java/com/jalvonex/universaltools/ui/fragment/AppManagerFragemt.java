/*
 * Lists the installed applications and drops entries once they are uninstalled. The list is built
 * on a worker thread and handed to the adapter through a handler post. Removal has two paths: an
 * RxBus event carrying the package name, and a check in onResume for the package the adapter
 * recorded in unInstallpackageName before starting an uninstall. The fragment registers on RxBus
 * in onCreateView and unregisters in onDestroyView, so events arrive only while its view exists.
 */
package com.jalvonex.universaltools.ui.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.AppInfoBean;
import com.jalvonex.universaltools.bean.UnInstallAppBean;
import com.jalvonex.universaltools.ui.adapter.AppManagerAdapter;
import com.jalvonex.universaltools.utils.HandlerUtils;
import com.jalvonex.universaltools.utils.ThreadUtils;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 应用管理：已安装的应用，卸载后从列表中移除
 */
public class AppManagerFragemt extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /** 正在卸载的包名，由适配器在调起卸载前设置 */
    public String unInstallpackageName;

    private Unbinder mUnbinder;
    private AppManagerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_manager, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mAdapter = new AppManagerAdapter(this, R.layout.item_app_manager, new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // 长按用 root 卸载，系统应用先提示
        mAdapter.setOnItemLongClickListener((adapter, v, position) -> {
            AppInfoBean item = mAdapter.getItem(position);
            if (item.isSystem) {
                mAdapter.showSystemAppDialog(getContext(), item);
            } else {
                mAdapter.showAppDeleteForRootDialog(getContext(), item);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        RxBus.getDefault().register(this);
        loadApps();
        return view;
    }

    /** 在子线程读取已安装应用，完成后在主线程显示 */
    private void loadApps() {
        // The package manager and the adapter are copied into locals, so the worker thread does
        // not read fragment fields.
        PackageManager pm = getContext().getApplicationContext().getPackageManager();
        AppManagerAdapter adapter = mAdapter;
        ThreadUtils.startThread(() -> {
            List<AppInfoBean> list = new ArrayList<>();
            // Flag 0 asks for basic information only; each application becomes one row.
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                AppInfoBean bean = new AppInfoBean();
                bean.appName = info.loadLabel(pm).toString();
                bean.appIcon = info.loadIcon(pm);
                bean.appPackageName = info.packageName;
                bean.apkPath = info.sourceDir;
                // Size is the APK file length in bytes, or 0 when there is no source path.
                bean.appSize = info.sourceDir == null ? 0 : (int) new File(info.sourceDir).length();
                bean.isSd = (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
                bean.isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                list.add(bean);
            }
            HandlerUtils.getHandler().post(() -> adapter.setNewData(list));
        });
    }

    /** 从卸载界面返回时，若应用已不在则移除 */
    @Override
    public void onResume() {
        super.onResume();
        if (unInstallpackageName != null) {
            try {
                getContext().getPackageManager().getPackageInfo(unInstallpackageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // getPackageInfo throws when the package is gone, so this branch removes the row.
                // If the package is still installed, the name stays set and is checked again at
                // the next resume.
                mAdapter.removeItem(unInstallpackageName);
                unInstallpackageName = null;
            }
        }
    }

    /** AppReceiver 收到卸载广播后发出 */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onAppUninstalled(UnInstallAppBean bean) {
        mAdapter.removeItem(bean.packageName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
        mUnbinder.unbind();
    }
}
