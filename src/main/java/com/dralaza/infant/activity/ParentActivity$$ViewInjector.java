/*
 * Connects ParentActivity's layout to its fields and click methods. inject looks up each id in
 * source through the Finder, casts the view where the field type is narrower than View, and stores
 * it on target. Five views also get a click listener that calls a method on target. reset clears
 * the same fields that inject set. inject must run once the views exist in source.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class ParentActivity$$ViewInjector<T extends com.dralaza.infant.activity.ParentActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with an error that quotes the description string when the id is
     * absent, so a layout missing any of these ids stops injection at that view.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a listener, so the view is looked up
        // only once.
        View view;
        target.rlContainer = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
        view = finder.findRequiredView(source, R.id.ivParentLogo, "field 'ivParentLogo' and method 'onParentLogoClick'");
        target.ivParentLogo = finder.castView(view, R.id.ivParentLogo, "field 'ivParentLogo'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap does not open two popups or start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onParentLogoClick();
            }
        });
        // No listener here, so lookup and cast are folded into one statement.
        target.ivVip = finder.castView(finder.findRequiredView(source, R.id.ivVip, "field 'ivVip'"), R.id.ivVip, "field 'ivVip'");
        view = finder.findRequiredView(source, R.id.tvGradeName, "field 'tvGradeName' and method 'onGradeNameChange'");
        target.tvGradeName = finder.castView(view, R.id.tvGradeName, "field 'tvGradeName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onGradeNameChange();
            }
        });
        target.tvParentName = finder.castView(finder.findRequiredView(source, R.id.tvParentName, "field 'tvParentName'"), R.id.tvParentName, "field 'tvParentName'");
        target.tvGradeName2 = finder.castView(finder.findRequiredView(source, R.id.tvGradeName2, "field 'tvGradeName2'"), R.id.tvGradeName2, "field 'tvGradeName2'");
        target.tvPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'"), R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
        target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
        target.tvParentNameLabel = finder.castView(finder.findRequiredView(source, R.id.tvParentNameLabel, "field 'tvParentNameLabel'"), R.id.tvParentNameLabel, "field 'tvParentNameLabel'");
        target.tvGradeNameLabel = finder.castView(finder.findRequiredView(source, R.id.tvGradeNameLabel, "field 'tvGradeNameLabel'"), R.id.tvGradeNameLabel, "field 'tvGradeNameLabel'");
        target.tvPhoneNumberLabel = finder.castView(finder.findRequiredView(source, R.id.tvPhoneNumberLabel, "field 'tvPhoneNumberLabel'"), R.id.tvPhoneNumberLabel, "field 'tvPhoneNumberLabel'");
        // The field is a plain View, so no castView step is needed.
        target.llBottom = finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
        target.tvAddLabel = finder.castView(finder.findRequiredView(source, R.id.tvAddLabel, "field 'tvAddLabel'"), R.id.tvAddLabel, "field 'tvAddLabel'");
        view = finder.findRequiredView(source, R.id.rlNickName, "field 'rlNickName' and method 'onNickNameChange'");
        // Plain View field assigned directly; the same reference then receives the listener.
        target.rlNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onNickNameChange();
            }
        });
        view = finder.findRequiredView(source, R.id.rlGrade, "field 'rlGrade' and method 'onGradeClick'");
        target.rlGrade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onGradeClick();
            }
        });
        // tvCall has a click method but no field, so only the listener is attached.
        view = finder.findRequiredView(source, R.id.tvCall, "method 'onTvCallClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onTvCallClick();
            }
        });
    }

    /**
     * Nulls all fifteen fields set by inject. Listeners stay attached to the views, and tvCall is
     * untouched because it was never stored.
     */
    @Override public void reset(T target) {
        target.rlContainer = null;
        target.ivParentLogo = null;
        target.ivVip = null;
        target.tvGradeName = null;
        target.tvParentName = null;
        target.tvGradeName2 = null;
        target.tvPhoneNumber = null;
        target.tvTime = null;
        target.tvParentNameLabel = null;
        target.tvGradeNameLabel = null;
        target.tvPhoneNumberLabel = null;
        target.llBottom = null;
        target.tvAddLabel = null;
        target.rlNickName = null;
        target.rlGrade = null;
    }
}
