package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.CacheAppInfoBean;
import com.jalvonex.universaltools.ui.adapter.CleanCacheAdapter;
import com.jalvonex.universaltools.utils.FileUtils;
import com.jalvonex.universaltools.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用缓存清理。系统不让普通应用读或清别的应用的内部缓存，所以这里统计并清理的是本应用能读写的
 * 缓存目录：每个已安装应用的 dataDir/cache 和外部存储 Android/data/包名/cache。
 */
public class CleanSystemCacheActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.clean)
    Button mClean;
    private CleanCacheAdapter mAdapter;

    public static void startCleanSystemCacheActivity(Context context) {
        context.startActivity(new Intent(context, CleanSystemCacheActivity.class));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_clean_list;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.clean_cache_file);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mClean.setText(R.string.clean_now);
        mStatus.setText(R.string.clean_scanning);
        mAdapter = new CleanCacheAdapter(R.layout.item_clean_list, new ArrayList<>());
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapter);
        ThreadUtils.startThread(this::scanCache);
    }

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

    private void showTotal() {
        long size = 0;
        for (CacheAppInfoBean info : mAdapter.getData()) {
            size += info.cacheSize;
        }
        mStatus.setText(getString(R.string.clean_total, mAdapter.getData().size(), FileUtils.formatFileSize(this, size)));
    }

    /** 清空勾选应用的缓存目录(目录本身保留)并移出列表 */
    @OnClick(R.id.clean)
    public void onClick(View v) {
        List<CacheAppInfoBean> checked = new ArrayList<>();
        for (CacheAppInfoBean info : mAdapter.getData()) {
            if (info.isChecked) {
                checked.add(info);
            }
        }
        ThreadUtils.startThread(() -> {
            for (CacheAppInfoBean info : checked) {
                try {
                    String dataDir = getPackageManager().getApplicationInfo(info.packageName, 0).dataDir;
                    for (File dir : getCacheDirs(dataDir, info.packageName)) {
                        deleteContents(dir);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // 扫描后已被卸载，没有缓存可清
                }
            }
            runOnUiThread(() -> {
                mAdapter.removeData(checked);
                mAdapter.notifyDataSetChanged();
                showTotal();
            });
        });
    }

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
