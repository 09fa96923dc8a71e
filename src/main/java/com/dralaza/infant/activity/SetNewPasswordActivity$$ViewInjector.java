/*
 * Keeps the new password input and the ivEncrypt icon in fields. Taps on ivEncrypt go to
 * onEncryptClick and taps on btnChangePassword go to onChangePasswordClick. The button has no
 * field, so reset clears only the input and the icon.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

/**
 * Binds SetNewPasswordActivity's views and click handlers. Every id must exist in the layout,
 * because findRequiredView fails when a view is missing.
 */
public class SetNewPasswordActivity$$ViewInjector<T extends com.dralaza.infant.activity.SetNewPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etNewPassword, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.etNewPassword, "field 'etNewPassword'");
    // ivEncrypt is looked up once and serves as both the field and the click target.
    view = finder.findRequiredView(source, R.id.ivEncrypt, "field 'ivEncrypt' and method 'onEncryptClick'");
    target.ivEncrypt = finder.castView(view, R.id.ivEncrypt, "field 'ivEncrypt'");
    // Only one of several rapid taps gets through to onEncryptClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEncryptClick();
        }
      });
    // btnChangePassword gets a debounced listener but no field.
    view = finder.findRequiredView(source, R.id.btnChangePassword, "method 'onChangePasswordClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangePasswordClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.etNewPassword = null;
    target.ivEncrypt = null;
  }
}
