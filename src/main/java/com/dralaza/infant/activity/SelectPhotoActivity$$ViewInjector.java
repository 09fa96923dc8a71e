/*
 * Binds SelectPhotoActivity's photo grid and two labels, and routes taps on tvFolder to
 * onTvFolderClick and on tvConfirm to onConfirmClick. Each label is found in a single lookup that
 * serves as both field and click target. Every id must exist in the layout, and reset nulls all
 * three fields while the listeners stay on the views.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SelectPhotoActivity$$ViewInjector<T extends com.dralaza.infant.activity.SelectPhotoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gvPhotos, "field 'gvPhotos'");
    target.gvPhotos = finder.castView(view, R.id.gvPhotos, "field 'gvPhotos'");
    view = finder.findRequiredView(source, R.id.tvFolder, "field 'tvFolder' and method 'onTvFolderClick'");
    target.tvFolder = finder.castView(view, R.id.tvFolder, "field 'tvFolder'");
    // Debouncing keeps a quick double tap from calling onTvFolderClick twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTvFolderClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onConfirmClick'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    // onConfirmClick is debounced the same way.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onConfirmClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.gvPhotos = null;
    target.tvFolder = null;
    target.tvConfirm = null;
  }
}
