/*
 * Static file helpers: create a fresh empty file, delete a file on a new thread, format a byte
 * count for display, and take a lowercase extension from a name, which OpenFileUtil uses to look
 * up a MIME type.
 */
package com.jalvonex.universaltools.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /** 在dir下新建文件name，已存在则先删除；失败返回null */
    public static File createNewFile(String dir, String name) {
        File file = new File(dir, name);
        try {
            if (file.exists()) {
                // The result of delete is not checked; if the old file stays, createNewFile
                // returns false and the method gives null.
                file.delete();
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFileForBackground(String path) {
        ThreadUtils.startThread(() -> new File(path).delete());
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /** 小写的扩展名，没有则为空串 */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // Only the last dot counts: "a.TAR.GZ" gives "gz", and "README" gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
