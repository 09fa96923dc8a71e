/*
 * Binds the AddPatriarchActivity form's four inputs and its container to fields, and wires three
 * click handlers: the grade label, the contact picker icon and the add button. Each id goes
 * through findRequiredView, which fails when the layout lacks it, and is then cast to the field's
 * type. reset nulls the five fields but leaves the listeners on the views.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class AddPatriarchActivity$$ViewInjector<T extends com.dralaza.infant.activity.AddPatriarchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tvGrade is looked up once, and that one view serves both the cast field and the click
    // listener.
    view = finder.findRequiredView(source, R.id.tvGrade, "field 'tvGrade' and method 'onGradeClick'");
    target.tvGrade = finder.castView(view, R.id.tvGrade, "field 'tvGrade'");
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap calls
    // onGradeClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGradeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.etBabyCall, "field 'etBabyCall'");
    target.etBabyCall = finder.castView(view, R.id.etBabyCall, "field 'etBabyCall'");
    view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.etPhoneNumber, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.etUserName, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    // rlContainer is kept as a plain View, so it is stored without a cast.
    target.rlContainer = view;
    // ivSelectContact only gets a listener; no field holds it, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.ivSelectContact, "method 'onSelectContactClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSelectContactClick();
        }
      });
    // tvAdd is also listener-only, and onAddClick is debounced the same way.
    view = finder.findRequiredView(source, R.id.tvAdd, "method 'onAddClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvGrade = null;
    target.etBabyCall = null;
    target.etPhoneNumber = null;
    target.etUserName = null;
    target.rlContainer = null;
  }
}
