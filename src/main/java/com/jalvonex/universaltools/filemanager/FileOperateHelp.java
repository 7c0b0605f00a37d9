/*
 * Shared file helpers that the document, music and photo screens call to list, sort, copy, move,
 * delete and send files. Each caller's items become java.io.File through a PathOf lambda.
 * copyFiles drives a folder-picker dialog whose open folder lives in a one-element array shared by
 * its click, back-key and confirm handlers. It copies on a background thread through copyFile,
 * rescans the media store, and posts the results back. Deletion also removes the media-store rows,
 * so lists built from the media store stay in step with the disk.
 */
package com.jalvonex.universaltools.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.FileBean;
import com.jalvonex.universaltools.scanfile.MimeTypes;
import com.jalvonex.universaltools.ui.adapter.CopyMusicDialogAdapter;
import com.jalvonex.universaltools.ui.widget.dialog.MaterialDialog;
import com.jalvonex.universaltools.utils.FileUtils;
import com.jalvonex.universaltools.utils.HandlerUtils;
import com.jalvonex.universaltools.utils.OpenFileUtil;
import com.jalvonex.universaltools.utils.ThreadUtils;
import com.jalvonex.universaltools.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sort, copy/move, delete and send shared by the music and document lists.
 */
public class FileOperateHelp {

    /**
     * A single-method callback that hands back sort choices and copy results.
     */
    public interface Callback<T> {
        void call(T t);
    }

    /** 列表项的文件路径 */
    public interface PathOf<T> {
        String path(T item);
    }

    /** 列表项对应的文件 */
    public static <T> List<File> getFiles(List<T> list, PathOf<T> pathOf) {
        // Order is kept, so the File at index i always belongs to item i; copyFiles' result list
        // relies on this pairing.
        List<File> files = new ArrayList<>();
        for (T item : list) {
            files.add(new File(pathOf.path(item)));
        }
        return files;
    }

    /** 排序方式：0 名称，1 时间(新的在前)，2 大小(大的在前) */
    public static void showSortDialog(Activity activity, Callback<Integer> callback) {
        // The tapped index is passed straight through. R.array.docs_sort_items must therefore list
        // name, time and size in that order to match every caller's comparator.
        new AlertDialog.Builder(activity)
                .setItems(R.array.docs_sort_items, (dialog, which) -> callback.call(which))
                .show();
    }

