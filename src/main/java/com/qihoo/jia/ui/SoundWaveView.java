/*
 * Draws four vertical bars that move up and down while waving is on, redrawing itself every 120
 * ms. startWave, stopWave and setSelfAni switch waving, and each triggers a redraw.
 */
package com.qihoo.jia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 儿歌播放中的声波动画：几根竖条高低起伏。selfAni 为 true 时显示即动，否则由 startWave/stopWave 控制。
 */
public class SoundWaveView extends View {

    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selfAni = true;
    private boolean waving;
    private int frame;

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00AEFF);
    }

    public void setSelfAni(boolean selfAni) {
        this.selfAni = selfAni;
        waving = selfAni;
        invalidate();
    }

    public void startWave() {
        waving = true;
        invalidate();
    }

    public void stopWave() {
        waving = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Seven equal slots give four bars and three gaps; a 70 px width gives 10 px bars starting
        // at 0, 20, 40 and 60.
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // 停止时各条都是半高；动画时每条按自己的相位在 1/4 到满高之间变化
            float level = waving ? 0.25f + 0.75f * Math.abs(((frame + i * 3) % 8) - 4) / 4f : 0.5f;
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
        // The next frame is scheduled only while waving and visible, so the loop stops by itself
        // when either is false.
        if (waving && getVisibility() == View.VISIBLE) {
            frame++;
            postInvalidateDelayed(120);
        }
    }
}
