/*
 * Sends every touch on the portrait button to the button's own handleTouch, whose return value
 * decides whether the event is consumed.
 */
package com.qihoo.jia.ui;

import android.view.MotionEvent;
import android.view.View;

final class PortraitButtonTouchListener implements View.OnTouchListener {
    final CustomStatePortraitButton button;

    PortraitButtonTouchListener(CustomStatePortraitButton button) {
        this.button = button;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // The raw getAction value is passed, so for pointer events the pointer-index bits are
        // still included.
        return this.button.handleTouch(view, event, event.getAction());
    }
}
