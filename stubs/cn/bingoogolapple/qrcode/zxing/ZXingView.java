// Replacement for the unserved library cn.bingoogolapple.qrcode (ZXingView): decodes QR codes in the
// preview frames with ZXing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the Y plane of the NV21 frame, only inside the scan box when that is asked for. */
    @Override
    protected String processData(byte[] data, int width, int height) {
        Rect r = getScanBoxView().isOnlyDecodeScanBoxArea()
                ? getScanBoxView().getScanBoxAreaRect(width, height) : new Rect(0, 0, width, height);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                r.left, r.top, r.width(), r.height(), false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
