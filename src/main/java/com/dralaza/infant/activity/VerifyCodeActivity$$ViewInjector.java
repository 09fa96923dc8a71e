/*
 * Keeps the phone number input, the verify code input and the tvGetVerifyCode label in fields.
 * Taps on tvGetVerifyCode go to onGetVerifyCodeClick and taps on tvNext go to onSubmitClick.
 * tvNext is not kept in a field, so reset clears only the other three.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

/**
 * Binds VerifyCodeActivity's views and click handlers. Every id must exist in the layout, because
 * findRequiredView fails when a view is missing.
 */
public class VerifyCodeActivity$$ViewInjector<T extends com.dralaza.infant.activity.VerifyCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.etPhoneNumber, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.etVerifyCode, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.etVerifyCode, "field 'etVerifyCode'");
    // One lookup of tvGetVerifyCode feeds both the cast field and its listener.
    view = finder.findRequiredView(source, R.id.tvGetVerifyCode, "field 'tvGetVerifyCode' and method 'onGetVerifyCodeClick'");
    target.tvGetVerifyCode = finder.castView(view, R.id.tvGetVerifyCode, "field 'tvGetVerifyCode'");
    // Rapid repeat taps reach onGetVerifyCodeClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGetVerifyCodeClick();
        }
      });
    // The tvNext view calls the handler named onSubmitClick; it gets a listener only.
    view = finder.findRequiredView(source, R.id.tvNext, "method 'onSubmitClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClick();
        }
      });
  }

  /**
   * Only field references are dropped; the listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.etPhoneNumber = null;
    target.etVerifyCode = null;
    target.tvGetVerifyCode = null;
  }
}
