/*
 * Binds SchoolNewsActivity's list to lvSchoolNews and casts it to the field's type. inject fails
 * when the layout lacks that id, and reset clears the field again.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SchoolNewsActivity$$ViewInjector<T extends com.dralaza.infant.activity.SchoolNewsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvSchoolNews, "field 'lvSchoolNews'");
    target.lvSchoolNews = finder.castView(view, R.id.lvSchoolNews, "field 'lvSchoolNews'");
  }

  @Override public void reset(T target) {
    target.lvSchoolNews = null;
  }
}
