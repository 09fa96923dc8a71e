/*
 * Binds the publish screen's views to the activity's fields and sends taps on the location label
 * to onLocationClick. inject looks up each required view by id in the source, casts it where the
 * field has a narrower type, and stores it on the target. reset nulls the same four fields so the
 * activity stops holding its views.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class PublishTrackRecordActivity$$ViewInjector<T extends com.dralaza.infant.activity.PublishTrackRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.gvPhotos, "field 'gvPhotos'");
    target.gvPhotos = finder.castView(view, R.id.gvPhotos, "field 'gvPhotos'");
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    // rlContainer is declared as a plain View, so it is stored without a cast.
    target.rlContainer = view;
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation' and method 'onLocationClick'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap opens the location
    // picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLocationClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.etContent = null;
    target.gvPhotos = null;
    target.rlContainer = null;
    target.tvLocation = null;
  }
}
