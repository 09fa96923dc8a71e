/*
 * Shows the school profile. onLoadDatas loads a server page for the current user into the web view
 * and, separately, asks the API for the school's phone number. An empty number hides the call
 * button, and a non-empty one shows the button and is stored in telphone, which onCallClick dials.
 * A failed profile request is ignored, so the button keeps its layout state and telphone stays
 * null.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.SchoolDetailInfos;
import com.dralaza.infant.protocol.MoccaApiImpl;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.UserManager;

public class SchoolDetaiActivity extends BaseActivity {


    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.tvCall)
    View tvCall;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SchoolDetaiActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activitiy_schooldetail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("校园简介");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page address is the API host plus a path ending in the logged-in user's id; with
        // caching off, each visit fetches the page again.
        webView.loadUrl(MoccaApiImpl.host() + "s=/Admin/SchoolProfile/schoolProfile/seuid/" + UserManager.get().getUserInfo().id);

        getMoccaApi().schoolProfile(new Response.Listener<SchoolDetailInfos>() {

            @Override
            public void onResponse(SchoolDetailInfos response) {

                // TextUtils.isEmpty treats null as empty, so a missing number also hides the
                // button.
                if (TextUtils.isEmpty(response.result.telphone)) {
                    tvCall.setVisibility(View.GONE);
                } else {
                    tvCall.setVisibility(View.VISIBLE);
                    telphone = response.result.telphone;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }

    /**
     * Set only by a successful profile response that carries a non-empty number.
     */
    String telphone;

    @OnClick(R.id.tvCall)
    public void onCallClick() {

        // Makes taps do nothing before the profile response arrives or when it failed.
        if (!TextUtils.isEmpty(telphone)) {
            CommonHelper.callPhone(mActivity, telphone);
        }

    }

}
