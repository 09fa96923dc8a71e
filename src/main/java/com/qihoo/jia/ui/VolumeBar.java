/*
 * Draws a volume meter: a background bitmap stretched over the whole view, then a front bitmap
 * shown only inside a horizontal clip window. setProgress moves the window's edges and
 * invalidates, and onDraw reads them.
 */
package com.qihoo.jia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.jia.R;

public class VolumeBar extends View {

    //背景
    private Bitmap backgroundBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.progress_volume_background)).getBitmap();
    //正面景
    private Bitmap frontBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.progress_volume_front)).getBitmap();

    private Paint paint = null;
    /**
     * Both stay 0 until setProgress runs, so the first draw shows only the background.
     */
    private int clipStart;
    private int clipEnd;

    public VolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Rect totalRect = new Rect();
        totalRect.left = 0;
        totalRect.right = this.getWidth();
        totalRect.top = 0;
        totalRect.bottom = this.getHeight();
        //画背景
        canvas.drawBitmap(backgroundBitmap, null, totalRect, this.paint);

        // The clip spans clipStart to clipEnd across the full height; save and restore keep it
        // from affecting later drawing.
        Rect clipRect = new Rect(clipStart, 0, clipEnd, totalRect.bottom);
        canvas.save();
        canvas.clipRect(clipRect);
        //画前景
        canvas.drawBitmap(frontBitmap, null, totalRect, this.paint);
        canvas.restore();
    }
    //0-40 的音量转换为 0-MAX的进度范围
    public void setProgress(int progress) {
        // Integer steps, evaluated left to right. With width 200 and progress 20: seg = 100*20/40
        // = 50, clipStart = 50, clipEnd = 150, so the front fills the middle half and grows
        // outward from the centre. Progress 0 gives an empty window at the centre, and 40 gives
        // the full width. Before layout the width is 0, so both edges are 0.
        int seg = this.getWidth() / 2 * progress / 40;
        //第一段进度有这么宽
        clipStart = this.getWidth() / 2 - seg;
        //第二段进度有这么宽
        clipEnd = this.getWidth() - clipStart;
        //重绘
        this.invalidate();
    }
}
