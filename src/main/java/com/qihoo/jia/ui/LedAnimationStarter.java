package com.qihoo.jia.ui;

import android.view.ViewTreeObserver;

/**
 * Starts the fragment's LED animation before a draw. Returning true lets the draw go ahead. It
 * stays registered, so start is called on every pre-draw.
 */
final class LedAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
    final AddCameraPrepareFragment adapter;

    LedAnimationStarter(AddCameraPrepareFragment addcameraprepareadapter) {
        adapter = addcameraprepareadapter;
    }

    public final boolean onPreDraw() {
        adapter.ledAnimation.start();
        return true;
    }
}
