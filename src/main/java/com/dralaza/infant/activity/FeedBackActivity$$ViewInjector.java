/*
 * Binds FeedBackActivity's phone and content inputs and sends taps on tvSubmit to onSubmitClick.
 * Every id must be in the layout, or findRequiredView fails.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class FeedBackActivity$$ViewInjector<T extends com.dralaza.infant.activity.FeedBackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.etPhoneNumber, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    // tvSubmit gets a listener but no field, so reset clears only the two inputs.
    view = finder.findRequiredView(source, R.id.tvSubmit, "method 'onSubmitClick'");
    // Taps that land close together reach onSubmitClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.etPhoneNumber = null;
    target.etContent = null;
  }
}
