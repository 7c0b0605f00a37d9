/*
 * Callbacks a file scan uses to report its start, each file visited, each match, and its end.
 */
package com.jalvonex.universaltools.scanfile;

import java.io.File;
import java.util.List;

/**
 * 文件扫描功能
 * 接口
 */

public interface IScanFileCallback {

    /***
     *   开始扫描
     */
    void onStartScan(File rootFile);

    void onFindBigFile(File findFile);

    void onComplete(List<File> scanFinished);

    void onScaning(File findFile);
}
