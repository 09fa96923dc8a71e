/*
 * Looks up the views of the growth-record screen in a source and stores them in the target
 * activity's fields, then routes clicks on the date row to onDateClick; reset later clears those
 * same fields.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class PublishGrowthRecordActivity$$ViewInjector<T extends PublishGrowthRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so every bound view
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    target.rlContainer = view;
    view = finder.findRequiredView(source, R.id.etHeight, "field 'etHeight'");
    target.etHeight = finder.castView(view, R.id.etHeight, "field 'etHeight'");
    view = finder.findRequiredView(source, R.id.etWeight, "field 'etWeight'");
    target.etWeight = finder.castView(view, R.id.etWeight, "field 'etWeight'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.rlDate, "method 'onDateClick'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a burst of taps
    // on the date row calls onDateClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDateClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.rlContainer = null;
    target.etHeight = null;
    target.etWeight = null;
    target.tvDate = null;
  }
}
