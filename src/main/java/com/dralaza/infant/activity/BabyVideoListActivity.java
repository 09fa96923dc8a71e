/*
 * Lists the baby's videos and opens the one the user taps. Items with a videokey go through a
 * camera login: logincamera supplies usid, pushKey and sntoken, which set up the Qihoo360Camera
 * SDK and open its video screen for that camera. Items that only have a videoAddress open
 * BabyVideoDetailActivity instead, and items with neither show a toast. The SDK is destroyed when
 * this screen closes.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.BabyVideoAdapter;
import com.dralaza.infant.entity.CameraLoginInfos;
import com.dralaza.infant.entity.VideoInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.UserManager;
import com.qihoo.jia.FunctionFlags;
import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.QihooCallback;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.UserToken;

/**
 * 宝宝视频
 *
 */

public class BabyVideoListActivity extends BaseActivity {

	@InjectView(R.id.lvVideo)
	ListView lvVideo;
	
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, BabyVideoListActivity.class));
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_baby_video_list;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("宝宝视频");
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VideoInfos.VideoInfo info = (VideoInfos.VideoInfo) parent.getAdapter().getItem(position);
				// A videokey takes priority, so an item with both fields always opens the camera
				// stream.
				if (!TextUtils.isEmpty(info.videokey)) {
					startCameraVideo(info);
				} else if (!TextUtils.isEmpty(info.videoAddress)) {
					BabyVideoDetailActivity.start(mActivity, info);
				} else {
					toast("无视频");
				}
			}
		});
	}
	
	private void startCameraVideo(final VideoInfos.VideoInfo videoInfo) {
		getMoccaApi().logincamera(videoInfo.videokey, new Response.Listener<CameraLoginInfos>() {

			@Override
			public void onResponse(CameraLoginInfos response) {
				// A null response or a non-success status ends the tap silently.
				if (response != null && response.status == MoccaApi.RESULT_SUCCESS) {
					UserToken userToken = new UserToken();
					userToken.setAppId("YOUR_APP_ID"); // 从360开放平台获取
					
					userToken.setAppSdkKey("YOUR_APP_SDK_KEY");// 从360开放平台获取
					// The SDK user id is the logged-in user's id.
					userToken.setUid(String.valueOf(UserManager.get().getUserInfo().id));
					userToken.setUsid(response.usid);
					userToken.setPushKey(response.pushKey);
					// The SDK is initialised again on every camera tap, before its video screen is
					// started.
					Qihoo360Camera.init(getApplication(), userToken, new QihooCallback() {
						
						@Override
						public void onErrorMsg(int errorCode, String errorMsg, Object... args) {
							Log.e("Qihoo360Camera", "errorCode:" + errorCode + "  errorMsg:" + errorMsg);
						}
					});
					
					// Net effect of the next three lines: the children-song flag is cleared and
					// the push-talk flag is set, whatever its state before. All other bits are
					// left unchanged.
					Qihoo360Camera.functionFlag &= ~FunctionFlags.VIDEO_CHILDREN_SONG;
					Qihoo360Camera.functionFlag &= ~FunctionFlags.VIDEO_PUSH_TALK;
					Qihoo360Camera.functionFlag |= FunctionFlags.VIDEO_PUSH_TALK;
					
					Camera camera = new Camera();
					// The camera's serial number is the item's videokey, and its token comes from
					// the login response.
					camera.setSN(videoInfo.videokey);    
					camera.setSnToken(response.sntoken);
							
					Qihoo360Camera.startVideoActivity(camera);
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().selectVideo(1, new Response.Listener<VideoInfos>() {

			@Override
			public void onResponse(VideoInfos response) {
				// A non-success status shows the empty view instead of a list.
				if (response.status == MoccaApi.RESULT_SUCCESS) {
					lvVideo.setAdapter(new BabyVideoAdapter(mActivity, response.result, 10, R.layout.listview_item_baby_video, R.layout.listview_item_loading, R.layout.listview_item_failed));
					onDataArrived(response);
				} else {
					onDataEmpty(R.drawable.img_no_task, "暂无视频");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error, both the error handler and onDataArrived(null) are called.
				netError();
				onDataArrived(null);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from destroy is caught and dropped, so none escapes onDestroy.
		try {
			Qihoo360Camera.destroy();
		} catch (Exception e) {
			
		}
	}
}
