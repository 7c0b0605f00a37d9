/*
 * Groups every image in the media store's external images table by its parent folder and lists the
 * folders. Tapping a folder stores its images and the full folder list in static fields on
 * Constants, then opens PhotoListActivity. The activity turns on RxBus registration before
 * super.onCreate runs. refreshFolders is delivered on the main thread for each FileChangeBean and
 * drops folders whose image lists have become empty. The folder list is built once in initView,
 * and later updates only remove entries from it.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileChangeBean;
import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.bean.FolderInfo;
import com.jalvonex.universaltools.ui.adapter.ImageCategoryAdapter;
import com.jalvonex.universaltools.utils.Constants;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片按所在文件夹分类显示
 */
public class ImageCategoryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ImageCategoryAdapter mAdapter;

    public static void startImageCategoryActivity(Context context) {
        Intent intent = new Intent(context, ImageCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRegisterRxBus(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(R.string.category_image);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mAdapter = new ImageCategoryAdapter(R.layout.item_image_category, getFolders());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FolderInfo folder = mAdapter.getItem(position);
            // PhotoListActivity读取这两个静态列表
            Constants.fileInfoList = folder.images;
            Constants.categoryList = mAdapter.getData();
            PhotoListActivity.startPhotoListActivity(this, folder.name);
        });
    }

    /**
     * 从媒体库读取图片，按父文件夹分组(新的在前)
     */
    private List<FolderInfo> getFolders() {
        // A LinkedHashMap keeps folders in the order they are first met. The query sorts by
        // DATE_MODIFIED descending, so the folder holding the newest image comes first, and each
        // folder's images stay newest first.
        Map<String, FolderInfo> folders = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the only projected column, DATA, which holds the file path.
                File file = new File(cursor.getString(0));
                // Folders are keyed by full parent path, so /a/Camera and /b/Camera stay separate
                // even though both display as Camera.
                FolderInfo folder = folders.get(file.getParent());
                if (folder == null) {
                    folder = new FolderInfo(file.getParentFile().getName(), file.getParent());
                    folders.put(file.getParent(), folder);
                }
                folder.images.add(new FileInfo(file.getPath()));
            }
            // A null cursor skips the loop and yields an empty folder list.
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * 图片删除、复制、移动后刷新数量，去掉已空的文件夹
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void refreshFolders(FileChangeBean bean) {
        // Counts are not recomputed here. Only folders whose image list is now empty are removed,
        // and notifyDataSetChanged redraws the rows that remain.
        Iterator<FolderInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().images.isEmpty()) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_image_category;
    }
}
