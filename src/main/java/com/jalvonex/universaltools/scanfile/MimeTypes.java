/*
 * Classifies files by extension and size and maps extensions to drawable icons. A static table,
 * filled once when the class loads, holds the icons. The is-methods call FileUtils.getExtension
 * each time and compare the result with lowercase literals, without the lowercasing that
 * getIconForExt applies.
 */
package com.jalvonex.universaltools.scanfile;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.filemanager.FileType;
import com.jalvonex.universaltools.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 按扩展名判断文件类型
 */
public class MimeTypes {

    /** 大文件：超过10MB */
    public static final long BIG_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * The table is filled in order, so an extension listed in more than one group keeps the icon
     * of the last group that put it.
     */
    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        for (String ext : FileType.DOC.extensions) {
            ICONS.put(ext, R.drawable.icon_file_doc);
        }
        for (String ext : FileType.ZIP.extensions) {
            ICONS.put(ext, R.drawable.icon_file_zip);
        }
        for (String ext : FileType.IMAGE.extensions) {
            ICONS.put(ext, R.drawable.icon_file_image);
        }
        for (String ext : new String[]{"mp3", "wav", "amr", "aac", "flac", "ogg", "m4a"}) {
            ICONS.put(ext, R.drawable.icon_file_music);
        }
        ICONS.put("apk", R.drawable.icon_apk);
    }

    public static boolean isApk(File file) {
        return "apk".equals(FileUtils.getExtension(file.getName()));
    }

    public static boolean isLog(File file) {
        return "log".equals(FileUtils.getExtension(file.getName()));
    }

    public static boolean isTempFile(File file) {
        String ext = FileUtils.getExtension(file.getName());
        return "tmp".equals(ext) || "temp".equals(ext);
    }

    /**
     * The comparison is strictly greater, so a file of exactly 10,485,760 bytes does not count as
     * big.
     */
    public static boolean isBigFile(File file) {
        return file.length() > BIG_FILE_SIZE;
    }

    /**
     * 扩展名对应的图标，未知返回0
     */
    public static int getIconForExt(String ext) {
        // The lookup lowercases the extension, so "MP3" finds the entry for "mp3". A null or
        // unknown extension returns 0, which callers treat as meaning no icon.
        Integer icon = ext == null ? null : ICONS.get(ext.toLowerCase());
        return icon == null ? 0 : icon;
    }
}
