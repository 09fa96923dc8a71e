/*
 * Binds TrackRecordActivity's views by id. Each required view is found in the source, cast where
 * the field has a narrower type, and assigned to the target. The send button gets a debounced
 * click listener that calls onSendClick. reset sets the four view fields back to null so the
 * activity stops holding those views.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class TrackRecordActivity$$ViewInjector<T extends TrackRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    target.rlContainer = view;
    view = finder.findRequiredView(source, R.id.llReplyContent, "field 'llReplyContent'");
    target.llReplyContent = view;
    view = finder.findRequiredView(source, R.id.etReplyContent, "field 'etReplyContent'");
    target.etReplyContent = finder.castView(view, R.id.etReplyContent, "field 'etReplyContent'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // tvSend is looked up as required, so a layout without it fails here during injection rather
    // than later when the button is clicked.
    view = finder.findRequiredView(source, R.id.tvSend, "method 'onSendClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.rlContainer = null;
    target.llReplyContent = null;
    target.etReplyContent = null;
    target.viewPager = null;
  }
}
