/*
 * Reports internal storage capacity from StatFs as an SDCardInfo tagged as internal.
 */
package com.jalvonex.universaltools.utils;

import android.os.Environment;
import android.os.StatFs;

import com.jalvonex.universaltools.bean.SDCardInfo;

/**
 * 手机内部存储(ROM)信息
 */
public class RomUtils {

    /** 内部存储(/data 分区)的总容量和可用容量 */
    public static SDCardInfo getInternalInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // StatFs counts in blocks, so each count is multiplied by the block size: 1000 blocks of
        // 4096 bytes are 4096000 bytes.
        long blockSize = statFs.getBlockSizeLong();
        return new SDCardInfo(SDCardInfo.SDCADE_TYPE_INTERNAL, statFs.getBlockCountLong() * blockSize,
                statFs.getAvailableBlocksLong() * blockSize);
    }
}
