package com.quavotec.antistatic.spinnerwheel;

/**
 * Told when the user starts dragging the wheel and when the drag ends with an item settled in
 * the centre.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
