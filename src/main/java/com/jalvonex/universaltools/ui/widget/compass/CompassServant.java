/*
 * Draws a decibel dial whose pointer follows setPointerDecibel, which clamps the value and asks
 * for a redraw. The first layout with a nonzero width starts a 1.2 s sweep from 0 to 140 and back.
 * While it runs, onDraw draws the animated value kept in sweep instead of the stored reading. At
 * its end sweep returns to -1 and the listener's startTension() is called, so a reading pushed
 * before then stays hidden behind the sweep.
 */
package com.jalvonex.universaltools.ui.widget.compass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Decibel dial from 0 to 140 dB over a 270 degree arc. When first laid out, the pointer sweeps to
 * full scale and back, then the listener's startTension() lets the host point it at the reading.
 */
public class CompassServant extends View {
    /**
     * Upper end of the scale; angle() spreads 0..MAX over the 270 degree arc, and
     * setPointerDecibel clamps to it.
     */
    private static final int MAX = 140;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int decibel;
    /** pointer value while the start-up sweep runs, else -1 */
    private float sweep = -1;
    private ServantListener servantListener;

    public interface ServantListener {
        void startTension();
    }

    public CompassServant(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    public void setServantListener(ServantListener servantListener) {
        this.servantListener = servantListener;
    }

    /** Values outside 0..140 are held at the ends. */
    public void setPointerDecibel(int value) {
        // Example: 150 is stored and drawn as 140, -5 as 0, and the content description gets the
        // clamped value too.
        decibel = Math.max(0, Math.min(MAX, value));
        setContentDescription(decibel + " dB");
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw is 0 only on the first size change, so later resizes do not restart the sweep. A
        // zero width would give a dial with nothing to show.
        if (oldw != 0 || w == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, MAX, 0).setDuration(1200);
        animator.addUpdateListener(a -> {
            sweep = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset before the callback, so a reading the listener sets at once is what onDraw
                // draws and not the last sweep value.
                sweep = -1;
                if (servantListener != null) {
                    servantListener.startTension();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        // Set again on every frame because the pointer drawn at the end leaves the shared paint
        // red.
        paint.setColor(Color.GRAY);
        paint.setTextSize(r / 8);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int db = 0; db <= MAX; db += 10) {
            double a = angle(db);
            // Ticks every 10 dB give 15 of them. Every second one (0, 20 ... 140) starts further
            // in, at 0.85 r, and gets a label at 0.7 r.
            float len = db % 20 == 0 ? 0.85f : 0.9f;
            canvas.drawLine(cx + (float) Math.cos(a) * r * len, cy + (float) Math.sin(a) * r * len,
                    cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, paint);
            if (db % 20 == 0) {
                canvas.drawText(String.valueOf(db), cx + (float) Math.cos(a) * r * 0.7f, cy + (float) Math.sin(a) * r * 0.7f, paint);
            }
        }
        canvas.drawText(decibel + " dB", cx, cy + r / 2, paint);
        // Example: 70 dB gives 135 + 135 = 270 degrees, which points straight up on screen because
        // y grows downward.
        double a = angle(sweep >= 0 ? sweep : decibel);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * r * 0.8f, cy + (float) Math.sin(a) * r * 0.8f, paint);
    }

    /** 0 dB at lower left (135 degrees), clockwise to 140 dB at lower right */
    private static double angle(float db) {
        return Math.toRadians(135 + 270 * db / MAX);
    }
}
