/*
 * Looks up a drawable in this app's own package by resource name, for names known only at run
 * time.
 */
package com.jalvonex.universaltools.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourcesUtils {
    /** 按名称取drawable，不存在时返回null */
    public static Drawable getDrawableFromName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name.
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
