package com.qihoo.jia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo.jia.R;
import com.qihoo.jia.util.AppContext;

/**
 * 多模式按钮  自动适应新界面
 * Multi-mode button automatically adjusts to the new interface
 */
public class MultModeButtonNew extends ImageView {
  /** 当前模式 Current mode */
  private int mode; // starts from 0

  /** 模式对应的图片. Pictures corresponding to the model . */
  private int[] modeResourceIds;

  /**
   * 增添新的xml文件元素.
   * constructor for new xml element via attributes.
   */
  public MultModeButtonNew(Context context, AttributeSet attrs) {
    super(context, attrs);
    // 把attrs(属性集)中的属性值取出来
    TypedArray ar = context.obtainStyledAttributes(attrs, R.styleable.MultMode);
    // Without a modeArray, no mode images are set and setMode only stores the mode.
    int resId = ar.getResourceId(R.styleable.MultMode_modeArray, 0);
    if (resId != 0) {
      modeResourceIds = obtainModeResourceIds(resId);
    }
    ar.recycle();
  }

  /** Returns an array of resource values from a typed array of string. */
  private static int[] obtainModeResourceIds(int strArrayId) {
    // Resources are read through the app-wide context, not the view's.
    TypedArray strAr = AppContext.context.getResources()
        .obtainTypedArray(strArrayId);
    int[] resAr = new int[strAr.length()]; // 新建int的对象数组
    for (int i = 0; i < strAr.length(); ++i) {
      // Entries that are not resources fall back to R.string.ok.
      resAr[i] = strAr.getResourceId(i, R.string.ok);
    }
    strAr.recycle();
    return resAr;
  }

  /** Sets mode. */
  public void setMode(int mode) {
    // Negative modes are ignored. Modes past the array end are stored but leave the background
    // unchanged.
    if (mode < 0) {
      return;
    }
    this.mode = mode;
    if (modeResourceIds != null && mode < modeResourceIds.length) {
      setBackgroundResource(modeResourceIds[mode]);
    }
  }
}
