/*
 * File categories, each carrying the extensions that the scans match against file names.
 */
package com.jalvonex.universaltools.filemanager;

/**
 * 文件分类，带有该分类的扩展名（小写，不含点）
 */
public enum FileType {
    /** 图片 */
    IMAGE("jpg", "jpeg", "png", "gif", "bmp", "webp"),
    /**
     * Built with no extensions, so an extension scan for MUSIC matches nothing; music is read from
     * the media store instead.
     */
    MUSIC,
    /** 文档 */
    DOC("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"),
    /** 压缩包 */
    ZIP("zip", "rar", "7z"),
    APK("apk");

    public final String[] extensions;

    FileType(String... extensions) {
        this.extensions = extensions;
    }
}