    /** 未隐藏的子文件，文件夹在前，按名称排序 */
    public static List<File> listFiles(File dir) {
        // Hidden entries are skipped. File.listFiles returns null for a path that is not a
        // directory or cannot be read, and that case becomes an empty list.
        File[] files = dir.listFiles(file -> !file.isHidden());
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // Directories sort ahead of files, and names within each group compare without case; for
        // example, [b.txt, Music, a.mp3] becomes [Music, a.mp3, b.txt].
        Collections.sort(list, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    /**
     * Builds a list row from the file's current state on disk, so calling it again after a move or
     * copy reflects the new location.
     */
    public static FileBean toFileBean(File file) {
        FileBean bean = new FileBean();
        bean.file = file;
        bean.fileName = file.getName();
        bean.path = file.getPath();
        bean.time = file.lastModified();
        bean.isDirectory = file.isDirectory();
        if (bean.isDirectory) {
            bean.icon = R.drawable.icon_file_doc;
            // Counts only the visible children one level down; size is left unset for folders.
            bean.childCount = listFiles(file).size();
        } else {
            bean.size = file.length();
            int icon = MimeTypes.getIconForExt(FileUtils.getExtension(file.getName()));
            // A result of 0 means the extension has no known icon, so the generic icon is used
            // instead.
            bean.icon = icon == 0 ? R.drawable.icon_file_unkown : icon;
        }
        return bean;
    }

    /**
     * 在外部存储中选择文件夹(返回键回到上一级)，后台复制或移动files到其中；done在主线程收到与files
     * 一一对应的新文件，失败为null
     */
    public static void copyFiles(Activity activity, List<File> files, boolean move, Callback<List<File>> done) {
        // The picker never goes above this root, because the back key is handled only below it.
        File root = Environment.getExternalStorageDirectory();
        // A one-element array, so that the lambdas below can change the chosen folder. The confirm
        // handler copies into whichever folder is open when it is pressed.
        File[] current = {root};
        CopyMusicDialogAdapter adapter = new CopyMusicDialogAdapter(R.layout.item_copy_photo, listFiles(root));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(root.getPath())
                .setView(recyclerView)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(move ? R.string.docs_move : R.string.copy, (d, w) -> ThreadUtils.startThread(() -> {
                    List<File> targets = new ArrayList<>();
                    List<String> paths = new ArrayList<>();
                    for (File file : files) {
                        // A null target marks a failed file. It is still added, so targets stays
                        // aligned index by index with files.
                        File target = copyFile(file, current[0], move);
                        targets.add(target);
                        // Both the old and the new path are scanned, so the media store drops a
                        // moved file's old entry and indexes the new one. When a file fails, its
                        // source path is simply listed twice.
                        paths.add(file.getPath());
                        paths.add(target == null ? file.getPath() : target.getPath());
                    }
                    MediaScannerConnection.scanFile(activity, paths.toArray(new String[0]), null, null);
                    // The toast and the callback are posted rather than run here, because this
                    // code runs on the worker thread.
                    HandlerUtils.getHandler().post(() -> {
                        // A single failed file reports the whole operation as failed, even when
                        // every other file succeeded.
                        ToastUtils.showShort(activity, targets.contains(null) ? R.string.docs_operate_fail
                                : move ? R.string.docs_move_success : R.string.copy_success);
                        done.call(targets);
                    });
                }))
                .show();
        // Only directories navigate; tapping a plain file does nothing.
        adapter.setOnItemClickListener((a, view, position) -> {
            File dir = adapter.getItem(position);
            if (dir != null && dir.isDirectory()) {
                current[0] = dir;
                adapter.setNewData(listFiles(dir));
                dialog.setTitle(dir.getPath());
            }
        });
        dialog.setOnKeyListener((d, keyCode, event) -> {
            // Returning false lets the back key close the dialog normally once the picker is at
            // the root.
            if (keyCode != KeyEvent.KEYCODE_BACK || current[0].equals(root)) {
                return false;
            }
            // The listener sees both the DOWN and the UP event. Moving only on UP climbs exactly
            // one level per press, while both events are consumed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                current[0] = current[0].getParentFile();
                adapter.setNewData(listFiles(current[0]));
                dialog.setTitle(current[0].getPath());
            }
            return true;
        });
    }

    /** 复制或移动到dir，重名时加"(n)"，不覆盖；移动到原文件夹时不动；失败返回null */
    public static File copyFile(File src, File dir, boolean move) {
        // Moving a file into its own folder would only create a renamed duplicate, so the source
        // is returned unchanged.
        if (move && dir.equals(src.getParentFile())) {
            return src;
        }
        String name = src.getName();
        // lastIndexOf keeps the last extension, so photo.jpg becomes photo(1).jpg, then
        // photo(2).jpg and so on. A name with no dot gets the suffix at its end, and .nomedia
        // becomes (1).nomedia.
        int dot = name.lastIndexOf('.');
        File target = new File(dir, name);
        for (int i = 1; target.exists(); i++) {
            target = new File(dir, dot < 0 ? name + "(" + i + ")" : name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
        }
        // renameTo moves the file without copying its bytes. If the rename fails, the move falls
        // back to a copy followed by a delete.
        if (move && src.renameTo(target)) {
            return target;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // The partial copy is removed, so no truncated file is left under the chosen name.
            target.delete();
            return null;
        }
        // The source is deleted only after the full copy has been written; the result of that
        // delete is not checked.
        if (move) {
            src.delete();
        }
        return target;
    }

    /** 确认后删除files并从媒体库去掉删除成功的文件，再执行onDeleted */
    public static void showDeleteDialog(Activity activity, List<File> files, Runnable onDeleted) {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.delete);
        dialog.setMessage(R.string.delete_photo);
        dialog.setNegativeButton(R.string.cancle, v -> dialog.dismiss());
        dialog.setPositiveButton(R.string.sure, v -> {
            // Files are deleted one by one inside the click handler. A failed delete is skipped
            // without a message, and onDeleted still runs afterwards.
            for (File file : files) {
                if (file.delete()) {
                    // The media-store row is matched on its DATA path, and only files that were
                    // actually deleted have their rows removed.
                    activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                            MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                }
            }
            dialog.dismiss();
            onDeleted.run();
        });
        dialog.show();
    }

    /** 通过ShareFileProvider发送文件 */
    public static void sendFiles(Activity activity, List<File> files, String type) {
        // Each file becomes a content URI from OpenFileUtil rather than a plain file path, so
        // other apps can open it.
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(OpenFileUtil.getUri(activity, file));
        }
        // One file uses ACTION_SEND with a single stream. Two or more files, and also an empty
        // list, take the ACTION_SEND_MULTIPLE branch with a list of streams.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type);
        // Without this flag, the receiving app cannot read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_photo)));
    }
}
