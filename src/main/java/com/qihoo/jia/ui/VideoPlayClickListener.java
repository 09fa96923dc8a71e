/*
 * Forwards every click, whatever the view, to activity.onOption, which must tell the views apart
 * itself.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class VideoPlayClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayClickListener(final VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.onOption(view);
    }
}
