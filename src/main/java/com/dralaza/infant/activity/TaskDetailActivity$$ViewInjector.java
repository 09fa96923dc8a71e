/*
 * Binds TaskDetailActivity's view fields to its layout. inject looks up each view by resource id
 * in source, casts it to the field's type and assigns it, and reset sets every field back to null.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class TaskDetailActivity$$ViewInjector<T extends com.dralaza.infant.activity.TaskDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found, and the quoted field name goes into that
    // error message.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'");
    target.tvFrom = finder.castView(view, R.id.tvFrom, "field 'tvFrom'");
    view = finder.findRequiredView(source, R.id.wvContent, "field 'wvContent'");
    target.wvContent = finder.castView(view, R.id.wvContent, "field 'wvContent'");
    view = finder.findRequiredView(source, R.id.ivReaded, "field 'ivReaded'");
    // ivReaded is declared as a plain View, so it is assigned without a cast.
    target.ivReaded = view;
  }

  /**
   * Clearing the fields means the target no longer holds its views after unbinding.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvFrom = null;
    target.wvContent = null;
    target.ivReaded = null;
  }
}
