package com.jalvonex.universaltools.ui.widget.ruler;

public interface OnRulerSizeChangeListener {
    /** @param size the length from the ruler's top edge to the marker, in mm */
    void onSizeChange(double size);
}
