/*
 * Binds TaskListActivity's lvTask field to the required list view, and reset clears it.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class TaskListActivity$$ViewInjector<T extends com.dralaza.infant.activity.TaskListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvTask, "field 'lvTask'");
    target.lvTask = finder.castView(view, R.id.lvTask, "field 'lvTask'");
  }

  /**
   * Nulling the field drops the list reference after unbinding.
   */
  @Override public void reset(T target) {
    target.lvTask = null;
  }
}
