/*
 * Shows a three-column grid of photos for one category and lets the user pick some of them for
 * file operations. The intent carries only the category name, so the photos and folders are read
 * from the static Constants lists. A tap opens the full-screen viewer at that position. A long
 * press enters selection mode: the checkboxes, bottom bar and select-all label appear, and later
 * taps toggle each item's isCheck flag. The toolbar title shows the checked count, and the
 * bottom-bar buttons pass the checked items to PhotoOperationHelp. Back leaves selection mode
 * before it closes the screen, and onDestroy clears the shared lists.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.bean.FolderInfo;
import com.jalvonex.universaltools.filemanager.image.PhotoGridItemDecoration;
import com.jalvonex.universaltools.filemanager.image.PhotoOperationHelp;
import com.jalvonex.universaltools.ui.adapter.PhotoListAdapter;
import com.jalvonex.universaltools.utils.Constants;
import com.jalvonex.universaltools.utils.DensityUtil;
import com.jalvonex.universaltools.utils.LoggerUtils;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Show the photos in a folder.
 */
public class PhotoListActivity extends BaseActivity {

    public static final String INTENT_KEY_INFO_LIST = "info_list";

    public static final String INTENT_KEY_IMAGE_CATEGORY_LIST = "image_category_list";

    /**
     * startPhotoListActivity stores the category name under this key, and initView reads it back
     * to use as the toolbar title.
     */
    public static final String INTENT_KEY_CATEGORY_NAME = "category_name";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.selectall)
    TextView mSelectAll;

    @BindView(R.id.bottombar)
    LinearLayout mBottombar;

    /**
     * This is the same list object as Constants.fileInfoList at initView time. It is handed to the
     * adapter and also used to build the path list for the full-screen viewer.
     */
    private List<FileInfo> fileInfoList;

    public List<FolderInfo> categoryList;

    public PhotoListAdapter mPhotoListAdapter;

    /**
     * True while in selection mode. Only a long press sets it and only removeEditorStatus clears
     * it. It decides whether a tap toggles a checkbox or opens the viewer, and whether back only
     * leaves selection mode.
     */
    private boolean isLongClick = false;

    /**
     * Mirrors the select-all label: true means the label reads unselect-all. The selectall button
     * flips it, and setSelectAll sets it when a tap checks the last item or unchecks any item.
     */
    private boolean isSelectAll = false;

    private String mCategoryName;

    private PhotoOperationHelp mPhotoHelp;


    /**
     * Only the category name goes into the intent, so Constants.fileInfoList must already hold the
     * photos when the screen starts.
     */
    public static void startPhotoListActivity(Context context, String categoryName) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        intent.putExtra(INTENT_KEY_CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mCategoryName = getIntent().getStringExtra(INTENT_KEY_CATEGORY_NAME);
        fileInfoList = Constants.fileInfoList;
        categoryList = Constants.categoryList;
        mPhotoHelp = new PhotoOperationHelp(this);
        mToolbar.setTitle(mCategoryName);
        mToolbar.setNavigationOnClickListener(v -> PhotoListActivity.this.finish());
        // The adapter receives this activity as its last argument in addition to the context.
        mPhotoListAdapter = new PhotoListAdapter(this, R.layout.item_photo_list, fileInfoList, this);
        mRecyclerView.setAdapter(mPhotoListAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The decoration's column count of 3 matches the GridLayoutManager span, with 5dp spacing
        // converted to pixels.
        mRecyclerView.addItemDecoration(new PhotoGridItemDecoration(3, DensityUtil.dip2px(this, 5), true));
        mPhotoListAdapter.setOnItemClickListener(new OnItemClickListenerImpl());
        mPhotoListAdapter.setOnItemLongClickListener(new OnItemLongClickListenerImpl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    class OnItemClickListenerImpl implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In selection mode a tap toggles the tapped item's flag, and notifyItemChanged
            // redraws only that cell.
            if(isLongClick) {
                FileInfo fileInfo = (FileInfo) adapter.getItem(position);
                if (fileInfo != null) {
                    fileInfo.isCheck = !fileInfo.isCheck;
                    adapter.notifyItemChanged(position);
                }
                // When an item is unchecked, setSelectAll(false) first resets the title to the
                // bare name, and setSelectCount then rewrites it with the count. The order
                // matters: reversed, the count would be lost. When an item is checked and, for
                // example, 12 of 12 are now checked, the label switches to unselect-all.
                if (!fileInfo.isCheck) {
                    setSelectAll(false);
                    setSelectCount();
                } else {
                    int count = setSelectCount();
                    List<FileInfo> data = adapter.getData();
                    if (count == data.size()) {
                        setSelectAll(true);
                    }
                }
            } else {
                // Outside selection mode the viewer gets every path plus the tapped index as its
                // start position, which relies on the grid order matching fileInfoList.
                if (fileInfoList == null || fileInfoList.isEmpty()) {
                    return;
                }
                List<String> imagePathList = new ArrayList<>();
                for (FileInfo info : fileInfoList) {
                    imagePathList.add(info.filePath);
                }
                ShowBigImageActivity.startShowBigImageActivity(PhotoListActivity.this, imagePathList, position);
            }
        }
    }

    /**
     * A long press toggles the pressed item and switches the whole screen into selection mode. It
     * returns true to mark the press as handled.
     */
    class OnItemLongClickListenerImpl implements BaseQuickAdapter.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            FileInfo fileInfo = (FileInfo) adapter.getItem(position);
            if (fileInfo != null) {
                fileInfo.isCheck = !fileInfo.isCheck;
                adapter.notifyItemChanged(position);
            }
            isLongClick = true;
            mBottombar.setVisibility(View.VISIBLE);
            mSelectAll.setVisibility(View.VISIBLE);
            mSelectAll.setText(R.string.select_all);
            mPhotoListAdapter.showCheckbox(true);
            return true;
        }
    }

    /**
     * Delete, send, copy and move each read the checked items first. When none are checked they
     * show a prompt toast and return without opening anything.
     */
    @OnClick({R.id.delete, R.id.selectall, R.id.send, R.id.copy, R.id.move, R.id.sort})
    public void onClick(View view) {
        LoggerUtils.d("item click======================");
        switch (view.getId()) {
            case R.id.sort:
                List<FileInfo> sortInfoList = mPhotoListAdapter.getData();
                // The sort dialog opens only when the grid has at least one photo.
                if (sortInfoList != null && !sortInfoList.isEmpty()) {
                    mPhotoHelp.showSortDialog();
                }
                break;
            case R.id.delete:
                List<FileInfo> deletePhotos = mPhotoListAdapter.getCheckedData();
                if(deletePhotos == null || deletePhotos.isEmpty()) {
                    ToastUtils.showShort(this, R.string.delete_photo);
                    return;
                }
                mPhotoHelp.showDeleteDialog(deletePhotos);
                break;
            case R.id.send:
                List<FileInfo> sendPhotos = mPhotoListAdapter.getCheckedData();
                if(sendPhotos == null || sendPhotos.isEmpty()) {
                    ToastUtils.showShort(this, R.string.send_photo);
                    return;
                }
                mPhotoHelp.sendPhoto(this, sendPhotos);
                break;
            case R.id.copy:
                List<FileInfo> copyPhotos = mPhotoListAdapter.getCheckedData();
                if(copyPhotos == null || copyPhotos.isEmpty()) {
                    ToastUtils.showShort(this, R.string.select_copy_photo);
                    return;
                }
                mPhotoHelp.showCopyDialog(copyPhotos);
                break;
            case R.id.move:
                List<FileInfo> movePhotos = mPhotoListAdapter.getCheckedData();
                if(movePhotos == null || movePhotos.isEmpty()) {
                    ToastUtils.showShort(this, R.string.select_move_photo);
                    return;
                }
                mPhotoHelp.showMoveDialog(movePhotos);
                break;
            case R.id.selectall:
                // Select-all checks or unchecks every item through the adapter. When everything is
                // checked, the title shows the full total, for example "Holiday (24)".
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    mPhotoListAdapter.checkedAll(true);
                    mSelectAll.setText(R.string.unselect_all);
                    mToolbar.setTitle(mCategoryName + " (" + mPhotoListAdapter.getData().size() + ")");
                } else {
                    mPhotoListAdapter.checkedAll(false);
                    mSelectAll.setText(R.string.select_all);
                    mToolbar.setTitle(mCategoryName);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static lists are released when the screen is destroyed, so a later start must fill
        // them again.
        Constants.fileInfoList = null;
        Constants.categoryList = null;
    }

    @Override
    public void onBackPressed() {
        // In selection mode back only calls removeEditorStatus; a second back then closes the
        // screen.
        if(isLongClick) {
            removeEditorStatus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leaves selection mode: it hides the bar and label, hides the checkboxes, unchecks every item
     * and restores the plain title.
     */
    public void removeEditorStatus() {
        mBottombar.setVisibility(View.GONE);
        mSelectAll.setVisibility(View.GONE);
        isLongClick = false;
        if(mPhotoListAdapter != null) {
            mPhotoListAdapter.showCheckbox(false);
        }
        isSelectAll = false;
        mPhotoListAdapter.checkedAll(false);
        mToolbar.setTitle(mCategoryName);
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_photo_list;
    }

    /**
     * 设置全选按钮的状态
     * @param isAll true 全选，false非
     */
    public void setSelectAll(boolean isAll) {
        // Only the label and the title change here; the item flags are left as they are, unlike
        // the selectall button, which calls checkedAll.
        this.isSelectAll = isAll;
        if (isSelectAll) {
            mSelectAll.setText(R.string.unselect_all);
            mToolbar.setTitle(mCategoryName + " (" + mPhotoListAdapter.getData().size() + ")");
        } else {
            mSelectAll.setText(R.string.select_all);
            mToolbar.setTitle(mCategoryName);
        }
    }

    /**
     * Counts the checked items across all of the adapter's data, writes "name (n)" into the title
     * and returns n. If the adapter is null it returns 0 and leaves the title unchanged.
     */
    public int setSelectCount() {
        int selectCount = 0;
        if (mPhotoListAdapter != null) {
            List<FileInfo> list = mPhotoListAdapter.getData();
            for (FileInfo info : list) {
                if (info.isCheck) {
                    selectCount++;
                }
            }
            mToolbar.setTitle(mCategoryName + " (" + selectCount + ")");
        }
        return selectCount;
    }
}
