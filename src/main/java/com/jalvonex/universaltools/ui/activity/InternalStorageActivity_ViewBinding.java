/*
 * Butter Knife binding that fills the six annotated view fields of InternalStorageActivity from a
 * view tree and sets them back to null on unbind.
 */
package com.jalvonex.universaltools.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.ui.widget.progressbar.RingProgressBar;

public class InternalStorageActivity_ViewBinding implements Unbinder {
    private InternalStorageActivity target;

    @UiThread
    public InternalStorageActivity_ViewBinding(InternalStorageActivity target) {
        // Uses the window's decor view as the root to search, so the layout must already be set on
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InternalStorageActivity_ViewBinding(InternalStorageActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted string
        // names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", RingProgressBar.class);
        target.mFreesize = Utils.findRequiredViewAsType(source, R.id.freesize, "field 'mFreesize'", TextView.class);
        target.mUsesize = Utils.findRequiredViewAsType(source, R.id.usesize, "field 'mUsesize'", TextView.class);
        target.mTotalsize = Utils.findRequiredViewAsType(source, R.id.totalsize, "field 'mTotalsize'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InternalStorageActivity target = this.target;
        // target is cleared before the fields are, so a second unbind call reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mProgressBar = null;
        target.mFreesize = null;
        target.mUsesize = null;
        target.mTotalsize = null;
        target.mRecycleView = null;

    }
}
