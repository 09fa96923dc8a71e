/*
 * Fragment counterpart of BaseActivity. onCreateView inflates getViewId and binds injected views.
 * onActivityCreated stores the host activity, wires the error panel's retry, runs initViews and
 * then loadDatas, which shows the loading panel and calls onLoadDatas. Every lookup goes through
 * getView(), so the helpers only work while the fragment's view exists. Unlike the activity
 * version, there is no default back arrow, and onDataArrived leaves panel listeners alone but
 * skips work when no activity is attached.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dralaza.infant.R;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.protocol.MoccaApi;

public abstract class BaseFragment extends Fragment {

    /**
     * Null until onActivityCreated; toast relies on it being set.
     */
    protected Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        View rootView = inflater.inflate(getViewId(), container, false);
        // Binds @InjectView fields against the inflated root rather than the activity.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    protected abstract int getViewId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // The retry listener and initViews need getView(), which is available here because
        // onCreateView has already returned the root.
        initDefaultViews();
        initViews();

        loadDatas();
    }

    protected abstract void initViews();

    /**
     * Also the error panel's retry action. It shows only the loading panel when those views exist,
     * then calls onLoadDatas.
     */
    private void loadDatas() {
        View loading = getView().findViewById(R.id.llLoading);
        View loadError = getView().findViewById(R.id.llLoadError);
        View llDataEmpty = getView().findViewById(R.id.llDataEmpty);
        if (loading != null && loadError != null) {
            loading.setVisibility(View.VISIBLE);
            llDataEmpty.setVisibility(View.GONE);
            loadError.setVisibility(View.GONE);
        }

        onLoadDatas();
    }

    /**
     * Starts the fetch; the loading panel stays until onDataArrived or onDataEmpty is called.
     */
    protected abstract void onLoadDatas();

    protected final void toast(@StringRes int res) {
        toast(getString(res));
    }

    public final void toast(String text) {
        // Uses the stored host activity as the context, so this works only after
        // onActivityCreated.
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    protected final void setTopBarTitle(@StringRes int res) {
        setTopBarTitle(getString(res));
    }

    protected final void setTopBarTitle(String text) {
        TextView title = (TextView) getView().findViewById(R.id.tvTopBarTitle);
        if (title != null) {
            title.setText(text);
        }
    }

    protected final void setTopBarRightView(String label, View.OnClickListener onClickListener) {
        View llTopBarRight = getView().findViewById(R.id.llTopBarRight);
        TextView text = (TextView) getView().findViewById(R.id.tvTopBarRightText);
        if (llTopBarRight != null && text != null) {
            llTopBarRight.setVisibility(View.VISIBLE);
            llTopBarRight.setOnClickListener(onClickListener);
            text.setText(label);
        }
    }

    protected final void setTopBarLeftView(@DrawableRes int res, View.OnClickListener listener) {
        ImageView ivTopBarLeft = (ImageView) getView().findViewById(R.id.ivTopBarLeft);
        if (ivTopBarLeft != null) {
            ivTopBarLeft.setImageResource(res);
            ivTopBarLeft.setOnClickListener(listener);
        }
    }


    /**
     * 获取MoccaAPI
     */
    protected final MoccaApi getMoccaApi() {
        return MainApplication.get().getMoccaApi();
    }

    private final void initDefaultViews() {
        View loadError = getView().findViewById(R.id.llLoadError);
        if (loadError != null) {
            loadError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas();
                }
            });
        }
    }

    protected final void onDataArrived(Object obj) {
        // A response arriving after the fragment has left its activity is ignored. A null obj
        // shows the error panel; any non-null obj hides all three panels.
        if (getActivity() != null) {
            View loading = getView().findViewById(R.id.llLoading);
            View loadError = getView().findViewById(R.id.llLoadError);
            View llDataEmpty = getView().findViewById(R.id.llDataEmpty);
            if (loading != null && loadError != null) {
                if (obj == null) {
                    loading.setVisibility(View.GONE);
                    llDataEmpty.setVisibility(View.GONE);
                    loadError.setVisibility(View.VISIBLE);
                } else {
                    llDataEmpty.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    loadError.setVisibility(View.GONE);
                }
            }
        }

    }

    protected final void onDataEmpty() {
        View loading = getView().findViewById(R.id.llLoading);
        View loadError = getView().findViewById(R.id.llLoadError);
        View llDataEmpty = getView().findViewById(R.id.llDataEmpty);
        if (loading != null && loadError != null && llDataEmpty != null) {
            llDataEmpty.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            loadError.setVisibility(View.GONE);
        }
    }

    protected final void onDataEmpty(@DrawableRes int emptyIcon, String text) {
        View loading = getView().findViewById(R.id.llLoading);
        View loadError = getView().findViewById(R.id.llLoadError);
        View llDataEmpty = getView().findViewById(R.id.llDataEmpty);
        if (loading != null && loadError != null && llDataEmpty != null) {
            llDataEmpty.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            loadError.setVisibility(View.GONE);
            TextView tvEmptyIcon = (TextView) llDataEmpty.findViewById(R.id.tvEmptyIcon);
            tvEmptyIcon.setCompoundDrawablesWithIntrinsicBounds(0, emptyIcon, 0, 0);
            tvEmptyIcon.setText(text);
        }
    }

    protected final void netError() {
        toast("网络错误");
    }

}
