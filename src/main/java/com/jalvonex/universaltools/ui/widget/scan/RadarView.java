/*
 * Draws three rings and a line from the centre that turns 3 degrees every 30 ms while the view is
 * attached, one full turn in 3.6 s. The mSweep runnable advances the angle, redraws and posts
 * itself again. Attaching starts that loop, and detaching removes the pending post, which ends it.
 */
package com.jalvonex.universaltools.ui.widget.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar rings with a sweeping line that turns while the view is attached.
 */
public class RadarView extends View {
    private static final long FRAME_MS = 30;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAngle;
    private final Runnable mSweep = new Runnable() {
        @Override
        public void run() {
            // Kept in 0..359. Angle 0 points right, and because y grows downward the line turns
            // clockwise.
            mAngle = (mAngle + 3) % 360;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(mSweep, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending frame so the loop does not go on posting to a detached view.
        removeCallbacks(mSweep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is taken off so the outer ring is drawn fully inside the view.
        float radius = Math.min(cx, cy) - mPaint.getStrokeWidth();
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, mPaint);
        }
        double rad = Math.toRadians(mAngle);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), mPaint);
    }
}
