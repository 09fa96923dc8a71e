/*
 * Binds ChangeNickNameActivity's etUserName field to its view and casts it to the field's type.
 * inject fails if the id is absent, and reset nulls the field.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class ChangeNickNameActivity$$ViewInjector<T extends com.dralaza.infant.activity.ChangeNickNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.etUserName, "field 'etUserName'");
  }

  @Override public void reset(T target) {
    target.etUserName = null;
  }
}
