/*
 * Shows which applications start at boot, one row per package, and reflects the results of
 * switching them on or off. loadAutoStartApps() asks the package manager on a worker thread for
 * every BOOT_COMPLETED receiver, disabled ones included. It merges receivers of the same package
 * into one AutoStartInfo before posting the list to the adapter. Switching is done by
 * AutoStartHelp, which reports back through the AutoStartListener callbacks. Each callback ends in
 * refresh(), which clears the progress flag and redraws.
 */
package com.jalvonex.universaltools.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.autostart.AutoStartHelp;
import com.jalvonex.universaltools.autostart.AutoStartListener;
import com.jalvonex.universaltools.bean.AutoStartInfo;
import com.jalvonex.universaltools.ui.adapter.AutoStartManagerAdapter;
import com.jalvonex.universaltools.utils.HandlerUtils;
import com.jalvonex.universaltools.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 自启管理：接收开机广播的应用及其自启状态，开关由 AutoStartHelp 用 root 完成
 */
public class AutoStartManagerFragemt extends Fragment implements AutoStartListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public AutoStartHelp mStartHelp;

    private Unbinder mUnbinder;
    private AutoStartManagerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_manager, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // This fragment is the listener, so the helper's results arrive in the callbacks below.
        mStartHelp = new AutoStartHelp(getActivity(), this);
        mAdapter = new AutoStartManagerAdapter(this, R.layout.item_auto_start, new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        loadAutoStartApps();
        return view;
    }

    /** 在子线程按应用汇总开机广播接收者；任一接收者启用即视为自启 */
    private void loadAutoStartApps() {
        PackageManager pm = getContext().getApplicationContext().getPackageManager();
        AutoStartManagerAdapter adapter = mAdapter;
        ThreadUtils.startThread(() -> {
            // LinkedHashMap keeps packages in the order their first receiver was returned.
            Map<String, AutoStartInfo> map = new LinkedHashMap<>();
            // GET_DISABLED_COMPONENTS keeps receivers that are switched off; without it, packages
            // whose autostart is off would drop out of the list.
            for (ResolveInfo resolveInfo : pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED),
                    PackageManager.GET_DISABLED_COMPONENTS)) {
                ActivityInfo receiver = resolveInfo.activityInfo;
                ComponentName component = new ComponentName(receiver.packageName, receiver.name);
                int state = pm.getComponentEnabledSetting(component);
                // An explicit ENABLED setting wins, and DEFAULT falls back to the manifest's
                // enabled flag; DISABLED or any other state counts as off.
                boolean enable = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && receiver.enabled);
                AutoStartInfo info = map.get(receiver.packageName);
                if (info == null) {
                    ApplicationInfo app = receiver.applicationInfo;
                    map.put(receiver.packageName, new AutoStartInfo(app.loadLabel(pm).toString(), app.loadIcon(pm),
                            component.flattenToString(), enable, (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
                } else {
                    // Receivers of one package are joined with ";" in flattened package/class
                    // form, giving for example "package/ClassA;package/ClassB".
                    info.setPackageReceiver(info.getPackageReceiver() + ";" + component.flattenToString());
                    // The package counts as enabled if at least one of its receivers is.
                    info.setEnable(info.isEnable() || enable);
                }
            }
            HandlerUtils.getHandler().post(() -> adapter.setNewData(new ArrayList<>(map.values())));
        });
    }

    /** 操作结束：隐藏该行的进度条并刷新；item 为 null（批量操作失败）时刷新全部 */
    private void refresh(AutoStartInfo item) {
        if (item != null) {
            item.showProgressbar = false;
            // Only the changed row is redrawn, found by its position in the adapter's list.
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(item));
        } else {
            for (AutoStartInfo info : mAdapter.getData()) {
                info.showProgressbar = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOpenComplete(AutoStartInfo item) {
        refresh(item);
    }

    @Override
    public void onCloseComplete(AutoStartInfo item) {
        refresh(item);
    }

    @Override
    public void onOpenAllComplete() {
        refresh(null);
    }

    @Override
    public void onOpenFail(AutoStartInfo item) {
        refresh(item);
    }

    @Override
    public void onCloseFail(AutoStartInfo item) {
        refresh(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
