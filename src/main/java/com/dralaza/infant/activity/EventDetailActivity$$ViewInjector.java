/*
 * Binds the ten views of EventDetailActivity, from the web content and title through the times,
 * count and children grid to the apply label, and routes taps on tvApply to onApplyClick. Every
 * lookup uses findRequiredView, so the layout must hold every id. reset nulls the same ten fields;
 * the click listener stays on the view.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class EventDetailActivity$$ViewInjector<T extends com.dralaza.infant.activity.EventDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvContent, "field 'wvContent'");
    target.wvContent = finder.castView(view, R.id.wvContent, "field 'wvContent'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivReaded, "field 'ivReaded'");
    // ivReaded is stored as a plain View, the only field here set without a cast.
    target.ivReaded = view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'");
    target.tvFrom = finder.castView(view, R.id.tvFrom, "field 'tvFrom'");
    view = finder.findRequiredView(source, R.id.gvChildrens, "field 'gvChildrens'");
    target.gvChildrens = finder.castView(view, R.id.gvChildrens, "field 'gvChildrens'");
    view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tvStartTime, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    // tvApply is looked up once, and that view is used for both the field and the listener.
    view = finder.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onApplyClick'");
    target.tvApply = finder.castView(view, R.id.tvApply, "field 'tvApply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onApplyClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.wvContent = null;
    target.tvTitle = null;
    target.ivReaded = null;
    target.tvTime = null;
    target.tvFrom = null;
    target.gvChildrens = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvCount = null;
    target.tvApply = null;
  }
}
