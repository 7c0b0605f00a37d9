package com.jalvonex.universaltools.ui.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler along the left edge: one tick a millimetre at the screen's real density (ydpi), longer
 * ticks at 5 mm and numbered ones at each cm. Dragging moves a marker line; its distance from the
 * top edge is reported in mm.
 */
public class RulerSurfaceView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** pixels per mm */
    private final float mm;
    private float markerY;
    private OnRulerSizeChangeListener listener;

    public RulerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mm = getResources().getDisplayMetrics().ydpi / 25.4f;
        paint.setTextSize(4 * mm);
    }

    public void setOnRulerSizeChangeListener(OnRulerSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        for (int i = 0; i * mm <= getHeight(); i++) {
            float y = i * mm;
            canvas.drawLine(0, y, (i % 10 == 0 ? 6 : i % 5 == 0 ? 4.5f : 3) * mm, y, paint);
            if (i % 10 == 0 && i > 0) {
                canvas.drawText(String.valueOf(i / 10), 7 * mm, y + 1.5f * mm, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(0, markerY, getWidth(), markerY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        markerY = Math.max(0, Math.min(getHeight(), event.getY()));
        if (listener != null) {
            listener.onSizeChange(markerY / mm);
        }
        invalidate();
        return true;
    }
}
