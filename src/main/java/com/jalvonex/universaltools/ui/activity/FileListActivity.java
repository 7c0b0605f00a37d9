/*
 * Shows one external-storage folder at a time. openDir replaces the adapter data and records which
 * folder is current. Before a tapped folder is opened, the parent's scroll state is pushed onto
 * mPositions: its first visible row and that row's top offset. Back reopens the parent and
 * restores that scroll state. A long press turns on isLongClick, after which taps toggle checks
 * instead of navigating. setCheckCount rebuilds the title and the select-all label after every
 * change.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileBean;
import com.jalvonex.universaltools.bean.PositionBean;
import com.jalvonex.universaltools.filemanager.FileOperateHelp;
import com.jalvonex.universaltools.ui.adapter.FileListAdapter;
import com.jalvonex.universaltools.utils.OpenFileUtil;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Browses the folders of external storage. Back goes up a folder and returns to where the parent's
 * list was; a long click enters a selection mode as in DocListActivity.
 */
public class FileListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressbar)
    CircularProgressBar mProgressBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.emptyview)
    RelativeLayout mEmptyView;
    @BindView(R.id.textView)
    TextView mEmptyText;
    @BindView(R.id.selectall)
    TextView mSelectAll;

    private FileListAdapter mFileListAdapter;
    private LinearLayoutManager mLayoutManager;
    private File mRootDir;
    /**
     * The folder being shown. setCheckCount uses it for the title, and onBackPressed uses it to
     * find the parent.
     */
    private File mCurrentDir;
    /** 每进入一层文件夹记录上一层列表的位置 */
    private Stack<PositionBean> mPositions = new Stack<>();
    /**
     * When true, the list is in selection mode: taps toggle checks, and the checkboxes and
     * select-all button are visible.
     */
    private boolean isLongClick = false;
    /**
     * The value is rebuilt by setCheckCount and flipped by the select-all button, so that button
     * always acts on the last computed state.
     */
    private boolean checkedAll = false;

    public static void startFileListActivity(Context context) {
        context.startActivity(new Intent(context, FileListActivity.class));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_file_list;
    }

    @Override
    protected void initView() {
        mToolbar.setNavigationOnClickListener(v -> finish());
        mProgressBar.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        mEmptyText.setText(R.string.docs_empty_folder);
        mFileListAdapter = new FileListAdapter(this, R.layout.item_file_list, new ArrayList<>());
        mLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setAdapter(mFileListAdapter);
        mFileListAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean bean = mFileListAdapter.getItem(position);
            if (isLongClick) {
                mFileListAdapter.checked(position);
                setCheckCount();
            } else if (bean.isDirectory) {
                // Saves the top of the first attached child, which is negative when it is partly
                // scrolled off; a null child saves 0.
                View first = mLayoutManager.getChildAt(0);
                mPositions.push(new PositionBean(mLayoutManager.findFirstVisibleItemPosition(),
                        first == null ? 0 : first.getTop()));
                openDir(bean.file);
            } else {
                OpenFileUtil.openFile(this, bean.path);
            }
        });
        mFileListAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            setLongClickStatus(true);
            // A long press both enters selection mode and checks the row that was pressed.
            mFileListAdapter.checked(position);
            setCheckCount();
            return true;
        });
        mRootDir = Environment.getExternalStorageDirectory();
        openDir(mRootDir);
    }

    private void openDir(File dir) {
        mCurrentDir = dir;
        List<FileBean> list = new ArrayList<>();
        for (File file : FileOperateHelp.listFiles(dir)) {
            list.add(FileOperateHelp.toFileBean(file));
        }
        mFileListAdapter.setNewData(list);
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // Called here so that the title switches to the new folder's name right away.
        setCheckCount();
    }

    /** 标题为当前文件夹名，后跟选中数量 */
    public void setCheckCount() {
        int checkedNum = 0;
        for (FileBean bean : mFileListAdapter.getData()) {
            if (bean.isChecked) {
                checkedNum++;
            }
        }
        // The value is true when every row is checked. An empty folder also gives 0 == 0, so its
        // label reads as unselect-all.
        checkedAll = checkedNum == mFileListAdapter.getData().size();
        mSelectAll.setText(checkedAll ? R.string.unselect_all : R.string.select_all);
        // The root shows the R.string.rom label, and any other folder shows its own name. For
        // example, folder DCIM with 3 rows checked gives "DCIM (3)", and with none checked gives
        // just "DCIM".
        String title = mCurrentDir.equals(mRootDir) ? getString(R.string.rom) : mCurrentDir.getName();
        mToolbar.setTitle(title + (checkedNum == 0 ? "" : " (" + checkedNum + ")"));
    }

    private void setLongClickStatus(boolean status) {
        // The guard makes repeated long presses a no-op once selection mode is already on.
        if (isLongClick != status) {
            isLongClick = status;
            mFileListAdapter.showCheckbox(status);
            mSelectAll.setVisibility(status ? View.VISIBLE : View.GONE);
            if (!status) {
                // Leaving selection mode also clears every check, so the next long press starts
                // fresh.
                mFileListAdapter.setCheckedAll(false);
            }
        }
    }

    @OnClick(R.id.selectall)
    public void onClick(View view) {
        checkedAll = !checkedAll;
        mFileListAdapter.setCheckedAll(checkedAll);
        setCheckCount();
    }

    @Override
    public void onBackPressed() {
        if (isLongClick) {
            setLongClickStatus(false);
            setCheckCount();
        } else if (!mPositions.isEmpty()) {
            // The parent is reopened before scrolling, because openDir replaces the data that the
            // saved position refers to.
            openDir(mCurrentDir.getParentFile());
            PositionBean position = mPositions.pop();
            mLayoutManager.scrollToPositionWithOffset(position.position, position.offset);
        } else {
            super.onBackPressed();
        }
    }
}
