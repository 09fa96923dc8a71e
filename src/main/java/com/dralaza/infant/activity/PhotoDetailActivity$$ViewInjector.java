/*
 * Binds the ViewPager with id vpPhoto into PhotoDetailActivity's vpPhoto field on inject, failing
 * through the finder if the layout lacks that view, and clears the field on reset.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class PhotoDetailActivity$$ViewInjector<T extends PhotoDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpPhoto, "field 'vpPhoto'");
    target.vpPhoto = finder.castView(view, R.id.vpPhoto, "field 'vpPhoto'");
  }

  @Override public void reset(T target) {
    target.vpPhoto = null;
  }
}
