package com.jalvonex.universaltools;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: running the main looper, waiting for worker threads, a list's rows. */
public final class ScreenHelp {
    private ScreenHelp() {
    }

    /** Runs what is queued on the main looper (ButterKnife takes the next click only after it). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, at most 20 s, for work on other threads that posts back to the main looper. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays the list out (1000 x 500 px) and returns the row view at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at position of the screen's list R.id.recyclerView. */
    public static View row(Activity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.recyclerView), position);
    }

    /** The list a dialog shows as its own view (the folder pickers). */
    public static RecyclerView dialogList(AlertDialog dialog) {
        return (RecyclerView) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
    }
}
