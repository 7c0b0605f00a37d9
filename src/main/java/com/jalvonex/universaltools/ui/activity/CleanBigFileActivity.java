/*
 * Fills the shared file-clean screen with big files found by the TYPE_BIG_FILE scan, showing each
 * with a type icon, its size and an unchecked box. The base classes drive scanning, totals and
 * deletion through the hooks implemented here.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.BigFileInfo;
import com.jalvonex.universaltools.scanfile.MimeTypes;
import com.jalvonex.universaltools.scanfile.ScanFileManager;
import com.jalvonex.universaltools.ui.adapter.CleanBigFileAdapter;
import com.jalvonex.universaltools.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 大文件清理：扫描外部存储里的大文件，删除勾选的。
 */
public class CleanBigFileActivity extends BaseCleanFileActivity<BigFileInfo> {

    /**
     * Android creates the activity through this no-argument constructor, so the title and scan
     * type are fixed here.
     */
    public CleanBigFileActivity() {
        super(R.string.clean_big_file, ScanFileManager.TYPE_BIG_FILE);
    }

    public static void startCleanBigFileActivity(Context context) {
        context.startActivity(new Intent(context, CleanBigFileActivity.class));
    }

    @Override
    protected BaseQuickAdapter<BigFileInfo, BaseViewHolder> createAdapter() {
        // A mutable ArrayList is needed because the base class adds found items to it and removes
        // deleted ones.
        return new CleanBigFileAdapter(R.layout.item_clean_list, new ArrayList<>());
    }

    @Override
    protected BigFileInfo toInfo(File file) {
        int icon = MimeTypes.getIconForExt(FileUtils.getExtension(file.getName()));
        // An extension missing from the MimeTypes table gives 0, which is replaced by the generic
        // big-file icon. The size is read once here and is not refreshed later.
        return new BigFileInfo(file.getName(), file.getPath(), icon == 0 ? R.drawable.icon_file_big : icon, file.length(), false);
    }

    @Override
    protected boolean isChecked(BigFileInfo info) {
        return info.isChecked;
    }

    @Override
    protected String getFilePath(BigFileInfo info) {
        return info.filePath;
    }

    @Override
    protected long getSize(BigFileInfo info) {
        return info.fileSize;
    }
}
