/*
 * Wraps an AppCompatDialog built from a fixed layout and exposes setters for its title, message
 * and two buttons. Each resource-id overload turns the id into a string with the dialog's context
 * and hands it to the String overload, so each view is set in one place.
 */
package com.jalvonex.universaltools.ui.widget.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvonex.universaltools.R;

/**
 * 标题、内容和两个按钮的对话框；按钮只调用传入的监听，是否关闭由调用方决定
 */
public class MaterialDialog {
    private final AppCompatDialog mDialog;
    private final TextView mTitleView;
    private final TextView mMessageView;

    public MaterialDialog(Context context) {
        mDialog = new AppCompatDialog(context);
        // The content view must be set before the findViewById calls below, which look the views
        // up inside it.
        mDialog.setContentView(R.layout.dialog_material);
        mTitleView = mDialog.findViewById(R.id.dialog_title);
        mMessageView = mDialog.findViewById(R.id.dialog_message);
    }

    public void setTitle(int resId) {
        setTitle(mDialog.getContext().getString(resId));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setMessage(int resId) {
        setMessage(mDialog.getContext().getString(resId));
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setPositiveButton(mDialog.getContext().getString(resId), listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(R.id.dialog_positive, text, listener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        setNegativeButton(mDialog.getContext().getString(resId), listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.dialog_negative, text, listener);
    }

    /**
     * Looks the button up on each call, sets its text and listener, and makes it visible. A button
     * that is never set keeps the visibility the layout gives it.
     */
    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = mDialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
