/*
 * An empty FileProvider subclass that adds no behaviour of its own.
 */
package com.jalvonex.universaltools.provider;

import android.support.v4.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
