/*
 * Runs the photo list's sort, delete, send, copy and move against PhotoListActivity's adapter and
 * its folder list. Unlike the document and music helpers, copies run on the calling thread through
 * FileOperateHelp.copyFile into one of the other known image folders, and the in-memory FolderInfo
 * lists are updated directly. Each operation ends in finishOperation, which leaves edit mode and
 * posts an IMAGE FileChangeBean on RxBus.
 */
package com.jalvonex.universaltools.filemanager.image;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileChangeBean;
import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.bean.FolderInfo;
import com.jalvonex.universaltools.filemanager.FileOperateHelp;
import com.jalvonex.universaltools.filemanager.FileType;
import com.jalvonex.universaltools.ui.activity.PhotoListActivity;
import com.jalvonex.universaltools.ui.adapter.CopyDialogAdapter;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.threshold.rxbus2.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片的排序、删除、发送、复制和移动
 */
public class PhotoOperationHelp {

    private PhotoListActivity activity;

    public PhotoOperationHelp(PhotoListActivity activity) {
        this.activity = activity;
    }

    /**
     * 按名称、时间(新的在前)或大小(大的在前)排序
     */
    public void showSortDialog() {
        FileOperateHelp.showSortDialog(activity, which -> {
            // Sorts the adapter's own data in place, so notifyDataSetChanged is enough. Each
            // comparison builds File objects and reads the file's metadata from disk again.
            Collections.sort(activity.mPhotoListAdapter.getData(), (a, b) -> {
                File fa = new File(a.filePath);
                File fb = new File(b.filePath);
                // Names compare without case here, unlike the pinyin order used by the document
                // and music lists.
                return which == 0 ? fa.getName().compareToIgnoreCase(fb.getName())
                        : which == 1 ? Long.compare(fb.lastModified(), fa.lastModified()) : Long.compare(fb.length(), fa.length());
            });
            activity.mPhotoListAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 删除成功的图片从列表中去掉(媒体库由FileOperateHelp更新)
     */
    public void showDeleteDialog(List<FileInfo> list) {
        FileOperateHelp.showDeleteDialog(activity, getFiles(list), () -> {
            List<FileInfo> deleted = new ArrayList<>();
            for (FileInfo info : list) {
                // Whether the file still exists after the dialog decides what leaves the list, so
                // files whose delete failed stay visible.
                if (!new File(info.filePath).exists()) {
                    deleted.add(info);
                }
            }
            activity.mPhotoListAdapter.removeData(deleted);
            finishOperation();
        });
    }

    public void sendPhoto(Activity activity, List<FileInfo> list) {
        FileOperateHelp.sendFiles(activity, getFiles(list), "image/*");
    }

    public void showCopyDialog(List<FileInfo> list) {
        showFolderDialog(list, false);
    }

    public void showMoveDialog(List<FileInfo> list) {
        showFolderDialog(list, true);
    }

    /**
     * 在其他图片文件夹中选择目标
     */
    private void showFolderDialog(List<FileInfo> list, boolean move) {
        // The source folder is taken from the first item, so all items are treated as coming from
        // one folder; an empty list throws here.
        String current = new File(list.get(0).filePath).getParent();
        List<FolderInfo> folders = new ArrayList<>();
        // A null category list leaves the picker empty.
        if (activity.categoryList != null) {
            for (FolderInfo folder : activity.categoryList) {
                // The current folder is left out, so it cannot be picked as a target.
                if (!folder.path.equals(current)) {
                    folders.add(folder);
                }
            }
        }
        RecyclerView recyclerView = new RecyclerView(activity);
        CopyDialogAdapter adapter = new CopyDialogAdapter(R.layout.item_copy_photo, folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(move ? R.string.select_move_photo : R.string.select_copy_photo).setView(recyclerView).show();
        // Picking a folder closes the dialog and starts copying at once, inside the click handler.
        adapter.setOnItemClickListener((a, view, position) -> {
            dialog.dismiss();
            copyTo(list, folders.get(position), move);
        });
    }

    /**
     * 重名时由FileOperateHelp.copyFile改名为name(n).ext；成功的加入目标文件夹，移动的从当前列表去掉
     */
    private void copyTo(List<FileInfo> list, FolderInfo folder, boolean move) {
        List<FileInfo> done = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (FileInfo info : list) {
            // Files are copied one at a time within this call, not on a worker thread.
            File target = FileOperateHelp.copyFile(new File(info.filePath), new File(folder.path), move);
            if (target != null) {
                done.add(info);
                // The target folder's in-memory list gains the new path, so its count shows the
                // copy without a rescan.
                folder.images.add(new FileInfo(target.getPath()));
                paths.add(info.filePath);
                paths.add(target.getPath());
            }
        }
        if (move) {
            // Only the moved items that succeeded leave the current list.
            activity.mPhotoListAdapter.removeData(done);
        }
        // Old and new paths are scanned, so the media store forgets moved sources and indexes the
        // new files.
        MediaScannerConnection.scanFile(activity, paths.toArray(new String[0]), null, null);
        // A single failed item reports failure, even when the others succeeded.
        ToastUtils.showShort(activity, done.size() < list.size() ? R.string.docs_operate_fail
                : move ? R.string.docs_move_success : R.string.copy_success);
        finishOperation();
    }

    private static List<File> getFiles(List<FileInfo> list) {
        return FileOperateHelp.getFiles(list, info -> info.filePath);
    }

    /**
     * 退出编辑状态，通知文件数量变化
     */
    private void finishOperation() {
        activity.removeEditorStatus();
        RxBus.getDefault().post(new FileChangeBean(FileType.IMAGE));
    }
}
