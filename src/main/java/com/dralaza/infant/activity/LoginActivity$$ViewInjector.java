/*
 * Keeps three views in fields, etUserName, etPassword and ivLoginBg, and routes taps on btnLogin,
 * btnForgetPassword and btnRegister to their handlers.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

/**
 * Binds LoginActivity's views and click handlers. Every id must exist in the layout, because
 * findRequiredView fails when a view is missing.
 */
public class LoginActivity$$ViewInjector<T extends com.dralaza.infant.activity.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.etUserName, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.ivLoginBg, "field 'ivLoginBg'");
    target.ivLoginBg = finder.castView(view, R.id.ivLoginBg, "field 'ivLoginBg'");
    view = finder.findRequiredView(source, R.id.btnLogin, "method 'onLoginClick'");
    // Each DebouncingOnClickListener filters rapid repeat taps, so a double tap on login calls
    // onLoginClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLoginClick();
        }
      });
    // This button only gets a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.btnForgetPassword, "method 'onForgetPasswordClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onForgetPasswordClick();
        }
      });
    // The register button is listener-only as well.
    view = finder.findRequiredView(source, R.id.btnRegister, "method 'onRegisterClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRegisterClick();
        }
      });
  }

  /**
   * Only the three fields are nulled; the listeners set in inject stay attached to the buttons.
   */
  @Override public void reset(T target) {
    target.etUserName = null;
    target.etPassword = null;
    target.ivLoginBg = null;
  }
}
