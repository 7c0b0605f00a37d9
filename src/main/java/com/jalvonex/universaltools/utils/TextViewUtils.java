package com.jalvonex.universaltools.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * TextView helpers.
 */
public class TextViewUtils {

    /** Sets the text and one compound drawable at side 0 left, 1 top, 2 right or 3 bottom. */
    public static void setDrawable(TextView textView, int drawableId, String text, int side) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = new Drawable[4];
        drawables[side] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        textView.setText(text);
    }
}
