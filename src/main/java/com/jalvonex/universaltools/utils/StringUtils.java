/*
 * Copies plain text to the clipboard as the primary clip with no label, replacing whatever clip
 * was there.
 */
package com.jalvonex.universaltools.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Text helpers.
 */
public class StringUtils {

    /** Puts the text on the system clipboard. */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
