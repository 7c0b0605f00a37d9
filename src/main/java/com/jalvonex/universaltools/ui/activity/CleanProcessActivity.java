/*
 * Lists running processes that belong to installed apps other than this one, with each process's
 * memory use, and kills the packages the user checks. The base list activity calls startScan,
 * which fetches the ActivityManager and runs loadProcesses on a worker thread. The rows are sorted
 * and handed to the adapter on the UI thread, and showTotal then reports the total through
 * getSize. onClick uses the same mActivityManager, so it relies on startScan having run first.
 */
package com.jalvonex.universaltools.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.AppProcessInfo;
import com.jalvonex.universaltools.bean.ComparatorApp;
import com.jalvonex.universaltools.ui.adapter.CleanProcessAdapter;
import com.jalvonex.universaltools.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 内存清理：列出正在运行的应用进程和占用的内存，结束勾选的。
 */
public class CleanProcessActivity extends BaseCleanListActivity<AppProcessInfo, CleanProcessAdapter> {

    private ActivityManager mActivityManager;

    public CleanProcessActivity() {
        super(R.string.clean_process_title, R.string.clean_process_end);
    }

    public static void startCleanProcessActivity(Context context) {
        context.startActivity(new Intent(context, CleanProcessActivity.class));
    }

    @Override
    protected CleanProcessAdapter createAdapter() {
        return new CleanProcessAdapter(R.layout.item_clean_list, new ArrayList<>());
    }

    @Override
    protected void startScan() {
        // The only place mActivityManager is assigned; the worker thread and onClick both read it.
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ThreadUtils.startThread(this::loadProcesses);
    }

    @Override
    protected long getSize(AppProcessInfo info) {
        return info.memory;
    }

    /** 子线程：属于已安装应用(本应用除外)的进程 */
    private void loadProcesses() {
        PackageManager pm = getPackageManager();
        List<AppProcessInfo> list = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : mActivityManager.getRunningAppProcesses()) {
            AppProcessInfo info = new AppProcessInfo();
            info.processName = process.processName;
            // A process name such as "pkg:remote" is cut at the first colon to "pkg", so a
            // secondary process maps to the package that owns it.
            info.packageName = process.processName.split(":")[0];
            if (info.packageName.equals(getPackageName())) {
                continue;
            }
            try {
                ApplicationInfo app = pm.getApplicationInfo(info.packageName, 0);
                info.appName = app.loadLabel(pm).toString();
                info.icon = app.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // A process whose name does not resolve to an installed package is left out rather
                // than shown without a label or icon.
                continue;
            }
            info.uid = process.uid;
            // getTotalPss reports kilobytes, so it is multiplied by 1024L to get bytes as a long;
            // for example, 2048 KB becomes 2097152.
            info.memory = mActivityManager.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() * 1024L;
            list.add(info);
        }
        Collections.sort(list, new ComparatorApp());
        // The adapter is only touched on the UI thread, so the finished list is posted back before
        // it is shown.
        runOnUiThread(() -> {
            mAdapter.setNewData(list);
            showTotal();
        });
    }

    /** 结束勾选的应用；同一应用的进程一起结束，一起移出列表 */
    @OnClick(R.id.clean)
    public void onClick(View v) {
        // A Set.add call returns false for the second checked process of the same package, so
        // killBackgroundProcesses runs once per package even when several of its processes are
        // checked.
        Set<String> ended = new HashSet<>();
        for (AppProcessInfo info : mAdapter.getData()) {
            if (info.isChecked && ended.add(info.packageName)) {
                mActivityManager.killBackgroundProcesses(info.packageName);
            }
        }
        // The second pass removes every row of a killed package, including unchecked sibling
        // processes. Iterator.remove is used because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<AppProcessInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            if (ended.contains(iterator.next().packageName)) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        showTotal();
    }
}
