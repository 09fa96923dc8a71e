/*
 * Collects feedback text and a phone number and submits them to the server. The submit tap checks
 * that the text is not empty, sends text then phone, shows the server's message, and closes the
 * screen only when the reported status is success; a network error shows the shared error notice.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.protocol.MoccaApi;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @InjectView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @InjectView(R.id.etContent)
    EditText etContent;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("意见反馈");
    }

    @OnClick(R.id.tvSubmit)
    public void onSubmitClick() {
        // Nothing is sent when validation fails; checkInput has already shown why.
        if(checkInput()) {
            // The phone field is sent as typed, empty or not, since only the content is checked.
            getMoccaApi().feedBack(etContent.getText().toString(), etPhoneNumber.getText().toString(), new Response.Listener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    toast(response.msg);
                    // The message is shown either way; a failure keeps the screen open with the
                    // typed input.
                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    netError();
                }
            });
        }
    }

    /**
     * Returns false and toasts when the content is empty; no other rule is applied.
     */
    private boolean checkInput() {
        boolean isValid = true;
        if(TextUtils.isEmpty(etContent.getText().toString())){
            isValid = false;
            toast("反馈内容不能为空");
        }
        return isValid;
    }

}
