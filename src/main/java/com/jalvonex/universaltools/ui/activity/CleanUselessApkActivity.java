package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.UnUseApkInfo;
import com.jalvonex.universaltools.scanfile.IScanFileCallback;
import com.jalvonex.universaltools.scanfile.ScanFileManager;
import com.jalvonex.universaltools.ui.adapter.CleanUselessApkAdapter;
import com.jalvonex.universaltools.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 无用安装包清理：扫描外部存储里的 APK，删除勾选的。
 */
public class CleanUselessApkActivity extends BaseActivity implements IScanFileCallback {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.clean)
    Button mClean;
    private CleanUselessApkAdapter mAdapter;
    private ScanFileManager mScanFileManager;

    public static void startCleanUselessApkActivity(Context context) {
        context.startActivity(new Intent(context, CleanUselessApkActivity.class));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_clean_list;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.clean_unuse_apk);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mClean.setText(R.string.delete);
        mAdapter = new CleanUselessApkAdapter(R.layout.item_clean_list, new ArrayList<>());
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapter);
        mScanFileManager = new ScanFileManager(this);
        mScanFileManager.startScanFile(this, ScanFileManager.TYPE_APK_FILE);
    }

    /** 删除勾选的文件并移出列表 */
    @OnClick(R.id.clean)
    public void onClick(View v) {
        List<UnUseApkInfo> checked = new ArrayList<>();
        for (UnUseApkInfo info : mAdapter.getData()) {
            if (info.isChecked) {
                checked.add(info);
                FileUtils.deleteFileForBackground(info.filePath);
            }
        }
        mAdapter.removeData(checked);
        mAdapter.notifyDataSetChanged();
        onComplete(null);
    }

    @Override
    public void onStartScan(File mRootFile) {
        mStatus.setText(R.string.clean_scanning);
    }

    /** 以下两个在扫描线程里回调 */
    @Override
    public void onScaning(File findFile) {
        runOnUiThread(() -> mStatus.setText(findFile.getPath()));
    }

    @Override
    public void onFindBigFile(File findFile) {
        UnUseApkInfo info = new UnUseApkInfo(findFile.getName(), findFile.getPath(), R.drawable.icon_apk, findFile.length(), false);
        runOnUiThread(() -> mAdapter.addData(info));
    }

    @Override
    public void onComplete(List<File> scanFinished) {
        long size = 0;
        for (UnUseApkInfo info : mAdapter.getData()) {
            size += info.fileSize;
        }
        mStatus.setText(getString(R.string.clean_total, mAdapter.getData().size(), FileUtils.formatFileSize(this, size)));
    }

    @Override
    protected void onDestroy() {
        mScanFileManager.stopScan();
        super.onDestroy();
    }
}
