package com.jalvonex.universaltools.filemanager.image;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileChangeBean;
import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.bean.FolderInfo;
import com.jalvonex.universaltools.filemanager.FileType;
import com.jalvonex.universaltools.ui.activity.PhotoListActivity;
import com.jalvonex.universaltools.ui.adapter.CopyDialogAdapter;
import com.jalvonex.universaltools.ui.widget.dialog.MaterialDialog;
import com.jalvonex.universaltools.utils.ToastUtils;
import com.threshold.rxbus2.RxBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图片的排序、删除、发送、复制和移动
 */
public class PhotoOperationHelp {

    public static final String AUTHORITY = "com.jalvonex.universaltools.shareFileProvider";

    private PhotoListActivity activity;

    public PhotoOperationHelp(PhotoListActivity activity) {
        this.activity = activity;
    }

    /**
     * 按名称、时间(新的在前)或大小(大的在前)排序
     */
    public void showSortDialog() {
        String[] items = {activity.getString(R.string.photo_sort_name), activity.getString(R.string.photo_sort_time),
                activity.getString(R.string.photo_sort_size)};
        new AlertDialog.Builder(activity).setTitle(R.string.photo_sort).setItems(items, (dialog, which) -> {
            Collections.sort(activity.mPhotoListAdapter.getData(), getComparator(which));
            activity.mPhotoListAdapter.notifyDataSetChanged();
        }).show();
    }

    private static Comparator<FileInfo> getComparator(int which) {
        switch (which) {
            case 1:
                return (a, b) -> Long.compare(new File(b.filePath).lastModified(), new File(a.filePath).lastModified());
            case 2:
                return (a, b) -> Long.compare(new File(b.filePath).length(), new File(a.filePath).length());
            default:
                return (a, b) -> new File(a.filePath).getName().compareToIgnoreCase(new File(b.filePath).getName());
        }
    }

    public void showDeleteDialog(List<FileInfo> list) {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.delete);
        dialog.setMessage(R.string.delete_photo);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(R.string.cancle, v -> dialog.dismiss());
        dialog.setNegativeButton(R.string.sure, v -> {
            dialog.dismiss();
            List<FileInfo> deleted = new ArrayList<>();
            for (FileInfo info : list) {
                if (new File(info.filePath).delete()) {
                    deleted.add(info);
                    activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{info.filePath});
                }
            }
            activity.mPhotoListAdapter.removeData(deleted);
            finishOperation();
        });
        dialog.show();
    }

    /**
     * 通过ShareFileProvider分享选中的图片
     */
    public void senePhoto(Activity activity, List<FileInfo> list) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (FileInfo info : list) {
            uris.add(FileProvider.getUriForFile(activity, AUTHORITY, new File(info.filePath)));
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_photo)));
    }

    public void showCopyDialog(List<FileInfo> list) {
        showFolderDialog(list, false);
    }

    public void showMoveDialog(List<FileInfo> list) {
        showFolderDialog(list, true);
    }

    /**
     * 选择目标文件夹(当前文件夹除外)
     */
    private void showFolderDialog(List<FileInfo> list, boolean move) {
        String current = new File(list.get(0).filePath).getParent();
        List<FolderInfo> folders = new ArrayList<>();
        if (activity.categoryList != null) {
            for (FolderInfo folder : activity.categoryList) {
                if (!folder.path.equals(current)) {
                    folders.add(folder);
                }
            }
        }
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.dialog_copy_photo, null);
        CopyDialogAdapter adapter = new CopyDialogAdapter(R.layout.item_copy_photo, folders);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(move ? R.string.select_move_photo : R.string.select_copy_photo).setView(recyclerView).show();
        adapter.setOnItemClickListener((a, view, position) -> {
            dialog.dismiss();
            copyTo(list, folders.get(position), move);
        });
    }

    private void copyTo(List<FileInfo> list, FolderInfo target, boolean move) {
        List<FileInfo> done = new ArrayList<>();
        List<String> scanPaths = new ArrayList<>();
        for (FileInfo info : list) {
            File src = new File(info.filePath);
            File dest = getTargetFile(target.path, src.getName());
            if (move ? src.renameTo(dest) : copyFile(src, dest)) {
                done.add(info);
                target.images.add(new FileInfo(dest.getPath()));
                scanPaths.add(dest.getPath());
                if (move) {
                    scanPaths.add(src.getPath());
                }
            }
        }
        if (move) {
            activity.mPhotoListAdapter.removeData(done);
        }
        // 通知媒体库更新新文件(移动时也包括旧路径)
        MediaScannerConnection.scanFile(activity, scanPaths.toArray(new String[0]), null, null);
        ToastUtils.showShort(activity, move ? R.string.photo_move_success : R.string.copy_success);
        finishOperation();
    }

    /**
     * 目标文件夹中已有同名文件时，命名为 name(1).ext、name(2).ext ...
     */
    private static File getTargetFile(String dir, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot);
        File file = new File(dir, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file;
    }

    private static boolean copyFile(File src, File dest) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 退出编辑状态，通知文件数量变化
     */
    private void finishOperation() {
        activity.removeEditorStatus();
        RxBus.getDefault().post(new FileChangeBean(FileType.IMAGE));
    }
}
