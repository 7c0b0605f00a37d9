/*
 * Builds the layout shared by the clean screens and starts the subclass's scan once the list is
 * ready. Subclasses supply the adapter, the scan and each item's byte size. showTotal recomputes
 * the status line from the adapter's current data each time it is called.
 */
package com.jalvonex.universaltools.ui.activity;

import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.utils.FileUtils;

/**
 * 清理页(内存、缓存、相似图片、大文件、安装包)：标题栏、状态行、列表和清理按钮。
 * 子类给出标题、按钮文字、adapter 和列表项的大小，在 startScan 里开始扫描，用 @OnClick(R.id.clean) 清理。
 */
public abstract class BaseCleanListActivity<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.clean)
    Button mClean;
    protected A mAdapter;
    private final int mTitle;
    private final int mCleanText;

    protected BaseCleanListActivity(@StringRes int title, @StringRes int cleanText) {
        mTitle = title;
        mCleanText = cleanText;
    }

    protected abstract A createAdapter();

    /** 开始扫描，结果放进列表 */
    protected abstract void startScan();

    /** 列表项的字节数，用于合计 */
    protected abstract long getSize(T info);

    @Override
    protected int getLayoutView() {
        return R.layout.activity_clean_list;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(mTitle);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mClean.setText(mCleanText);
        mStatus.setText(R.string.clean_scanning);
        // The adapter must exist and be attached before startScan, because scan results are added
        // to mAdapter.
        mAdapter = createAdapter();
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapter);
        startScan();
    }

    /** 状态行：列表项数和合计大小 */
    protected void showTotal() {
        // Sizes are summed in a long, so totals above 2 GB do not overflow. For example, items of
        // 12 MB, 20 MB and 15 MB show a count of 3 and 47 MB, formatted by
        // FileUtils.formatFileSize.
        long size = 0;
        for (T info : mAdapter.getData()) {
            size += getSize(info);
        }
        mStatus.setText(getString(R.string.clean_total, mAdapter.getData().size(), FileUtils.formatFileSize(this, size)));
    }
}
