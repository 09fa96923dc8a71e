/*
 * Binds SettingActivity's tvVersion and ivAudio fields and routes clicks on ivAudio and four text
 * rows to the matching handler methods. inject looks up each view by id from source and casts it
 * into the target field where one exists. Each handler is wrapped in a DebouncingOnClickListener,
 * so rapid repeat taps call it once, and reset clears only the two fields.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SettingActivity$$ViewInjector<T extends com.dralaza.infant.activity.SettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // or method in the error.
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    // One lookup serves both the ivAudio field and its onAudioClick listener.
    view = finder.findRequiredView(source, R.id.ivAudio, "field 'ivAudio' and method 'onAudioClick'");
    target.ivAudio = finder.castView(view, R.id.ivAudio, "field 'ivAudio'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAudioClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvChanePasswod, "method 'onChangePassword'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangePassword();
        }
      });
    view = finder.findRequiredView(source, R.id.tvAboutUs, "method 'onAboutUsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAboutUsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvFeedBack, "method 'onFeedBackClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFeedBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvExit, "method 'onExitClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onExitClick();
        }
      });
  }

  /**
   * The click listeners set in inject stay on their views; only the field references are dropped.
   */
  @Override public void reset(T target) {
    target.tvVersion = null;
    target.ivAudio = null;
  }
}
