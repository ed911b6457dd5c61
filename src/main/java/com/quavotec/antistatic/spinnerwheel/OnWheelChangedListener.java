package com.quavotec.antistatic.spinnerwheel;

/**
 * Told each time the wheel's current item changes, while dragging or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
