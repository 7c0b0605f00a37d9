// Plain stand-in for the unserved Walle channel reader: this APK carries no packager channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The channel the packager wrote into the APK; none here, so null. */
    public static String getChannel(Context context) {
        return null;
    }
}
