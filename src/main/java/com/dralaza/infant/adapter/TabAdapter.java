/*
 * Supplies a two-page pager for the home screen, where each page is a grid of TabType shortcuts.
 * instantiateItem inflates a page, fills its grid with the TabType constants whose page field
 * equals the pager position, and sizes each cell from the pager height. It then wires item clicks
 * to start the matching activity. The inflated view itself is the page key, which isViewFromObject
 * checks by identity.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dralaza.infant.R;
import com.dralaza.infant.activity.BabyCourseActivity;
import com.dralaza.infant.activity.BabyFoodActivity;
import com.dralaza.infant.activity.BabyVideoListActivity;
import com.dralaza.infant.activity.NoticeActivity;
import com.dralaza.infant.activity.SchoolDetaiActivity;
import com.dralaza.infant.activity.SchoolNewsActivity;
import com.dralaza.infant.activity.SignInActivity;
import com.dralaza.infant.activity.TaskListActivity;
import com.dralaza.infant.activity.TrackRecordActivity;
import com.dralaza.infant.entity.TabType;
import com.dralaza.infant.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends PagerAdapter {
    Activity context;
    /**
     * Used only to size grid cells, which are given half of this height.
     */
    int viewPagerHeight;

    public TabAdapter(Activity context, int viewPagerHeight) {
        this.context = context;
        this.viewPagerHeight = viewPagerHeight;
    }

    @Override
    public int getCount() {
        // Pages are fixed at positions 0 and 1, so a TabType whose page field is anything else
        // never appears.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = View.inflate(context, R.layout.viewpager_home_tabs, null);
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.gvHomeTabs);

        // Each cell gets half the pager height, for example 400 gives 200 per cell.
        gridView.setAdapter(new TabsAdapter(context, getTabInfos(position), R.layout.listview_item_hometabs, viewPagerHeight / 2));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inner position is the grid cell index, not the pager page; it shadows the
                // outer parameter.
                TabType value = (TabType) parent.getAdapter().getItem(position);
                // Matching is by enum identity; a TabType with no branch here does nothing when
                // clicked.
                if (value == TabType.BAOBAOKECHENG) {
                    BabyCourseActivity.start(context);
                } else if (value == TabType.BAOBAOSHIPU) {
                    BabyFoodActivity.start(context);
                } else if (value == TabType.TONGZHIHUODONG) {
                    NoticeActivity.start(context);
                } else if (value == TabType.XIAOYUANXINWEN) {
                    SchoolNewsActivity.start(context);
                } else if (value == TabType.XUEXIAOJIANJIE) {
                    SchoolDetaiActivity.start(context);
                } else if (value == TabType.BAOBAOSHIPIN) {
                    BabyVideoListActivity.start(context);
                } else if (value == TabType.QINZIZUOYE) {
                    TaskListActivity.start(context);
                } else if (value == TabType.MEIRIQIANDAO) {
                    SignInActivity.start(context);
                } else if (value == TabType.CHENGZHANGDANGAN) {
                    TrackRecordActivity.start(context);
                }
            }
        });

        // The view must be added to the container before it is returned, or the pager has nothing
        // to display for this page.
        container.addView(view);
        return view;
    }

    /**
     * Keeps the declaration order of TabType.values(), so that order sets the grid order; a page
     * with no matching constants gives an empty list.
     */
    private List<TabType> getTabInfos(int position) {
        List<TabType> list = new ArrayList<TabType>();
        for (TabType info : TabType.values()) {
            if (info.page == position) {
                list.add(info);
            }
        }
        return list;
    }
}
