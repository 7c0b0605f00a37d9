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
import com.jalvonex.universaltools.bean.BigFileInfo;
import com.jalvonex.universaltools.scanfile.IScanFileCallback;
import com.jalvonex.universaltools.scanfile.MimeTypes;
import com.jalvonex.universaltools.scanfile.ScanFileManager;
import com.jalvonex.universaltools.ui.adapter.CleanBigFileAdapter;
import com.jalvonex.universaltools.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大文件清理：扫描外部存储里的大文件，删除勾选的。
 */
public class CleanBigFileActivity extends BaseActivity implements IScanFileCallback {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.clean)
    Button mClean;
    private CleanBigFileAdapter mAdapter;
    private ScanFileManager mScanFileManager;

    public static void startCleanBigFileActivity(Context context) {
        context.startActivity(new Intent(context, CleanBigFileActivity.class));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_clean_list;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.clean_big_file);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mClean.setText(R.string.delete);
        mAdapter = new CleanBigFileAdapter(R.layout.item_clean_list, new ArrayList<>());
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapter);
        mScanFileManager = new ScanFileManager(this);
        mScanFileManager.startScanFile(this, ScanFileManager.TYPE_BIG_FILE);
    }

    /** 删除勾选的文件并移出列表 */
    @OnClick(R.id.clean)
    public void onClick(View v) {
        List<BigFileInfo> checked = new ArrayList<>();
        for (BigFileInfo info : mAdapter.getData()) {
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
        int icon = MimeTypes.getIconForExt(FileUtils.getExtension(findFile.getName()));
        BigFileInfo info = new BigFileInfo(findFile.getName(), findFile.getPath(),
                icon == 0 ? R.drawable.icon_file_big : icon, findFile.length(), false);
        runOnUiThread(() -> mAdapter.addData(info));
    }

    @Override
    public void onComplete(List<File> scanFinished) {
        long size = 0;
        for (BigFileInfo info : mAdapter.getData()) {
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
