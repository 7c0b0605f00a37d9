/*
 * setDatas replaces the device icons, which are told apart from other children, such as the radar,
 * by a DeviceInfoBean tag. onLayout lets the FrameLayout centre every child, then moves each icon
 * to its place with a translation. The icons are spread at equal angles around the centre in child
 * order, each at its distance as a share of the free radius.
 */
package com.jalvonex.universaltools.ui.widget.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds the RadarView and one icon per found device, set on a ray of its own at its distance
 * (0 at the centre, 10 at the rim).
 */
public class RadarViewGroup extends FrameLayout {

    public RadarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(SparseArray<DeviceInfoBean> datas) {
        // Walks backwards so removing a child does not shift the children still to be checked.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() instanceof DeviceInfoBean) {
                removeViewAt(i);
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            DeviceInfoBean bean = datas.valueAt(i);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(bean.getResId());
            icon.setContentDescription(bean.getName());
            icon.setTag(bean);
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() instanceof DeviceInfoBean) {
                count++;
            }
        }
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof DeviceInfoBean) {
                // The child's larger side is taken off so an icon at distance 10 stays inside.
                // Example: a 600 px view and a 60 px icon give 270 px, and distance 5 puts the
                // icon 135 px out.
                float radius = (Math.min(getWidth(), getHeight()) - Math.max(child.getWidth(), child.getHeight())) / 2f;
                float r = radius * ((DeviceInfoBean) child.getTag()).getDistance() / 10f;
                // Example: four icons get 0, 90, 180 and 270 degrees. count is at least 1 here,
                // because this child itself was counted.
                double angle = 2 * Math.PI * index++ / count;
                child.setTranslationX((float) (r * Math.cos(angle)));
                child.setTranslationY((float) (r * Math.sin(angle)));
            }
        }
    }
}
