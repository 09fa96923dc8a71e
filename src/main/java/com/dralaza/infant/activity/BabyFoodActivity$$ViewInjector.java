/*
 * Binds the same two ids as the course screen, lvBobyCourse and llBottom, to BabyFoodActivity's
 * fields of those names. A layout missing either id makes inject fail, and reset sets both fields
 * back to null.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class BabyFoodActivity$$ViewInjector<T extends com.dralaza.infant.activity.BabyFoodActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvBobyCourse, "field 'lvBobyCourse'");
    target.lvBobyCourse = finder.castView(view, R.id.lvBobyCourse, "field 'lvBobyCourse'");
    view = finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.llBottom, "field 'llBottom'");
  }

  @Override public void reset(T target) {
    target.lvBobyCourse = null;
    target.llBottom = null;
  }
}
