/*
 * Lists the files of one FileType (documents, archives or APKs) gathered by DocHelp. Tapping a
 * file opens it, and a long press switches to selection mode with checkboxes and a bottom bar. The
 * bar's buttons sort the list or run copy, delete, send or move on the checked items. The
 * isLongClick and checkedAll flags are shared by the listeners, onBackPressed and onClick.
 * setCheckCount keeps checkedAll, the select-all label and the toolbar count in step with the
 * adapter's checks.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileBean;
import com.jalvonex.universaltools.filemanager.FileType;
import com.jalvonex.universaltools.filemanager.doc.DocHelp;
import com.jalvonex.universaltools.ui.adapter.DocListAdapter;
import com.jalvonex.universaltools.utils.OpenFileUtil;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

public class DocListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.emptyview)
    RelativeLayout mEmptyView;
    @BindView(R.id.progressbar)
    CircularProgressBar mProgressBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.textView)
    TextView mEmptyText;
    @BindView(R.id.bottombar)
    LinearLayout mBottombar;
    @BindView(R.id.selectall)
    TextView mSelectAll;

    /**
     * Stays null when no files were found, which is why setCheckCount guards against it.
     */
    public DocListAdapter mDocListAdapter;

    /**
     * True while selection mode is on; it changes what a tap does and what back does.
     */
    private boolean isLongClick = false;
    /**
     * True when every item is checked; it drives the select-all toggle in onClick.
     */
    private boolean checkedAll = false;
    private DocHelp mDocHelp;
    private FileType mFileType;
    private List<FileBean> mFileList;
    private String title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are set before super.onCreate, so they are in place before the base class's
        // setup runs. The switch in initView needs mFileType to be non-null, so the "filetype"
        // extra must be present.
        setRegisterRxBus(true);
        mFileType = (FileType) getIntent().getSerializableExtra("filetype");
        super.onCreate(savedInstanceState);
    }

    public static void startDocListActivity(Context context, FileType type) {
        Intent intent = new Intent(context, DocListActivity.class);
        // The key must match the one onCreate reads back with getSerializableExtra.
        intent.putExtra("filetype", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        String emptyStr = null;
        // Any type other than DOC, ZIP or APK leaves both title and emptyStr null.
        switch (mFileType) {
            case DOC:
                title = getString(R.string.document);
                emptyStr = getString(R.string.can_not_find_file);
                break;
            case ZIP:
                title = getString(R.string.zip);
                emptyStr = getString(R.string.can_not_find_zip);
                break;
            case APK:
                title = getString(R.string.apk);
                emptyStr = getString(R.string.can_not_find_apk);
                break;
            default:
                break;
        }

        mDocHelp = new DocHelp(this, mFileType);
        mToolbar.setTitle(title);
        mToolbar.setNavigationOnClickListener((v) -> finish());
        mFileList = mDocHelp.getFilesByType(mFileType);
        // The adapter and its listeners are created only in the non-empty branch; with no files
        // the empty view is shown and mDocListAdapter stays null.
        if (mFileList == null || mFileList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyText.setText(emptyStr);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            mDocListAdapter = new DocListAdapter(this, R.layout.item_doc_list, mFileList);
            mRecycleView.setAdapter(mDocListAdapter);
            mRecycleView.setLayoutManager(new LinearLayoutManager(this));
            mDocListAdapter.setOnItemClickListener(new OnItemClickListenerImpl());
            mDocListAdapter.setOnItemLongClickListener(new OnItemLongClickListenerImpl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The first long press enters selection mode and later ones leave it on; every long press
     * toggles that item. Returning true consumes the press.
     */
    class OnItemLongClickListenerImpl implements BaseQuickAdapter.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            setLongClickStatus(true);
            mDocListAdapter.checked(position);
            setCheckCount();
            return true;
        }
    }

    class OnItemClickListenerImpl implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Outside selection mode a tap opens the file, skipping null items and directories;
            // inside it, the tap toggles the item's check.
            if (!isLongClick) {
                FileBean bean = (FileBean) adapter.getItem(position);
                if (bean == null || bean.isDirectory) {
                    return;
                }
                OpenFileUtil.openFile(DocListActivity.this, bean.path);
            } else {
                mDocListAdapter.checked(position);
                setCheckCount();
            }
        }
    }

    /**
     * Counts the checked items and sets checkedAll when that count equals the list size. For
     * example, 3 of 5 checked gives the select_all label and the title plus " (3)". An empty list
     * counts as all checked, since 0 equals 0.
     */
    public void setCheckCount() {
        if (mDocListAdapter == null) {
            return;
        }
        int checkedNum = 0;
        List<FileBean> list = mDocListAdapter.getData();
        for (FileBean info : list) {
            if (info.isChecked) {
                checkedNum++;
            }
        }
        checkedAll = checkedNum == mDocListAdapter.getData().size();
        if (checkedAll) {
            mSelectAll.setText(R.string.unselect_all);
        } else {
            mSelectAll.setText(R.string.select_all);
        }
        // No suffix at zero, so the toolbar shows the plain title when nothing is selected.
        final String countSuffix = (checkedNum == 0 ? "" : (" (" + checkedNum + ")"));
        mToolbar.setTitle(title + countSuffix);
    }

    /**
     * Acts only when the mode actually changes. Leaving the mode also unchecks every item, so no
     * selection survives into the next session. Both callers run setCheckCount right after, which
     * replaces the label set here.
     */
    public void setLongClickStatus(boolean status) {
        if (isLongClick != status) {
            isLongClick = status;
            if (isLongClick) {
                mBottombar.setVisibility(View.VISIBLE);
                mDocListAdapter.showCheckbox(true);
                mSelectAll.setVisibility(View.VISIBLE);
                mSelectAll.setText(R.string.unselect_all);
            } else {
                mBottombar.setVisibility(View.GONE);
                mDocListAdapter.showCheckbox(false);
                mDocListAdapter.setCheckedAll(false);
                mSelectAll.setVisibility(View.GONE);
                mSelectAll.setText(R.string.select_all);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode the first back press only leaves the mode and resets the title; a
        // second press closes the screen.
        if (isLongClick) {
            setLongClickStatus(false);
            setCheckCount();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_doc_list;
    }

    /**
     * Sort works on the whole list. The other actions use only the checked items and show a toast
     * when none are checked.
     */
    @OnClick({R.id.sort, R.id.copy, R.id.delete, R.id.send, R.id.move, R.id.selectall})
    public void onClick(View view) {
        List<FileBean> list;
        switch (view.getId()) {
            case R.id.sort:
                list = mDocListAdapter.getData();
                if (list == null || list.isEmpty()) {
                    return;
                }
                mDocHelp.setSort(list);
                break;
            case R.id.copy:
                list = mDocListAdapter.getCheckedList();
                if (list == null || list.isEmpty()) {
                    ToastUtils.showShort(this, R.string.select_copy_video);
                    return;
                }
                // 123: copy action
                mDocHelp.showCopyDialog(123);
                break;
            case R.id.delete:
                list = mDocListAdapter.getCheckedList();
                if (list == null || list.isEmpty()) {
                    ToastUtils.showShort(this, R.string.delete_photo);
                    return;
                }
                mDocHelp.showDeleteDialog(list);
                break;
            case R.id.send:
                list = mDocListAdapter.getCheckedList();
                if (list == null || list.isEmpty()) {
                    ToastUtils.showShort(this, R.string.send_photo);
                    return;
                }
                mDocHelp.sendDoc(this, list);
                break;
            case R.id.move:
                list = mDocListAdapter.getCheckedList();
                if (list == null || list.isEmpty()) {
                    ToastUtils.showShort(this, R.string.select_move_video);
                    return;
                }
                // 124: move action
                mDocHelp.showCopyDialog(124);
                break;
            case R.id.selectall:
                // Toggles the flag that setCheckCount keeps in step with the checks, then applies
                // it to every item.
                checkedAll = !checkedAll;
                mDocListAdapter.setCheckedAll(checkedAll);
                setCheckCount();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
