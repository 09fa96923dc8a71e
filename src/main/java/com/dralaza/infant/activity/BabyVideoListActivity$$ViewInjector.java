package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

/**
 * Binds lvVideo by id, so the layout must contain R.id.lvVideo. reset() clears the field again.
 */
public class BabyVideoListActivity$$ViewInjector<T extends com.dralaza.infant.activity.BabyVideoListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvVideo, "field 'lvVideo'");
    target.lvVideo = finder.castView(view, R.id.lvVideo, "field 'lvVideo'");
  }

  @Override public void reset(T target) {
    target.lvVideo = null;
  }
}
