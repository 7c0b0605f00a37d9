/*
 * Draws a ring progress bar. setProgress stores the value and asks for a redraw, and onDraw
 * derives both the arc and the centred percentage text from that one value.
 */
package com.jalvonex.universaltools.ui.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalvonex.universaltools.R;

/**
 * 圆环进度条：灰色底环上从顶部顺时针画出进度弧，中间写百分比。
 */
public class RingProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * volatile because setProgress may run on a worker thread while onDraw reads the value on the
     * UI thread.
     */
    private volatile int mProgress;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Stroke width and text size are given in dp and turned into pixels with the screen
        // density.
        mPaint.setStrokeWidth(10 * density);
        mPaint.setTextSize(24 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 0..100；可在子线程调用，所以用 postInvalidate */
    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring's outer edge is not cut off at the view bounds.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.color_e0e0e0));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        // Starts at -90 degrees, the top, and uses 3.6 degrees a percent: 25 sweeps 90 degrees and
        // 100 a full circle.
        canvas.drawArc(mOval, -90, 3.6f * mProgress, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down and
        // centres the text vertically.
        canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
