package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

/**
 * Binds lvOpenTime by id, so the layout must contain R.id.lvOpenTime. reset() clears the field again.
 */
public class OpenTimeActivity$$ViewInjector<T extends com.dralaza.infant.activity.OpenTimeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvOpenTime, "field 'lvOpenTime'");
    target.lvOpenTime = finder.castView(view, R.id.lvOpenTime, "field 'lvOpenTime'");
  }

  @Override public void reset(T target) {
    target.lvOpenTime = null;
  }
}
