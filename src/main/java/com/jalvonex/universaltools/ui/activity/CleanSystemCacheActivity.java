/*
 * Measures and empties two cache folders for every installed app: dataDir/cache, and
 * Android/data/<package>/cache on external storage. startScan runs scanCache on a worker thread,
 * which sums each app's folders recursively with sizeOf, keeps apps whose total is above zero,
 * sorts them and posts them to the adapter. onClick collects the checked rows on the UI thread,
 * empties their folders on a worker thread, then removes those rows and refreshes the total on the
 * UI thread. Both steps get their paths from getCacheDirs.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.CacheAppInfoBean;
import com.jalvonex.universaltools.ui.adapter.CleanCacheAdapter;
import com.jalvonex.universaltools.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用缓存清理。系统不让普通应用读或清别的应用的内部缓存，所以这里统计并清理的是本应用能读写的
 * 缓存目录：每个已安装应用的 dataDir/cache 和外部存储 Android/data/包名/cache。
 */
public class CleanSystemCacheActivity extends BaseCleanListActivity<CacheAppInfoBean, CleanCacheAdapter> {

    public CleanSystemCacheActivity() {
        super(R.string.clean_cache_file, R.string.clean_now);
    }

    public static void startCleanSystemCacheActivity(Context context) {
        context.startActivity(new Intent(context, CleanSystemCacheActivity.class));
    }

    @Override
    protected CleanCacheAdapter createAdapter() {
        return new CleanCacheAdapter(R.layout.item_clean_list, new ArrayList<>());
    }

    @Override
    protected void startScan() {
        ThreadUtils.startThread(this::scanCache);
    }

    @Override
    protected long getSize(CacheAppInfoBean info) {
        return info.cacheSize;
    }

    /**
     * Returns the internal folder first, then the external one. Neither has to exist, because
     * sizeOf counts a folder it cannot list as 0 and deleteContents does nothing with it.
     */
    private static File[] getCacheDirs(String dataDir, String packageName) {
        return new File[]{new File(dataDir, "cache"),
                new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache")};
    }

    /** 子线程：有缓存的应用，按缓存大小从小到大 */
    private void scanCache() {
        PackageManager pm = getPackageManager();
        List<CacheAppInfoBean> list = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            long size = 0;
            for (File dir : getCacheDirs(info.dataDir, info.packageName)) {
                size += sizeOf(dir);
            }
            // An app whose folders are all missing, empty or unreadable totals 0 and gets no row.
            if (size > 0) {
                list.add(new CacheAppInfoBean(info.loadLabel(pm).toString(), info.packageName, size, info.loadIcon(pm), false));
            }
        }
        Collections.sort(list);
        runOnUiThread(() -> {
            mAdapter.setNewData(list);
            showTotal();
        });
    }

    /** 清空勾选应用的缓存目录(目录本身保留)并移出列表 */
    @OnClick(R.id.clean)
    public void onClick(View v) {
        // The checked rows are copied on the UI thread, so the worker only iterates this separate
        // list; the same list is later passed to removeData.
        List<CacheAppInfoBean> checked = new ArrayList<>();
        for (CacheAppInfoBean info : mAdapter.getData()) {
            if (info.isChecked) {
                checked.add(info);
            }
        }
        ThreadUtils.startThread(() -> {
            for (CacheAppInfoBean info : checked) {
                try {
                    // The row does not store dataDir, so it is looked up again by package name at
                    // clean time.
                    String dataDir = getPackageManager().getApplicationInfo(info.packageName, 0).dataDir;
                    for (File dir : getCacheDirs(dataDir, info.packageName)) {
                        deleteContents(dir);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // 扫描后已被卸载，没有缓存可清
                }
            }
            runOnUiThread(() -> {
                // Rows are removed even when their package was uninstalled after the scan, since
                // there is nothing left to clean for them.
                mAdapter.removeData(checked);
                mAdapter.notifyDataSetChanged();
                showTotal();
            });
        });
    }

    /**
     * Sums file lengths recursively. If listFiles gives a listing, the children's sizes are added
     * up. Otherwise a plain file counts its length, and anything else counts 0. For example, a
     * cache holding a.bin (100 bytes) and sub/b.bin (50 bytes) gives 150.
     */
    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }

    /**
     * Each child's contents are deleted before the child itself, so every subfolder is already
     * empty when delete is called on it. The folder passed in is kept, and the results of delete
     * are not checked.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteContents(f);
                f.delete();
            }
        }
    }
}
