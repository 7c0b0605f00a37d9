// Replacement for the unserved library cn.bingoogolapple.qrcode (ScanBoxView): the square frame drawn
// over the preview, which can also limit decoding to its area.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {
    private static final float BOX_RATIO = 0.7f;
    private final Paint mPaint = new Paint();
    private boolean mOnlyDecodeScanBoxArea;

    public ScanBoxView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        mOnlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public boolean isOnlyDecodeScanBoxArea() {
        return mOnlyDecodeScanBoxArea;
    }

    /** The centred square box within an area of the given size (this view, or a camera frame). */
    public Rect getScanBoxAreaRect(int width, int height) {
        int side = (int) (Math.min(width, height) * BOX_RATIO);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(getScanBoxAreaRect(getWidth(), getHeight()), mPaint);
    }
}
