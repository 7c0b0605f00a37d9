/*
 * Describes one storage volume, marked internal or external by a type code, with its total and
 * available sizes. The used size is derived as their difference, and all three sizes can be
 * formatted for display.
 */
package com.jalvonex.universaltools.bean;

import android.content.Context;
import android.text.format.Formatter;

public class SDCardInfo {

    /**
     * Values for type: 10 for internal storage and 11 for external.
     */
    public static final int SDCADE_TYPE_INTERNAL = 10;
    public static final int SDCADE_TYPE_OUTSIDE = 11;


    public SDCardInfo() {
    }

    public SDCardInfo(int type, long totalSize, long availableSize) {
        this.type = type;
        this.totalSize = totalSize;
        this.availableSize = availableSize;
    }

    /**
     * 内置或外接
     */
    public int type;
    /**
     * 总容量大小
     */
    public long totalSize;
    /**
     * 可用容量大小
     */
    public long availableSize;

    /**
     * 已使用容量
     */
    public long getUseSize() {
        // Example: total 64,000 and available 24,000 give 40,000; the result is negative if
        // available exceeds total.
        return totalSize - availableSize;
    }

    /**
     * 格式化后的总容量
     */
    public String formatTotal(Context context) {
        // Formatter.formatFileSize turns the byte count into a short, localized string with units
        // for the given context.
        return Formatter.formatFileSize(context, totalSize);
    }
    /**
     * 格式化后可用容量
     */
    public String formatAvailable(Context context) {
        return Formatter.formatFileSize(context, availableSize);
    }
    /**
     * 格式化后已使用容量
     */
    public String formatUse(Context context) {
        return Formatter.formatFileSize(context, getUseSize());
    }
}
