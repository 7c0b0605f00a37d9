/*
 * Backs the music list. getMusics reads audio rows from the media store into MusicBeans, and the
 * sort, copy, move, delete and send actions work on the activity's adapter through
 * FileOperateHelp. After a copy, move or delete, onChanged leaves multi-select and posts a MUSIC
 * FileChangeBean on RxBus.
 */
package com.jalvonex.universaltools.filemanager.music;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalvonex.universaltools.bean.FileChangeBean;
import com.jalvonex.universaltools.bean.MusicBean;
import com.jalvonex.universaltools.filemanager.FileOperateHelp;
import com.jalvonex.universaltools.filemanager.FileType;
import com.jalvonex.universaltools.ui.activity.MusicListActivity;
import com.threshold.rxbus2.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the music from the media store and runs the list's sort, copy, move, delete and send.
 */
public class MusicHelp {
    /**
     * Column order matters: getMusics reads the values by index 0 to 6 in exactly this order.
     */
    private static final String[] PROJECTION = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_MODIFIED};
    private MusicListActivity activity;

    public MusicHelp(MusicListActivity activity) {
        this.activity = activity;
    }

    /** 媒体库中的音乐，新的在前 */
    public List<MusicBean> getMusics() {
        List<MusicBean> list = new ArrayList<>();
        // Rows come back newest first by DATE_MODIFIED; a null cursor gives an empty list.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new MusicBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getInt(5), cursor.getLong(6) * 1000));
            }
            cursor.close();
        }
        return list;
    }

    public void setSort(List<MusicBean> list) {
        FileOperateHelp.showSortDialog(activity, which -> {
            // The name sort uses the pinyin already stored on each bean; time and size sort in
            // descending order.
            Collections.sort(list, (a, b) -> which == 0 ? a.pinyin.compareTo(b.pinyin)
                    : which == 1 ? Long.compare(b.time, a.time) : Long.compare(b.size, a.size));
            activity.mMusicListAdapter.notifyDataSetChanged();
        });
    }

    /** 123 复制，124 移动选中的音乐 */
    public void showCopyDialog(int type) {
        // The checked items are read once, so item i always pairs with targets.get(i) from
        // copyFiles.
        List<MusicBean> list = activity.mMusicListAdapter.getCheckedList();
        boolean move = type == 124;
        FileOperateHelp.copyFiles(activity, getFiles(list), move, targets -> {
            for (int i = 0; i < list.size(); i++) {
                MusicBean bean = list.get(i);
                File target = targets.get(i);
                // A move only rewrites the path; the row's other fields, its time included, keep
                // their old values.
                if (target != null && move) {
                    bean.path = target.getPath();
                } else if (target != null) {
                    // A copy adds a new row that reuses the source's metadata, with the new file's
                    // modification time.
                    activity.mMusicListAdapter.addData(new MusicBean(bean.name, target.getPath(), bean.album,
                            bean.artist, bean.size, bean.duration, target.lastModified()));
                }
            }
            onChanged();
        });
    }

    public void sendMusic(Activity activity, List<MusicBean> list) {
        FileOperateHelp.sendFiles(activity, getFiles(list), "audio/*");
    }

    public void showDeleteDialog(List<MusicBean> list) {
        FileOperateHelp.showDeleteDialog(activity, getFiles(list), () -> {
            // Every row passed in is removed, whether or not the delete of its file succeeded.
            activity.mMusicListAdapter.removeData(list);
            onChanged();
        });
    }

    private static List<File> getFiles(List<MusicBean> list) {
        return FileOperateHelp.getFiles(list, bean -> bean.path);
    }

    /** 退出多选并通知文件管理页刷新 */
    private void onChanged() {
        activity.setLongClickStatus(false);
        activity.setCheckCount();
        RxBus.getDefault().post(new FileChangeBean(FileType.MUSIC));
    }
}
