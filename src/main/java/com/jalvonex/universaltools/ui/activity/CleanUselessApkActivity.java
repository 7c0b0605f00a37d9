/*
 * Supplies the hooks that BaseCleanFileActivity uses for APK files; the constructor passes the
 * screen title and ScanFileManager.TYPE_APK_FILE to the base class. Each File the base class hands
 * to toInfo becomes an UnUseApkInfo row. The other hooks give back the row's checked flag, path
 * and size.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.UnUseApkInfo;
import com.jalvonex.universaltools.scanfile.ScanFileManager;
import com.jalvonex.universaltools.ui.adapter.CleanUselessApkAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 无用安装包清理：扫描外部存储里的 APK，删除勾选的。
 */
public class CleanUselessApkActivity extends BaseCleanFileActivity<UnUseApkInfo> {

    public CleanUselessApkActivity() {
        super(R.string.clean_unuse_apk, ScanFileManager.TYPE_APK_FILE);
    }

    public static void startCleanUselessApkActivity(Context context) {
        context.startActivity(new Intent(context, CleanUselessApkActivity.class));
    }

    @Override
    protected BaseQuickAdapter<UnUseApkInfo, BaseViewHolder> createAdapter() {
        return new CleanUselessApkAdapter(R.layout.item_clean_list, new ArrayList<>());
    }

    @Override
    protected UnUseApkInfo toInfo(File file) {
        // Each row starts unchecked and uses the shared APK icon. Its name, path and byte length
        // are taken from the file as it was at scan time.
        return new UnUseApkInfo(file.getName(), file.getPath(), R.drawable.icon_apk, file.length(), false);
    }

    @Override
    protected boolean isChecked(UnUseApkInfo info) {
        return info.isChecked;
    }

    @Override
    protected String getFilePath(UnUseApkInfo info) {
        return info.filePath;
    }

    @Override
    protected long getSize(UnUseApkInfo info) {
        return info.fileSize;
    }
}
