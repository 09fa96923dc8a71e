/*
 * Binds the school detail screen's web view and call button to the activity's fields and routes
 * debounced taps on the button to onCallClick. webView is cast to its declared type, while tvCall
 * is stored as a plain View. reset clears both fields again.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class SchoolDetaiActivity$$ViewInjector<T extends com.dralaza.infant.activity.SchoolDetaiActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tvCall, "field 'tvCall' and method 'onCallClick'");
    target.tvCall = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCallClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.webView = null;
    target.tvCall = null;
  }
}
