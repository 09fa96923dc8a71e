/*
 * Cover image view that can dim its picture; setLayer stores the flag and redraws at once.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 儿歌图标：ImageLoader 把封面显示在这里，setLayer(true) 时在封面上盖一层半透明的暗色。
 */
public class SoundIconView extends ImageView {

    private boolean layer;

    public SoundIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayer(boolean layer) {
        this.layer = layer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer) {
            // Drawn after super, so this black at alpha 0x33 (51 of 255, about 20%) lies on top of
            // the cover.
            canvas.drawColor(0x33000000);
        }
    }
}
