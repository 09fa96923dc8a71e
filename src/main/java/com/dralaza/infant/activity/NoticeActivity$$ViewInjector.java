/*
 * Binds the notices screen's list view to lvNotice, failing if the layout lacks it.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class NoticeActivity$$ViewInjector<T extends com.dralaza.infant.activity.NoticeActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvNotice, "field 'lvNotice'");
    target.lvNotice = finder.castView(view, R.id.lvNotice, "field 'lvNotice'");
  }

  /**
   * Reverses inject, so the activity no longer references the view.
   */
  @Override public void reset(T target) {
    target.lvNotice = null;
  }
}
