/*
 * Binds SignInActivity's view fields to views looked up by id, and clears them again. inject finds
 * each required view through the Finder and casts it where the field type is narrower than View,
 * which applies to the LinearLayout and the ViewPager. reset sets the same seven fields back to
 * null.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SignInActivity$$ViewInjector<T extends SignInActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when the id is absent from source, and the description string names
     * the field in that error.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.llLabel, "field 'llLabel'");
        target.llLabel = view;
        view = finder.findRequiredView(source, R.id.llRecord, "field 'llRecord'");
        target.llRecord = view;
        view = finder.findRequiredView(source, R.id.llSignRecord, "field 'llSignRecord'");
        target.llSignRecord = finder.castView(view, R.id.llSignRecord, "field 'llSignRecord'");
        view = finder.findRequiredView(source, R.id.llWeek, "field 'llWeek'");
        target.llWeek = view;
        view = finder.findRequiredView(source, R.id.vpCalendar, "field 'vpCalendar'");
        target.vpCalendar = finder.castView(view, R.id.vpCalendar, "field 'vpCalendar'");
        view = finder.findRequiredView(source, R.id.tvNoSign, "field 'tvNoSign'");
        target.tvNoSign = view;
        view = finder.findRequiredView(source, R.id.ssSignRecord, "field 'ssSignRecord'");
        target.ssSignRecord = view;
    }

    /**
     * Nulls every field that inject assigned, so the activity's view references are unusable until
     * inject runs again.
     */
    @Override public void reset(T target) {
        target.llLabel = null;
        target.llRecord = null;
        target.llSignRecord = null;
        target.llWeek = null;
        target.vpCalendar = null;
        target.tvNoSign = null;
        target.ssSignRecord = null;
    }
}
