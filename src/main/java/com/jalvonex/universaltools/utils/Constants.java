package com.jalvonex.universaltools.utils;

import com.jalvonex.universaltools.bean.FileInfo;
import com.jalvonex.universaltools.bean.FolderInfo;

import java.util.List;

/**
 * 界面间传递的数据
 */
public class Constants {
    /** 打开的文件夹中的图片 */
    public static List<FileInfo> fileInfoList;
    /** 所有图片文件夹 */
    public static List<FolderInfo> categoryList;
}
