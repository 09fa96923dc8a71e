/*
 * Finds the feed fragment's required list view by id, casts it into listView, and reset sets that
 * field back to null so the fragment stops holding the view.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class TrackRecordActivity$GrowthRecordFragment$$ViewInjector<T extends TrackRecordActivity.GrowthRecordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
