/*
 * Shows file categories with their counts and opens a list screen for the chosen one. initData(),
 * openCategory() and refreshCount() all address categories by fixed positions 0 to 6. Adding,
 * removing or reordering a category means changing all three. Counts are filled once when the view
 * is created, and again whenever a FileChangeBean arrives on RxBus. The fragment is registered on
 * RxBus only between onCreateView and onDestroyView.
 */
package com.jalvonex.universaltools.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileCategoryBean;
import com.jalvonex.universaltools.bean.FileChangeBean;
import com.jalvonex.universaltools.filemanager.FileOperateHelp;
import com.jalvonex.universaltools.filemanager.FileType;
import com.jalvonex.universaltools.filemanager.doc.DocHelp;
import com.jalvonex.universaltools.ui.activity.DocListActivity;
import com.jalvonex.universaltools.ui.activity.FileListActivity;
import com.jalvonex.universaltools.ui.activity.ImageCategoryActivity;
import com.jalvonex.universaltools.ui.activity.InternalStorageActivity;
import com.jalvonex.universaltools.ui.activity.MusicListActivity;
import com.jalvonex.universaltools.ui.adapter.FileManagerAdapter;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理：各分类及其文件数量，文件变化后刷新数量
 */
public class FileManagerFragemt extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private Unbinder mUnbinder;
    private FileManagerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_manager, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mAdapter = new FileManagerAdapter(this, R.layout.item_file_manager, initData());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, v, position) -> openCategory(position));
        // Counts are filled directly once before registering, so the list is right without waiting
        // for an event; the event object itself is never read.
        refreshCount(new FileChangeBean());
        RxBus.getDefault().register(this);
        return view;
    }

    /**
     * 顺序与openCategory、refreshCount一致
     */
    private List<FileCategoryBean> initData() {
        List<FileCategoryBean> data = new ArrayList<>();
        // The first argument is a MIME type where one fits the category and null otherwise. Every
        // count starts at 0 until refreshCount() runs.
        data.add(new FileCategoryBean("image/*", getString(R.string.category_image), R.drawable.icon_file_image, 0));
        data.add(new FileCategoryBean("audio/*", getString(R.string.music), R.drawable.icon_file_music, 0));
        data.add(new FileCategoryBean(null, getString(R.string.document), R.drawable.icon_file_doc, 0));
        data.add(new FileCategoryBean(null, getString(R.string.zip), R.drawable.icon_file_zip, 0));
        data.add(new FileCategoryBean("application/vnd.android.package-archive", getString(R.string.apk), R.drawable.icon_apk, 0));
        data.add(new FileCategoryBean(null, getString(R.string.rom), R.drawable.icon_storage, 0));
        data.add(new FileCategoryBean(null, getString(R.string.category_all_file), R.drawable.icon_folder, 0));
        return data;
    }

    private void openCategory(int position) {
        Context context = getContext();
        // Positions 2 to 4 share DocListActivity and differ only in the FileType passed.
        switch (position) {
            case 0:
                ImageCategoryActivity.startImageCategoryActivity(context);
                break;
            case 1:
                MusicListActivity.startMusicListActivity(context);
                break;
            case 2:
                DocListActivity.startDocListActivity(context, FileType.DOC);
                break;
            case 3:
                DocListActivity.startDocListActivity(context, FileType.ZIP);
                break;
            case 4:
                DocListActivity.startDocListActivity(context, FileType.APK);
                break;
            case 5:
                InternalStorageActivity.startInternalStorageActivity(context);
                break;
            // Position 6, the all-files row, lands here.
            default:
                FileListActivity.startFileListActivity(context);
                break;
        }
    }

    /**
     * 删除、复制、移动文件后重新统计
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void refreshCount(FileChangeBean bean) {
        // Counting runs on the main thread, both for the direct call and, through the annotation,
        // for events. Each count queries the media store or the file system synchronously.
        List<FileCategoryBean> data = mAdapter.getData();
        // Images and audio are counted as rows in their media store tables.
        data.get(0).count = count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        data.get(1).count = count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        data.get(2).count = countFiles(FileType.DOC);
        data.get(3).count = countFiles(FileType.ZIP);
        data.get(4).count = countFiles(FileType.APK);
        // 媒体库中的全部文件
        data.get(5).count = count(MediaStore.Files.getContentUri("external"));
        // 文件列表首页(存储根目录)的文件和文件夹
        data.get(6).count = FileOperateHelp.listFiles(Environment.getExternalStorageDirectory()).size();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 与文档列表相同的统计方式
     */
    private int countFiles(FileType type) {
        // No context is passed to DocHelp here; only its type-based lookup is used, and only the
        // size of the result matters.
        return new DocHelp(null, type).getFilesByType(type).size();
    }

    private int count(Uri uri) {
        // Only the DATA column is requested, since just the row count is needed; a null cursor
        // counts as 0.
        Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        // Closed once the count is read, so the cursor is not kept open.
        cursor.close();
        return count;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
        mUnbinder.unbind();
    }
}
