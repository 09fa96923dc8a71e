/*
 * Starts the fragment's LED animation on every pre-draw pass. It returns true so drawing proceeds,
 * and it stays registered.
 */
package com.qihoo.jia.ui;

import android.view.ViewTreeObserver;

final class LedAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
    final AddCameraPrepareFragment fragment;

    LedAnimationStarter(AddCameraPrepareFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onPreDraw() {
        fragment.ledAnimation.start();
        return true;
    }
}
