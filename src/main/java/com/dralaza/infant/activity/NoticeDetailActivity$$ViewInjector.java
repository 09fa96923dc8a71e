/*
 * Binds the detail screen's five view fields from a layout source through ButterKnife's Finder,
 * and clears them again. inject must run before the activity touches those fields, and reset
 * undoes what it set.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class NoticeDetailActivity$$ViewInjector<T extends NoticeDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id fails the whole injection, and the description string
   * names the field in that failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'");
    target.tvFrom = finder.castView(view, R.id.tvFrom, "field 'tvFrom'");
    view = finder.findRequiredView(source, R.id.wvContent, "field 'wvContent'");
    target.wvContent = finder.castView(view, R.id.wvContent, "field 'wvContent'");
    view = finder.findRequiredView(source, R.id.ivReaded, "field 'ivReaded'");
    // Stored without a cast, since this field is declared as a plain View.
    target.ivReaded = view;
  }

  /**
   * Nulls every field that inject set, so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvFrom = null;
    target.wvContent = null;
    target.ivReaded = null;
  }
}
