package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

/**
 * Binds pbLoading by id, so the layout must contain R.id.pbLoading. reset() clears the field again.
 */
public class BabyVideoDetailActivity$$ViewInjector<T extends com.dralaza.infant.activity.BabyVideoDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pbLoading, "field 'pbLoading'");
    target.pbLoading = view;
  }

  @Override public void reset(T target) {
    target.pbLoading = null;
  }
}
