/*
 * Binds the required view with id listview into a CloudPhotosActivity's listview field, failing if
 * it is absent, and clears that field again on reset.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class CloudPhotosActivity$$ViewInjector<T extends CloudPhotosActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void reset(T target) {
    target.listview = null;
  }
}
