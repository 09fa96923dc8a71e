package com.dralaza.infant.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;
import com.dralaza.infant.view.CircleMenuLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout. The text names the field or
    // method for that error.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.llPoint, "field 'llPoint'");
    target.llPoint = finder.castView(view, R.id.llPoint, "field 'llPoint'");
    view = finder.findRequiredView(source, R.id.llName, "field 'llName' and method 'onNameClick'");
    target.llName = view;
    // DebouncingOnClickListener drops a click that lands right after another, so a double tap does
    // not open two popups or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ivMessage, "field 'ivMessage' and method 'onMessageClick'");
    target.ivMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onMessageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vMask, "field 'vMask'");
    target.vMask = view;
    view = finder.findRequiredView(source, R.id.vChangeChildInfoMask, "field 'vChangeChildInfoMask'");
    target.vChangeChildInfoMask = view;
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = view;
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    target.rlContainer = view;
    view = finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = finder.castView(view, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.id_menulayout, "field 'circleMenuLayout'");
    target.circleMenuLayout = finder.castView(view, R.id.id_menulayout, "field 'circleMenuLayout'");
    view = finder.findRequiredView(source, R.id.ivChildrenLogo, "field 'ivChildrenLogo'");
    target.ivChildrenLogo = finder.castView(view, R.id.ivChildrenLogo, "field 'ivChildrenLogo'");
    view = finder.findRequiredView(source, R.id.llNoBaby, "field 'llNoBaby'");
    target.llNoBaby = view;
    view = finder.findRequiredView(source, R.id.tvChildrenName, "field 'tvChildrenName'");
    target.tvChildrenName = finder.castView(view, R.id.tvChildrenName, "field 'tvChildrenName'");
    view = finder.findRequiredView(source, R.id.tvChildrenAge, "field 'tvChildrenAge'");
    target.tvChildrenAge = finder.castView(view, R.id.tvChildrenAge, "field 'tvChildrenAge'");
    // The arrow is both a field and a click target, so it is cast and then given a listener that
    // calls onSwitchArrowClick.
    view = finder.findRequiredView(source, R.id.ivSwitchArrow, "field 'ivSwitchArrow' and method 'onSwitchArrowClick'");
    target.ivSwitchArrow = finder.castView(view, R.id.ivSwitchArrow, "field 'ivSwitchArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onSwitchArrowClick();
      }
    });
    // These two ids bind only click methods, so no field is assigned and reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.id_circle_menu_item_center, "method 'onChangeChildDataClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onChangeChildDataClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ivSetting, "method 'onSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onSettingClick();
      }
    });
  }

  /**
   * Only field references are cleared; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.viewPager = null;
    target.llPoint = null;
    target.llName = null;
    target.ivMessage = null;
    target.vMask = null;
    target.vChangeChildInfoMask = null;
    target.topBar = null;
    target.rlContainer = null;
    target.pullToRefreshScrollView = null;
    target.circleMenuLayout = null;
    target.ivChildrenLogo = null;
    target.llNoBaby = null;
    target.tvChildrenName = null;
    target.tvChildrenAge = null;
    target.ivSwitchArrow = null;
  }
}
