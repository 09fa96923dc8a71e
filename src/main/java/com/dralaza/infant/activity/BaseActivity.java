/*
 * Base for the app's screens. onCreate removes the title bar, runs initConfig and inflates the
 * layout from getContentViewId. The overridden setContentView then binds injected views, wires the
 * default retry and back views, calls initViews and initEvents, and starts a load. Three panels
 * looked up by id (loading, error, empty) track that load: loadDatas shows loading and calls
 * onLoadDatas, and the subclass later reports through onDataArrived or onDataEmpty. The top-bar,
 * toast, keyboard and window-alpha helpers look up fixed ids and do nothing when the layout lacks
 * those views.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dralaza.infant.R;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.protocol.MoccaApi;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Request codes for startActivityForResult. All nine values are distinct, so onActivityResult
     * can tell which screen returned.
     */
    public static final int REQUEST_START_CAMERA = 1005;
    public static final int REQUEST_CROP_IMAGE = 1006;
    public static final int REQUEST_DELETE_PHOTO = 1010;
    public static final int REQUEST_EXIT = 1003;
    public static final int REQUEST_SELECT_PHOTO = 1004;
    public static final int REQUEST_SELECT_PHOTOS = 1008;
    public static final int REQUEST_PUBLICH_RECORD = 1011;
    public static final int REQUEST_SELECT_LOCATION = 1009;
    public static final int REQUEST_CHANGENAME = 1007;


    /**
     * Set to this in onCreate before initConfig runs, so every later hook and callback can use it
     * as a Context.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any content is set, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = this;
        initConfig();

        // A zero id skips inflation here; a subclass that calls setContentView itself still gets
        // the whole init chain, because that call reaches this override.
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection must follow inflation and precede initDefaultViews and initViews, so that
        // @InjectView fields are already bound when those hooks read them.
        ButterKnife.inject(this);
        initDefaultViews();
        initViews();
        initEvents();

        // Runs last, so onLoadDatas starts with views and events fully set up.
        loadDatas();
    }

    /**
     * Layout resource to inflate in onCreate; return 0 to set the content yourself.
     */
    protected abstract int getContentViewId();

    /**
     * Hook that runs after the window feature is set but before the layout is inflated.
     */
    protected void initConfig() {

    }

    /**
     * Also used as the retry action of the error panel. When the loading and error views exist, it
     * shows only the loading panel. It then always calls onLoadDatas.
     */
    private void loadDatas() {
        View loading = findViewById(R.id.llLoading);
        View loadError = findViewById(R.id.llLoadError);
        View llDataEmpty = findViewById(R.id.llDataEmpty);
        if (loading != null && loadError != null) {
            loading.setVisibility(View.VISIBLE);
            llDataEmpty.setVisibility(View.GONE);
            loadError.setVisibility(View.GONE);
        }

        onLoadDatas();
    }

    /**
     * The loading panel stays visible until onDataArrived or onDataEmpty changes it.
     */
    protected void onLoadDatas() {

    }

    protected final void setTopBarTitle(@StringRes int res) {
        setTopBarTitle(getString(res));
    }

    protected final void setTopBarTitle(String text) {
        TextView title = (TextView) findViewById(R.id.tvTopBarTitle);
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * The click listener goes on the whole right container, not only on the label.
     */
    protected final void setTopBarRightView(String label, View.OnClickListener onClickListener) {
        View llTopBarRight = findViewById(R.id.llTopBarRight);
        TextView text = (TextView) findViewById(R.id.tvTopBarRightText);
        if (llTopBarRight != null && text != null) {
            llTopBarRight.setVisibility(View.VISIBLE);
            llTopBarRight.setOnClickListener(onClickListener);
            text.setText(label);
        }
    }

    /**
     * Shares llTopBarRight with setTopBarRightView, so whichever of the two is called last owns
     * the container's click listener.
     */
    protected final void setTopBarRightImageView(@DrawableRes int res, View.OnClickListener onClickListener) {
        View llTopBarRight = findViewById(R.id.llTopBarRight);
        ImageView icon = (ImageView) findViewById(R.id.ivTopBarRight);
        if (llTopBarRight != null && icon != null) {
            llTopBarRight.setVisibility(View.VISIBLE);
            llTopBarRight.setOnClickListener(onClickListener);
            icon.setImageResource(res);
        }
    }


    protected final void setTopBarLeftView(@DrawableRes int res, View.OnClickListener listener) {
        ImageView ivTopBarLeft = (ImageView) findViewById(R.id.ivTopBarLeft);
        if (ivTopBarLeft != null) {
            ivTopBarLeft.setImageResource(res);
            ivTopBarLeft.setOnClickListener(listener);
        }
    }

    /**
     * Only hides the icon; the listener set by setTopBarLeftView stays attached.
     */
    protected final void hideTopBarLeftView() {
        ImageView ivTopBarLeft = (ImageView) findViewById(R.id.ivTopBarLeft);
        if (ivTopBarLeft != null) {
            ivTopBarLeft.setVisibility(View.GONE);
        }
    }

    /**
     * 获取MoccaAPI
     */
    protected final MoccaApi getMoccaApi() {
        return MainApplication.get().getMoccaApi();
    }

    /**
     * Runs on every setContentView. A click on the error panel reloads, and a back arrow that
     * finishes the activity is installed by default. A subclass can replace or hide the arrow in
     * initViews, which runs afterwards.
     */
    private final void initDefaultViews() {
        View loadError = findViewById(R.id.llLoadError);
        if (loadError != null) {
            loadError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas();
                }
            });
        }
        setTopBarLeftView(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 控件的初始化放在这个方法里面做
     */
    protected void initViews() {
        View loading = findViewById(R.id.llLoading);
        View loadError = findViewById(R.id.llLoadError);
        View llDataEmpty = findViewById(R.id.llDataEmpty);
        if (loading != null && loadError != null && llDataEmpty != null) {
            llDataEmpty.setOnClickListener(null);
            loading.setOnClickListener(null);
        }
    }

    /**
     * 事件逻辑在这个方法里面做
     */
    protected void initEvents() {

    }

    protected final void toast(@StringRes int res) {
        toast(getString(res));
    }

    public final void toast(String text) {
        Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden on both resume and pause, so it never carries over between
        // screens.
        hideInputSoft();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInputSoft();
    }

    public final void hideInputSoft() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public final void showInputSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(getWindow().getDecorView().getWindowToken(), 0);
    }

    public final void showInputSoft(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Requests the keyboard for the given field, with no flags.
        imm.showSoftInput(editText, 0);
    }

    /**
     * A null obj means failure and shows the error panel. Any non-null obj hides all three panels,
     * including the empty one, so an empty result needs onDataEmpty instead. The click listeners
     * of the loading and empty panels are then cleared; the error panel keeps its retry.
     */
    protected final void onDataArrived(Object obj) {
        View loading = findViewById(R.id.llLoading);
        View loadError = findViewById(R.id.llLoadError);
        View llDataEmpty = findViewById(R.id.llDataEmpty);
        if (loading != null && loadError != null) {
            if (obj == null) {
                loading.setVisibility(View.GONE);
                llDataEmpty.setVisibility(View.GONE);
                loadError.setVisibility(View.VISIBLE);
            } else {
                loading.setVisibility(View.GONE);
                loadError.setVisibility(View.GONE);
                llDataEmpty.setVisibility(View.GONE);
            }
            loading.setOnClickListener(null);
            llDataEmpty.setOnClickListener(null);
        }
    }

    /**
     * Shows the empty panel with whatever icon and text its layout already holds.
     */
    protected final void onDataEmpty() {
        View loading = findViewById(R.id.llLoading);
        View loadError = findViewById(R.id.llLoadError);
        View llDataEmpty = findViewById(R.id.llDataEmpty);
        if (loading != null && loadError != null && llDataEmpty != null) {
            llDataEmpty.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            loadError.setVisibility(View.GONE);
        }
    }

    protected final void onDataEmpty(@DrawableRes int emptyIcon, String text) {
        View loading = findViewById(R.id.llLoading);
        View loadError = findViewById(R.id.llLoadError);
        View llDataEmpty = findViewById(R.id.llDataEmpty);
        if (loading != null && loadError != null && llDataEmpty != null) {
            llDataEmpty.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            loadError.setVisibility(View.GONE);
            // The icon is set as the text's top drawable at its intrinsic size; passing 0 for
            // emptyIcon leaves no drawable.
            TextView tvEmptyIcon = (TextView) llDataEmpty.findViewById(R.id.tvEmptyIcon);
            tvEmptyIcon.setCompoundDrawablesWithIntrinsicBounds(0, emptyIcon, 0, 0);
            tvEmptyIcon.setText(text);
        }
    }

    protected final void netError() {
        // Shows one fixed network-error toast.
        toast("网络错误");
    }

    /**
     * 设置屏幕透明度
     * 0.0-1.0
     */
    protected final void setBackgroundAlpha(float alpha) {
        // Alpha applies to the whole window: for example, 0.5f dims it to half and 1.0f restores
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

}
