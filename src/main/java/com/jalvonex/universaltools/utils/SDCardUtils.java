/*
 * Builds the UniversalTools/audio path under the primary external storage directory.
 */
package com.jalvonex.universaltools.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {
    /** 录音文件夹 (may not exist yet) */
    public static File getAudioFile() {
        return new File(Environment.getExternalStorageDirectory(), "UniversalTools/audio");
    }
}
