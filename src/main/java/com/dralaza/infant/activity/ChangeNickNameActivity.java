/*
 * Edits a family member's name or form of address: the mode comes from a Type ordinal passed in
 * the intent. Save validates the text is non-empty and sends updateFamily with the input in the
 * field matching the mode. On success it broadcasts, returns the mode and new text to the caller
 * with RESULT_OK, and finishes.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.protocol.MoccaApi;

//修改昵称
public class ChangeNickNameActivity extends BaseActivity {
    @InjectView(R.id.etUserName)
    EditText etUserName;
    /**
     * Ordinal of Type as read from the intent.
     */
    int type;

    /**
     * Type travels as its ordinal, and the result comes back under REQUEST_CHANGENAME.
     */
    public static void start(Activity activity, String memberId, Type type, String originName) {
        Intent intent = new Intent(activity, ChangeNickNameActivity.class);
        intent.putExtra("key_id", memberId);
        intent.putExtra("key_type", type.ordinal());
        intent.putExtra("key_name", originName);
        activity.startActivityForResult(intent, REQUEST_CHANGENAME);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_changenickname;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra defaults to 0, which is NAME's ordinal.
        type = getIntent().getIntExtra("key_type", 0);
        if (type == Type.NAME.ordinal()) {
            setTopBarTitle("修改姓名");
            etUserName.setHint("请输入姓名");
        } else if (type == Type.CALL.ordinal()) {
            etUserName.setHint("请输入称呼");
            setTopBarTitle("修改称呼");
        }
        etUserName.setText(getIntent().getStringExtra("key_name"));
        setTopBarRightView("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    String inputName = etUserName.getText().toString();
                    // Only the argument matching the current mode carries the input; the other
                    // string arguments are empty and the int is -1.
                    getMoccaApi().updateFamily(getIntent().getStringExtra("key_id"), "", type==Type.CALL.ordinal()?inputName:"",type==Type.NAME.ordinal()?inputName:"", "", -1, new Response.Listener<BaseEntity>() {
                        @Override
                        public void onResponse(BaseEntity response) {
                            // The server message is shown whatever the status.
                            toast(response.msg);
                            if (response.status == MoccaApi.RESULT_SUCCESS) {
                                // The broadcast is sent before the result is set and the activity
                                // finishes.
                                sendBroadcast(new Intent("action_receive_push"));
                                Intent intent = new Intent();
                                // Returns the mode as its int ordinal, not as the enum.
                                intent.putExtra("key_type", type);
                                intent.putExtra("key_name", etUserName.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                }
            }
        });
    }

    private boolean checkInput() {
        boolean result = true;
        // TextUtils.isEmpty checks only length, so input made only of spaces passes.
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            result = false;
            toast("昵称不能为空");
        }
        return result;
    }

    /**
     * Only the ordinals (NAME 0, CALL 1) cross the intent, so reordering the constants changes how
     * existing callers are read.
     */
    public enum Type {
        NAME, CALL
    }
}
