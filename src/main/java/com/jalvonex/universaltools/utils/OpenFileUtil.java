/*
 * Opens a file in another app: the MIME type comes from the lowercase extension through
 * MimeTypeMap, the data is a FileProvider content URI under AUTHORITY, and a missing handler shows
 * a toast instead of throwing.
 */
package com.jalvonex.universaltools.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.jalvonex.universaltools.R;

import java.io.File;

public class OpenFileUtil {
    public static final String AUTHORITY = "com.jalvonex.universaltools.shareFileProvider";

    /** 按扩展名的MIME类型用其他应用打开文件，没有可打开的应用时提示 */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, file), type == null ? "*/*" : type);
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, R.string.docs_no_app);
        }
    }

    /** ShareFileProvider给出的content uri */
    public static Uri getUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
