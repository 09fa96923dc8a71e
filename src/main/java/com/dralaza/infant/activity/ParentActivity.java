/*
 * Shows one family member's profile and lets the user edit it: avatar, name, what the baby calls
 * them, relationship and phone. The member is chosen by the key_id extra. initConfig reads it,
 * initViews adjusts the labels and the bottom bar, and onLoadDatas fetches the detail into info.
 * onLoadDatas also fills the views and decides which edit controls stay enabled and whether a
 * leave or remove menu appears. Name and call changes go through ChangeNickNameActivity and return
 * in onActivityResult; relationship uses a grid popup; the avatar goes through gallery, or camera
 * then crop, then upload. Server-side changes are followed by an action_receive_push broadcast.
 */
package com.dralaza.infant.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.GradeAdapter;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.entity.Grade;
import com.dralaza.infant.entity.ParentDetailInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;
import com.dralaza.infant.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ParentActivity extends BaseActivity {
  /**
   * Id of the member being shown; every MoccaApi call here is made for this id.
   */
  String parentId;
  @InjectView(R.id.rlContainer)
  View rlContainer;

  @InjectView(R.id.ivParentLogo)
  ImageView ivParentLogo;
  @InjectView(R.id.ivVip)
  ImageView ivVip;

  @InjectView(R.id.tvGradeName)
  TextView tvGradeName;
  @InjectView(R.id.tvParentName)
  TextView tvParentName;
  @InjectView(R.id.tvGradeName2)
  TextView tvGradeName2;
  @InjectView(R.id.tvPhoneNumber)
  TextView tvPhoneNumber;
  @InjectView(R.id.tvTime)
  TextView tvTime;

  @InjectView(R.id.tvParentNameLabel)
  TextView tvParentNameLabel;
  @InjectView(R.id.tvGradeNameLabel)
  TextView tvGradeNameLabel;
  @InjectView(R.id.tvPhoneNumberLabel)
  TextView tvPhoneNumberLabel;

  @InjectView(R.id.llBottom)
  View llBottom;
  @InjectView(R.id.tvAddLabel)
  TextView tvAddLabel;

  @InjectView(R.id.rlNickName)
  View rlNickName;
  @InjectView(R.id.rlGrade)
  View rlGrade;

  /**
   * Null until selectFamilyDetail succeeds. onNickNameChange, onGradeNameChange, onTvCallClick and
   * the REQUEST_CHANGENAME result all read it, so those paths assume the load has finished.
   */
  ParentDetailInfos.ParentDetailInfo info;

  /**
   * FLAG_ACTIVITY_NEW_TASK lets callers start this from a Context that is not an Activity. The
   * key_id extra is read in both initConfig and onLoadDatas.
   */
  public static void start(Context context, String id) {
    Intent intent = new Intent(context, ParentActivity.class);
    intent.putExtra("key_id", id);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_parent;
  }

  @Override
  protected void initConfig() {
    super.initConfig();
    // Must run before initViews, which compares parentId against the user's own family row id.
    parentId = getIntent().getStringExtra("key_id");
  }

  @Override
  protected void initViews() {
    super.initViews();
    setTopBarTitle("详细信息");

    // When the shown member is not the signed-in user's own family row, the three labels switch to
    // third-person wording.
    if (!parentId.equals(UserManager.get().getParentInfo().id)) {
      tvParentNameLabel.setText("TA的姓名");
      tvGradeNameLabel.setText("TA是宝宝的");
      tvPhoneNumberLabel.setText("TA的手机号");
    }

    // Hidden here, but onLoadDatas makes it visible again when the response's gzstatus is 1.
    if (UserManager.get().isMyBaby()) {
      llBottom.setVisibility(View.GONE);
    }
  }

  /**
   * Puts a "more" button in the top bar that opens a popup with a single exit action labelled by
   * exitLabel. Tapping the action calls outFamily for parentId. On RESULT_SUCCESS it broadcasts
   * and closes this screen; any other status only shows the server message.
   */
  private void showMorePop(final String exitLabel) {
    setTopBarRightImageView(R.drawable.img_more, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
        View view = View.inflate(mActivity, R.layout.pop_exit_family, null);
        TextView tvExit = (TextView) view.findViewById(R.id.tvExit);
        tvExit.setText(exitLabel);
        tvExit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The request is sent and the popup dismissed at once, without waiting for the reply.
            getMoccaApi().outFamily(parentId, new Response.Listener<BaseEntity>() {
              @Override
              public void onResponse(BaseEntity response) {
                toast(response.msg);
                if (response.status == MoccaApi.RESULT_SUCCESS) {
                  sendBroadcast(new Intent("action_receive_push"));
                  finish();
                }
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
              }
            });

            pop.dismiss();
          }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            pop.dismiss();
          }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            setBackgroundAlpha(1f);
          }
        });
        // Dim is applied just before showing, and the dismiss listener restores alpha 1, so every
        // way of closing the popup undims the screen.
        setBackgroundAlpha(0.5f);
        pop.showAtLocation(view, rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
    });
  }

  /**
   * Avatar change has two routes. Gallery results come back as REQUEST_SELECT_PHOTO and are uploaded directly.
   * Camera results come back as REQUEST_START_CAMERA, then go to crop as REQUEST_CROP_IMAGE, then upload.
   */
  @OnClick(R.id.ivParentLogo)
  public void onParentLogoClick() {
    final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
    View view = View.inflate(mActivity, R.layout.pop_change_photo, null);
    view.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing first restores the background alpha before the next activity takes over.
        pop.dismiss();
        SelectPhotoActivity.start(mActivity, REQUEST_SELECT_PHOTO);
      }
    });
    view.findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pop.dismiss();
        startCamera();
      }
    });
    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        setBackgroundAlpha(1f);
      }
    });
    setBackgroundAlpha(0.5f);
    pop.showAtLocation(view, rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @OnClick(R.id.rlGrade)
  public void onGradeClick() {
    final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity);
    View popView = View.inflate(mActivity, R.layout.pop_select_parent, null);
    NoScrollGridView gridView = (NoScrollGridView) popView.findViewById(R.id.gvGrades);
    // The current relationship text is handed to the adapter along with the full list from
    // Constants.getGrades().
    gridView.setAdapter(new GradeAdapter(mActivity, Constants.getGrades(), R.layout.gridview_item_grade,
        tvGradeName2.getText().toString()));
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Grade grade = (Grade) parent.getAdapter().getItem(position);
        // The view and invite text change immediately, before updateFamily replies, and stay
        // changed even if the call fails.
        tvGradeName2.setText(grade.name);

        refreshCalled(grade.name);
        pop.dismiss();

        // Only the relationship and sex arguments carry values here. uploadFile uses the same call
        // with the picture URL and -1 in the sex position.
        getMoccaApi().updateFamily(parentId, grade.name, "", "", "", grade.sex, new Response.Listener<BaseEntity>() {
          @Override
          public void onResponse(BaseEntity response) {
            toast(response.msg);

            sendBroadcast(new Intent("action_receive_push"));
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
          }
        });
      }
    });
    popView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pop.dismiss();
      }
    });

    // Unlike the other two popups, this one uses the two-argument showAtLocation and does not dim
    // the background.
    pop.showAtLocation(popView, rlContainer);
  }

  @OnClick(R.id.rlNickName)
  public void onNickNameChange() {
    // Sends Type.NAME and the current name; onActivityResult tells NAME from CALL by the key_type
    // ordinal.
    ChangeNickNameActivity.start(mActivity, parentId, ChangeNickNameActivity.Type.NAME, info.name);
  }

  @OnClick(R.id.tvGradeName)
  public void onGradeNameChange() {
    ChangeNickNameActivity.start(mActivity, parentId, ChangeNickNameActivity.Type.CALL, info.called);
  }

  private void refreshCalled(String called) {
    // Inserts called after the fixed prefix; for example, called "X" produces the prompt sentence
    // with X in the %s slot.
    tvAddLabel.setText(String.format("宝宝的%s从未使用过该帐号，是否再次告知", called));
  }

  @Override
  protected void onLoadDatas() {
    super.onLoadDatas();
    // Reads key_id from the intent again instead of using parentId; both hold the same value.
    getMoccaApi().selectFamilyDetail(getIntent().getStringExtra("key_id"),
        new Response.Listener<ParentDetailInfos>() {
          @Override
          public void onResponse(ParentDetailInfos response) {
            info = response.result;
            ImageLoader.getInstance().displayImage(info.picture, ivParentLogo, Constants.sParentDisplayImageOptions);
            tvGradeName.setText(info.called);
            tvGradeName2.setText(info.relationship);
            tvParentName.setText(info.name);
            tvPhoneNumber.setText(info.phone);
            tvTime.setText(info.statusTime);

            // Called after the views are filled on success, and with null on failure, so
            // BaseActivity hears about both outcomes.
            onDataArrived(response);

            // When gzstatus is 1 the bottom bar is shown, and its text uses relationship rather
            // than called.
            if (response.gzstatus == 1) {
              llBottom.setVisibility(View.VISIBLE);

              refreshCalled(response.result.relationship);
            }

            // On the user's own row, the leave option appears only if the user's addtype is 2. On
            // another member's row, addtype 2 on that row gives the remove option. Otherwise
            // editing is turned off.
            if (parentId.equals(UserManager.get().getParentInfo().id)) {
              if (UserManager.get().getUserInfo().addtype == 2) {
                showMorePop("离开家庭组");
              }
            } else {
              if (response.result.addtype == 2) {
                showMorePop("删除家人");
              } else {
                // Disables the avatar, call, name and relationship entry points and clears their
                // compound drawables. tvCall stays active.
                ivParentLogo.setEnabled(false);
                tvGradeName.setEnabled(false);
                rlNickName.setEnabled(false);
                tvGradeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvParentName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                rlGrade.setEnabled(false);
                tvGradeName2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
              }
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            onDataArrived(null);
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // For REQUEST_CHANGENAME, key_type carries the ordinal of ChangeNickNameActivity.Type, which decides whether
    // the name or the called field changed.
    if (resultCode == RESULT_OK && requestCode == REQUEST_CHANGENAME) {
      // The view is updated first and info is then copied from the view text, so later edits start
      // from what is shown.
      if (data.getIntExtra("key_type", 0) == ChangeNickNameActivity.Type.NAME.ordinal()) {
        tvParentName.setText(data.getStringExtra("key_name"));
        info.name = tvParentName.getText().toString();
      } else if (data.getIntExtra("key_type", 0) == ChangeNickNameActivity.Type.CALL.ordinal()) {
        tvGradeName.setText(data.getStringExtra("key_name"));
        info.called = tvGradeName.getText().toString();
      }
    } else if (resultCode == RESULT_OK && requestCode == REQUEST_CROP_IMAGE) {
      // Last step of the camera route: the cropped file's path is uploaded.
      String fileCropPath = data.getStringExtra(ImageCropActivity.KEY_FILE_PATH);
      uploadFile(fileCropPath);
    } else if (resultCode == RESULT_OK && requestCode == REQUEST_START_CAMERA) {
      // The camera result carries no path; the crop reads pictureUrl, which startCamera saved
      // before launching.
      ImageCropActivity.start(mActivity, pictureUrl, REQUEST_CROP_IMAGE);
    } else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_PHOTO) {
      // Gallery route: the chosen file is uploaded without cropping.
      String filePath = data.getStringExtra(SelectPhotoActivity.KEY_FILE_PATH);
      uploadFile(filePath);
    }
  }

  /**
   * Two steps: fileup returns the image URL, then updateFamily stores it. The new image is shown
   * only when the second call succeeds; the spinner is dismissed when either call ends.
   */
  private void uploadFile(String filePath) {
    final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "上传中...");
    getMoccaApi().fileup(filePath, new Response.Listener<FileUpResultInfo>() {
      @Override
      public void onResponse(FileUpResultInfo response) {
        // Captured as final so the inner updateFamily callback can display the URL returned by
        // fileup.
        final String imageUrl = response.result;
        getMoccaApi().updateFamily(parentId, "", "", "", response.result, -1, new Response.Listener<BaseEntity>() {
          @Override
          public void onResponse(BaseEntity response) {
            toast(response.msg);
            progressHUD.dismiss();
            ImageLoader.getInstance().displayImage(imageUrl, ivParentLogo);

            sendBroadcast(new Intent("action_receive_push"));
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // A failure of either call shows netError and dismisses the spinner, so it never stays
            // on screen.
            netError();
            progressHUD.dismiss();
          }
        });
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        netError();
        progressHUD.dismiss();
      }
    });
  }

  /**
   * Set by startCamera and read when result REQUEST_START_CAMERA arrives. It must not change between those two
   * points.
   */
  public String pictureUrl = "";

  private void startCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The path has the form <camera cache dir>/<current millis>.jpg, so each shot gets its own
    // file.
    pictureUrl = CommonParameter.getCameraCacheDir(mActivity) + File.separator +
        System.currentTimeMillis() + ".jpg";
    // EXTRA_OUTPUT makes the camera write the full image to this file, and the
    // REQUEST_START_CAMERA branch reads it from there.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUrl)));
    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    startActivityForResult(intent, REQUEST_START_CAMERA);
  }

  @OnClick(R.id.tvCall)
  public void onTvCallClick() {
    // Opens an SMS to info.phone with fixed message text through CommonHelper.smsPhone. It needs
    // info to be loaded.
    CommonHelper.smsPhone(mActivity, info.phone, "幸福新童年通知您，你的密码为：123456，请立即修改密码");
  }
}
