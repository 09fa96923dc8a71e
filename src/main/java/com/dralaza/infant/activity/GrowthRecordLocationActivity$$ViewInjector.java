/*
 * Binds the location screen's search box and result list to the activity's fields, failing if
 * either view is missing from the layout.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class GrowthRecordLocationActivity$$ViewInjector<T extends com.dralaza.infant.activity.GrowthRecordLocationActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etLocation, "field 'etLocation'");
    target.etLocation = finder.castView(view, R.id.etLocation, "field 'etLocation'");
    view = finder.findRequiredView(source, R.id.lvLocation, "field 'lvLocation'");
    target.lvLocation = finder.castView(view, R.id.lvLocation, "field 'lvLocation'");
  }

  /**
   * Nulls the same two fields that inject filled, so the activity no longer holds these views.
   */
  @Override public void reset(T target) {
    target.etLocation = null;
    target.lvLocation = null;
  }
}
