/*
 * Connects a ScanFileManager scan to the shared clean list. BaseCleanListActivity's initView calls
 * startScan, the scan callbacks turn each found file into a list item on the UI thread, and the
 * clean button deletes the checked files. The scanner is created in startScan and stopped in
 * onDestroy before the base class tears down.
 */
package com.jalvonex.universaltools.ui.activity;

import android.support.annotation.StringRes;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.scanfile.IScanFileCallback;
import com.jalvonex.universaltools.scanfile.ScanFileManager;
import com.jalvonex.universaltools.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件清理页(大文件、无用安装包)：按扫描类型扫描外部存储，列出找到的文件，删除勾选的。
 * 子类给出标题、扫描类型、adapter 和列表项。
 */
public abstract class BaseCleanFileActivity<T> extends BaseCleanListActivity<T, BaseQuickAdapter<T, BaseViewHolder>>
        implements IScanFileCallback {

    private final int mScanType;
    private ScanFileManager mScanFileManager;

    /** scanType 为 ScanFileManager.TYPE_BIG_FILE 或 TYPE_APK_FILE */
    protected BaseCleanFileActivity(@StringRes int title, int scanType) {
        super(title, R.string.delete);
        mScanType = scanType;
    }

    /** 找到的文件对应的列表项 */
    protected abstract T toInfo(File file);

    protected abstract boolean isChecked(T info);

    protected abstract String getFilePath(T info);

    @Override
    protected void startScan() {
        mScanFileManager = new ScanFileManager(this);
        mScanFileManager.startScanFile(this, mScanType);
    }

    /** 删除勾选的文件并移出列表 */
    @OnClick(R.id.clean)
    public void onClick(View v) {
        // Checked items are collected first and removed afterwards, because removing from
        // getData() inside this loop would throw ConcurrentModificationException. Each file is
        // handed to FileUtils.deleteFileForBackground while the list updates at once.
        List<T> checked = new ArrayList<>();
        for (T info : mAdapter.getData()) {
            if (isChecked(info)) {
                checked.add(info);
                FileUtils.deleteFileForBackground(getFilePath(info));
            }
        }
        mAdapter.getData().removeAll(checked);
        mAdapter.notifyDataSetChanged();
        showTotal();
    }

    /** “正在扫描”已由 initView 显示 */
    @Override
    public void onStartScan(File rootFile) {
    }

    /** 以下两个在扫描线程里回调 */
    @Override
    public void onScaning(File findFile) {
        runOnUiThread(() -> mStatus.setText(findFile.getPath()));
    }

    @Override
    public void onFindBigFile(File findFile) {
        // toInfo runs on the scan thread, and only the adapter change is posted to the UI thread.
        T info = toInfo(findFile);
        runOnUiThread(() -> mAdapter.addData(info));
    }

    @Override
    public void onComplete(List<File> scanFinished) {
        showTotal();
    }

    @Override
    protected void onDestroy() {
        mScanFileManager.stopScan();
        super.onDestroy();
    }
}
