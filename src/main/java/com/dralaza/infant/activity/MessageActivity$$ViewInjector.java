/*
 * Binds MessageActivity's list to lvMessage. inject fails if the layout has no R.id.lvMessage, and
 * reset sets lvMessage back to null.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class MessageActivity$$ViewInjector<T extends com.dralaza.infant.activity.MessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvMessage, "field 'lvMessage'");
    target.lvMessage = finder.castView(view, R.id.lvMessage, "field 'lvMessage'");
  }

  @Override public void reset(T target) {
    target.lvMessage = null;
  }
}
