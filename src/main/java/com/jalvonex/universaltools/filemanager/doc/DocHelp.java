/*
 * Backs the documents, archives or APK list screen. findFiles walks the whole external storage
 * recursively, and getFilesByType turns each match into a row through FileOperateHelp. Sort, copy,
 * move and delete act on the activity's adapter and its checked items. Afterwards onChanged leaves
 * multi-select and posts a FileChangeBean for this helper's type on RxBus, so other screens can
 * refresh their counts.
 */
package com.jalvonex.universaltools.filemanager.doc;

import android.app.Activity;
import android.os.Environment;

import com.jalvonex.universaltools.bean.FileBean;
import com.jalvonex.universaltools.bean.FileChangeBean;
import com.jalvonex.universaltools.filemanager.FileOperateHelp;
import com.jalvonex.universaltools.filemanager.FileType;
import com.jalvonex.universaltools.ui.activity.DocListActivity;
import com.jalvonex.universaltools.utils.FileUtils;
import com.jalvonex.universaltools.utils.PinyinUtils;
import com.threshold.rxbus2.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Finds the documents, archives or APKs in external storage and runs the list's sort, copy, move,
 * delete and send.
 */
public class DocHelp {
    private DocListActivity activity;
    private FileType type;

    public DocHelp(DocListActivity activity, FileType type) {
        this.activity = activity;
        this.type = type;
    }

    /** findFiles(type)的列表项；不用activity，可传null只做统计 */
    public List<FileBean> getFilesByType(FileType type) {
        // The type parameter, not the field, decides what is scanned here.
        List<FileBean> list = new ArrayList<>();
        for (File file : findFiles(type)) {
            list.add(FileOperateHelp.toFileBean(file));
        }
        return list;
    }

    /** 外部存储(不含隐藏文件)中扩展名属于type的文件 */
    public static List<File> findFiles(FileType type) {
        List<File> list = new ArrayList<>();
        // This walks the entire external storage tree synchronously before it returns.
        scan(Environment.getExternalStorageDirectory(), Arrays.asList(type.extensions), list);
        return list;
    }

    /**
     * A depth-first walk through visible folders. Because listFiles puts folders first, files in
     * subfolders are appended before the files of the parent folder.
     */
    private static void scan(File dir, List<String> extensions, List<File> list) {
        for (File file : FileOperateHelp.listFiles(dir)) {
            if (file.isDirectory()) {
                scan(file, extensions, list);
            } else if (extensions.contains(FileUtils.getExtension(file.getName()))) {
                list.add(file);
            }
        }
    }

    public void setSort(List<FileBean> list) {
        // Sorts the given list in place. It should be the list the adapter shows, because only
        // notifyDataSetChanged follows.
        FileOperateHelp.showSortDialog(activity, which -> {
            // The name sort compares pinyin strings, so Chinese names sort by pronunciation. Time
            // and size sort newest first and largest first.
            Collections.sort(list, (a, b) -> which == 0 ? PinyinUtils.getPinyin(a.fileName).compareTo(PinyinUtils.getPinyin(b.fileName))
                    : which == 1 ? Long.compare(b.time, a.time) : Long.compare(b.size, a.size));
            activity.mDocListAdapter.notifyDataSetChanged();
        });
    }

    /** 123 复制，124 移动选中的文件 */
    public void showCopyDialog(int copyType) {
        // The checked items are read once, so item i always pairs with targets.get(i) in the
        // callback.
        List<FileBean> list = activity.mDocListAdapter.getCheckedList();
        boolean move = copyType == 124;
        FileOperateHelp.copyFiles(activity, getFiles(list), move, targets -> {
            for (int i = 0; i < list.size(); i++) {
                FileBean bean = list.get(i);
                File target = targets.get(i);
                // A move rewrites the existing row to point at the new location, and a copy adds a
                // new row. A null target leaves the row untouched.
                if (target != null && move) {
                    bean.file = target;
                    bean.path = target.getPath();
                    bean.fileName = target.getName();
                } else if (target != null) {
                    activity.mDocListAdapter.addData(FileOperateHelp.toFileBean(target));
                }
            }
            onChanged();
        });
    }

    public void showDeleteDialog(List<FileBean> list) {
        FileOperateHelp.showDeleteDialog(activity, getFiles(list), () -> {
            // Every row passed in is removed, whether or not the delete of its file succeeded.
            activity.mDocListAdapter.removeData(list);
            onChanged();
        });
    }

    public void sendDoc(Activity activity, List<FileBean> list) {
        FileOperateHelp.sendFiles(activity, getFiles(list), "*/*");
    }

    private static List<File> getFiles(List<FileBean> list) {
        // Paths come from bean.path, which a move rewrites, so later operations follow the moved
        // file.
        return FileOperateHelp.getFiles(list, bean -> bean.path);
    }

    /** 退出多选并通知文件管理页刷新 */
    private void onChanged() {
        // Leaves multi-select and refreshes the checked count before other screens are told that
        // this category changed.
        activity.setLongClickStatus(false);
        activity.setCheckCount();
        RxBus.getDefault().post(new FileChangeBean(type));
    }
}
