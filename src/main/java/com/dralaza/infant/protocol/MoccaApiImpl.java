/*
 * Turns each API call into a queued HTTP request. Most methods build a form map with params, add
 * the logged-in user id and the current child id from UserManager where needed, and post it
 * through the shared RequestQueue to host() plus "s=/Home" plus the endpoint path; the reply is
 * parsed into the given entity class. The nearby lookup and the file upload use RequestParams
 * instead, and the lookup goes to a separate host through the queue's get method. Both hosts are
 * read from system properties on every call, so changing a property affects the next request.
 * Results reach the caller only through the Volley listeners passed in; login is the one call that
 * returns no Request.
 */
package com.dralaza.infant.protocol;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import android.text.TextUtils;

import com.android.ex.tools.DefaultPostRequest;
import com.android.ex.tools.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.dralaza.infant.activity.VerifyCodeActivity;
import com.dralaza.infant.entity.BabyCourseInfos;
import com.dralaza.infant.entity.BabyFoodInfos;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.CameraLoginInfos;
import com.dralaza.infant.entity.ChildrenInfos;
import com.dralaza.infant.entity.ChildrensInfos;
import com.dralaza.infant.entity.CloudPhotoInfos;
import com.dralaza.infant.entity.CommentDateInfos;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.entity.GrowthRecordInfos;
import com.dralaza.infant.entity.HomeWorkDetailInfos;
import com.dralaza.infant.entity.HomeWorkInfos;
import com.dralaza.infant.entity.MessageDetailInfos;
import com.dralaza.infant.entity.MessageInfos;
import com.dralaza.infant.entity.NearByInfos;
import com.dralaza.infant.entity.NoticeDetailInfos;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.entity.OpenTimeInfos;
import com.dralaza.infant.entity.ParentDetailInfos;
import com.dralaza.infant.entity.ParentInfos;
import com.dralaza.infant.entity.PraiseDateInfos;
import com.dralaza.infant.entity.SchoolDetailInfos;
import com.dralaza.infant.entity.SignInfoResultInfos;
import com.dralaza.infant.entity.SignInfos;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.entity.VersionInfos;
import com.dralaza.infant.entity.VideoInfos;
import com.dralaza.infant.utils.UserManager;
import com.loopj.android.http.RequestParams;

/**
 * 描述：接口的实现。参数按调用处传入的顺序提交，需要时带上当前用户uid和当前宝宝cid。
 */
public class MoccaApiImpl implements MoccaApi {

	/** 附近位置查询的原主机 */
	private static final String JUHE_HOST = "http://apis.juhe.cn";

	/** 附近位置查询半径（米） */
	private static final String NEARBY_RADIUS = "2000";

	/**
	 * Shared queue that every request in this class goes through; nothing here creates or clears
	 * it.
	 */
	private RequestQueue mRequestQueue;

	public MoccaApiImpl(RequestQueue requestQueue) {
		this.mRequestQueue = requestQueue;
	}

	/**
	 * 服务器地址：系统属性mocca.host，未设置时为HOST。每次请求时读取。
	 */
	public static String host() {
		// Read on every call rather than cached. The value is used as a bare prefix, so post
		// appends "s=/Home" directly with no separator added.
		return System.getProperty("mocca.host", HOST);
	}

	/**
	 * 附近位置查询地址：主机取系统属性juhe.host，未设置时为JUHE_GETLOCATE原有的主机。
	 */
	public static String juheGetLocate() {
		// Drops the first JUHE_HOST.length() characters of JUHE_GETLOCATE, which is 19, and puts
		// the chosen host in front. This relies on JUHE_GETLOCATE beginning with JUHE_HOST, so
		// that only the host part is replaced and the path is kept.
		return System.getProperty("juhe.host", JUHE_HOST) + JUHE_GETLOCATE.substring(JUHE_HOST.length());
	}

	/**
	 * Each POST URL is host(), then "s=/Home", then the endpoint path appended directly. The
	 * request is added to the queue, and the queue's return value is handed back to the caller.
	 */
	private <T> Request<T> post(String path, Map<String, String> params, Class<T> clz,
			Listener<T> listener, ErrorListener errorListener) {
		return mRequestQueue.add(new DefaultPostRequest<T>(host() + "s=/Home" + path, params, clz,
				listener, errorListener));
	}

	/**
	 * Takes alternating keys and values, reading each value at i + 1, so an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key. Null and empty values are dropped:
	 * params("a", "1", "b", "") gives just {a=1}, and this is how the update calls leave a field
	 * unchanged. The result is a HashMap, which does not keep the order the pairs were passed in.
	 */
	private static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			// 空值表示不修改，不提交
			if (!TextUtils.isEmpty(keyValues[i + 1])) {
				params.put(keyValues[i], keyValues[i + 1]);
			}
		}
		return params;
	}

	/** 带上当前用户id */
	private static Map<String, String> withUid(Map<String, String> params) {
		// The uid is added only while a user is logged in. It is put last, so it replaces any uid
		// key the caller already placed in the map.
		if (UserManager.get().isLogged()) {
			params.put(PARAM_UID, String.valueOf(UserManager.get().getUserInfo().id));
		}
		return params;
	}

	/** 带上当前用户id和当前宝宝id */
	private static Map<String, String> withUidCid(Map<String, String> params) {
		// The cid is added only when a child is selected, and then withUid runs anyway, so a call
		// with no child selected still carries the uid.
		if (UserManager.get().getChildrenInfo() != null) {
			params.put(PARAM_CID, UserManager.get().getChildrenInfo().id);
		}
		return withUid(params);
	}

	@Override
	public Request<?> getNearByDatas(String lat, String lng, Listener<NearByInfos> listener,
			ErrorListener errorListener) {
		// Sent to juheGetLocate() instead of host(), asking for a 2000-metre radius and a json
		// reply. The lat and lng values go through as given, without the empty-value filtering
		// that params applies.
		RequestParams params = new RequestParams();
		params.put(PARAM_LAT, lat);
		params.put(PARAM_LNG, lng);
		params.put(PARAM_R, NEARBY_RADIUS);
		params.put(PARAM_DTYPE, "json");
		return mRequestQueue.get(juheGetLocate(), params, NearByInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> checkVersion(String packageName, Listener<VersionInfos> listener,
			ErrorListener errorListener) {
		// Only the package name is posted and no uid is added, so this works before anyone logs
		// in.
		return post(S_LOGIN_CHECKVERSION, params(PARAM_PACKAGENAME, packageName), VersionInfos.class,
				listener, errorListener);
	}

	@Override
	public void login(String phone, String password, Listener<UserEntity> listener,
			ErrorListener errorListener) {
		// Unlike the other calls, this returns nothing, so the caller gets no Request handle; the
		// reply is parsed as UserEntity.
		post(S_LOGIN, params(PARAM_PHONE, phone, PARAM_PASSWORD, password), UserEntity.class,
				listener, errorListener);
	}

	@Override
	public Request<?> register(String phone, String password,
			VerifyCodeActivity.VerifyCodeType type, Listener<UserEntity> listener,
			ErrorListener errorListener) {
		// type.type is the VerifyCodeType's numeric code, sent as a string. An empty phone or
		// password is left out of the body rather than sent blank.
		return post(S_LOGIN_REGIST, params(PARAM_PHONE, phone, PARAM_PASSWORD, password,
				PARAM_TYPE, String.valueOf(type.type)), UserEntity.class, listener, errorListener);
	}

	@Override
	public Request<?> sendVerifyCode(String phone, VerifyCodeActivity.VerifyCodeType type,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// No uid is added here. The reply is read as a bare BaseEntity, so only status and msg
		// come back.
		return post(S_LOGIN_SENDMESSAGE, params(PARAM_PHONE, phone, PARAM_TYPE,
				String.valueOf(type.type)), BaseEntity.class, listener, errorListener);
	}

	/**
	 * 服务器按会话（sendVerifyCode时的cookie）找到手机号。
	 */
	@Override
	public Request<?> checkCode(String code, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// Only the code is posted; this method adds no phone and no uid.
		return post(S_LOGIN_CHECKCODE, params(PARAM_CODE, code), BaseEntity.class, listener,
				errorListener);
	}

	@Override
	public Request<?> fileup(final String file, final Listener<FileUpResultInfo> listener,
			ErrorListener errorListener) {
		RequestParams params = new RequestParams();
		try {
			// RequestParams is used instead of params() because the body carries a File. A missing
			// file makes put throw FileNotFoundException.
			params.put(PARAM_FILE, new File(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The error listener is called at once, on the caller's thread, with a null error, and
			// null is returned. Callers must therefore accept both a null VolleyError and a null
			// Request.
			errorListener.onErrorResponse(null);
			return null;
		}
		// Uses the same host() + "s=/Home" prefix as post, but hands RequestParams to the queue's
		// add overload instead of building a DefaultPostRequest.
		return mRequestQueue.add(host() + "s=/Home" + S_HOMEPAGE_FILEUP, params,
				FileUpResultInfo.class, new Listener<FileUpResultInfo>() {

					@Override
					public void onResponse(FileUpResultInfo response) {
						// Writes the local path onto the reply before passing it on, so a caller
						// that uploads several files can match each result to its picture.
						response.oldFilePath = file;
						listener.onResponse(response);
					}
				}, errorListener);
	}

	@Override
	public Request<?> selectVideo(int type, Listener<VideoInfos> listener,
			ErrorListener errorListener) {
		// Sends type together with the uid and, when a child is selected, the cid. The reply lists
		// the cameras that BabyVideoAdapter shows.
		return post(S_VIDEO_SELECTVIDEO, withUidCid(params(PARAM_TYPE, String.valueOf(type))),
				VideoInfos.class, listener, errorListener);
	}

	/**
	 * @param caid 摄像头的caid
	 */
	@Override
	public Request<?> selectVideoDate(String caid, Listener<OpenTimeInfos> listener,
			ErrorListener errorListener) {
		// Only the camera id is posted; no uid and no cid are added.
		return post(S_VIDEO_SELECTVIDEODATA, params(PARAM_CAID, caid), OpenTimeInfos.class,
				listener, errorListener);
	}

	@Override
	public Request<?> selectFamily(Listener<ParentInfos> listener, ErrorListener errorListener) {
		// params() with no arguments gives an empty map. The body then holds only the uid and cid
		// that are available, and it is empty when no one is logged in and no child is selected.
		return post(S_HOMEPAGE_SELECTFAMILY, withUidCid(params()), ParentInfos.class, listener,
				errorListener);
	}

	@Override
	public Request<?> selectFamilyDetail(String id, Listener<ParentDetailInfos> listener,
			ErrorListener errorListener) {
		return post(S_HOMEPAGE_SELECTFAMILYDEL, withUid(params(PARAM_ID, id)),
				ParentDetailInfos.class, listener, errorListener);
	}

	/**
	 * @param id 选中的孩子id，它排在返回列表的第一个；""为默认
	 */
	@Override
	public Request<?> selectChildren(String id, Listener<ChildrensInfos> listener,
			ErrorListener errorListener) {
		// Passing "" drops the id key through params, which is how the default order is requested.
		return post(S_HOMEPAGE_SELECTCHILDREN, withUid(params(PARAM_ID, id)),
				ChildrensInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> selectChildrenDetail(String id, Listener<ChildrenInfos> listener,
			ErrorListener errorListener) {
		return post(S_HOMEPAGE_SELECTCHILDRENDEL, withUid(params(PARAM_ID, id)),
				ChildrenInfos.class, listener, errorListener);
	}

	/**
	 * 学校电话；简介页面本身是S_SCHOOLPROFILE_SCHOOLPROFILE的html。
	 */
	@Override
	public Request<?> schoolProfile(Listener<SchoolDetailInfos> listener,
			ErrorListener errorListener) {
		return post(S_HOMEPAGE_SELECTSCHOOLTEL, withUid(params()), SchoolDetailInfos.class,
				listener, errorListener);
	}

	@Override
	public Request<?> feedBack(String opinion, String contact, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// An empty opinion or contact is left out entirely rather than sent blank.
		return post(S_LOGIN_FEEDBACK, withUid(params(PARAM_OPINION, opinion, PARAM_CONTACT,
				contact)), BaseEntity.class, listener, errorListener);
	}

	/**
	 * @param page 相隔的周数
	 * @param type 3本周，1往后，2往前
	 */
	@Override
	public Request<?> selectCourse(int page, int type, Listener<BabyCourseInfos> listener,
			ErrorListener errorListener) {
		// Int arguments are always sent, because their string form is never empty. For example,
		// selectCourse(0, 3, ...) posts page=0 and type=3 along with the uid and cid.
		return post(S_COURSE_SELECTCOURSE, withUidCid(params(PARAM_PAGE, String.valueOf(page),
				PARAM_TYPE, String.valueOf(type))), BabyCourseInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> selectRecipes(int nowPage, int type, Listener<BabyFoodInfos> listener,
			ErrorListener errorListener) {
		// Recipes page with the PARAM_NOW_PAGE key, not the PARAM_PAGE key that courses and
		// notices use.
		return post(S_RECIPES_SELECTRECIPES, withUidCid(params(PARAM_NOW_PAGE,
				String.valueOf(nowPage), PARAM_TYPE, String.valueOf(type))), BabyFoodInfos.class,
				listener, errorListener);
	}

	/**
	 * @param type 0通知，1活动，2校园新闻
	 */
	@Override
	public Request<?> selectNotice(int type, int page, Listener<NoticeInfos> listener,
			ErrorListener errorListener) {
		return post(S_NOTICE_SELECTNOTICE, withUid(params(PARAM_TYPE, String.valueOf(type),
				PARAM_PAGE, String.valueOf(page))), NoticeInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> selectNoticeDel(int id, int uid, Listener<NoticeDetailInfos> listener,
			ErrorListener errorListener) {
		// The uid comes from the argument rather than from withUid, so the login state is not
		// consulted, and uid 0 is still sent as "0".
		return post(S_NOTICE_SELECTNOTICEDEL, params(PARAM_ID, String.valueOf(id), PARAM_UID,
				String.valueOf(uid)), NoticeDetailInfos.class, listener, errorListener);
	}

	/**
	 * 为当前宝宝报名。
	 */
	@Override
	public Request<?> registRation(int msgid, int uid, long starttime, long endtime,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// The caller's uid goes into the map first, and withUid then overwrites it with the
		// logged-in user's id. The argument therefore only counts when no one is logged in;
		// starttime and endtime are sent as decimal strings.
		return post(S_NOTICE_REGISTRATION, withUidCid(params(PARAM_ID, String.valueOf(msgid),
				PARAM_UID, String.valueOf(uid), PARAM_STARTTIME, String.valueOf(starttime),
				PARAM_ENDTIME, String.valueOf(endtime))), BaseEntity.class, listener,
				errorListener);
	}

	@Override
	public Request<?> selectOperationLog(int page, Listener<MessageInfos> listener,
			ErrorListener errorListener) {
		return post(S_OPERATION_SELECTOPERATIONLOG, withUid(params(PARAM_PAGE,
				String.valueOf(page))), MessageInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> selectOperationLogDel(String id, int page,
			Listener<MessageDetailInfos> listener, ErrorListener errorListener) {
		// An empty id is dropped like any other empty value, leaving only page and uid in the
		// body.
		return post(S_OPERATION_SELECTOPERATIONLOGDEL, withUid(params(PARAM_ID, id, PARAM_PAGE,
				String.valueOf(page))), MessageDetailInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> registTid(String tid, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		// PushReceiver calls this with the push channel id, which is sent under PARAM_TUIID along
		// with the uid when someone is logged in.
		return post(S_LOGIN_REGISTTID, withUid(params(PARAM_TUIID, tid)), BaseEntity.class,
				listener, errorListener);
	}

	@Override
	public Request<?> selectGrowthRecord(int page, Listener<GrowthRecordInfos> listener,
			ErrorListener errorListener) {
		return post(S_GROWTHRECORD_SELECTGROWTHRECORD, withUidCid(params(PARAM_PAGE,
				String.valueOf(page))), GrowthRecordInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> updateTsy(int type, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_TUINEWS_UPDATETSY, withUid(params(PARAM_TYPE, String.valueOf(type))),
				BaseEntity.class, listener, errorListener);
	}

	@Override
	public Request<?> selectHomeWork(int page, Listener<HomeWorkInfos> listener,
			ErrorListener errorListener) {
		return post(S_HOMEWORK_SELECTHOMEWORK, withUid(params(PARAM_PAGE, String.valueOf(page))),
				HomeWorkInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> selectHomeWorkDel(int id, int uid, Listener<HomeWorkDetailInfos> listener,
			ErrorListener errorListener) {
		// As in selectNoticeDel, the uid is taken from the argument and the login state is not
		// consulted.
		return post(S_HOMEWORK_SELECTHOMEWORKDEL, params(PARAM_ID, String.valueOf(id), PARAM_UID,
				String.valueOf(uid)), HomeWorkDetailInfos.class, listener, errorListener);
	}

	/**
	 * @param time 所查月份第一天的unix秒
	 */
	@Override
	public Request<?> selectSignChild(long time, Listener<SignInfos> listener,
			ErrorListener errorListener) {
		return post(S_SIGN_SELECTSIGNCHILD, withUidCid(params(PARAM_TIME, String.valueOf(time))),
				SignInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> upRecepconfir(String reacordId, Listener<SignInfoResultInfos> listener,
			ErrorListener errorListener) {
		return post(S_RECEPCONFIR_UPRECEPCONFIR, withUid(params(PARAM_ID, reacordId)),
				SignInfoResultInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> outFamily(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_HOMEPAGE_OUTFAMILY, withUidCid(params(PARAM_ID, id)), BaseEntity.class,
				listener, errorListener);
	}

	/**
	 * 加入当前宝宝的家庭。
	 */
	@Override
	public Request<?> addFamily(String name, String phone, String called, String relationship,
			String picture, int sex, Listener<BaseEntity> listener, ErrorListener errorListener) {
		// An empty name, phone, called, relationship or picture is left out of the body; sex is
		// always sent because it is an int.
		return post(S_HOMEPAGE_ADDFAMILY, withUidCid(params(PARAM_NAME, name, PARAM_PHONE, phone,
				PARAM_CALLED, called, PARAM_RELATIONSHIP, relationship, PARAM_PICTURE, picture,
				PARAM_SEX, String.valueOf(sex))), BaseEntity.class, listener, errorListener);
	}

	/**
	 * @param pic 图片地址，逗号分隔
	 * @param address 位置
	 */
	@Override
	public Request<?> addGrowthRecord(String content, String pic, String address,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// When there are no pictures or no address, the empty strings are dropped, so a text-only
		// record posts just content plus the uid and cid.
		return post(S_GROWTHRECORD_ADDGROWTHRECORD, withUidCid(params(PARAM_CONTENT, content,
				PARAM_PIC, pic, PARAM_ADDRESS, address)), BaseEntity.class, listener,
				errorListener);
	}

	@Override
	public Request<?> delGrowthRecord(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_GROWTHRECORD_DELGROWTHRECORD, withUid(params(PARAM_ID, id)),
				BaseEntity.class, listener, errorListener);
	}

	@Override
	public Request<?> addPraise(String pid, Listener<PraiseDateInfos> listener,
			ErrorListener errorListener) {
		// pid goes under PARAM_ID, the same key the delete calls use for their own ids.
		return post(S_GROWTHRECORD_ADDPRAISE, withUid(params(PARAM_ID, pid)),
				PraiseDateInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> delPraise(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_GROWTHRECORD_DELPRAISE, withUid(params(PARAM_ID, id)), BaseEntity.class,
				listener, errorListener);
	}

	@Override
	public Request<?> addReview(String pid, String comment, Listener<CommentDateInfos> listener,
			ErrorListener errorListener) {
		return post(S_GROWTHRECORD_ADDREVIEW, withUid(params(PARAM_ID, pid, PARAM_COMMENT,
				comment)), CommentDateInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> delCommend(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_GROWTHRECORD_DELCOMMEND, withUid(params(PARAM_ID, id)), BaseEntity.class,
				listener, errorListener);
	}

	@Override
	public Request<?> delPic(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_GROWTHRECORD_DELPIC, withUid(params(PARAM_ID, id)), BaseEntity.class,
				listener, errorListener);
	}

	/**
	 * 调用处的顺序为(身高, 录入日期, "", 体重)。
	 */
	@Override
	public Request<?> addWeihei(String height, String meterdate, String pid, String weight,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// The key order here differs from the argument order but pairs each key with its own
		// argument. With pid "" the id key is omitted, so such a call posts height, weight,
		// meterdate, uid and cid only.
		return post(S_GROWTHRECORD_ADDWEIHEI, withUidCid(params(PARAM_HEIGHT, height,
				PARAM_WEIGHT, weight, PARAM_METERDATE, meterdate, PARAM_ID, pid)),
				BaseEntity.class, listener, errorListener);
	}

	@Override
	public Request<?> selectCloudalbum(int nowPage, Listener<CloudPhotoInfos> listener,
			ErrorListener errorListener) {
		// Like selectRecipes, this pages with the PARAM_NOW_PAGE key.
		return post(S_GROWTHRECORD_SELECTCLOUDALBUM, withUidCid(params(PARAM_NOW_PAGE,
				String.valueOf(nowPage))), CloudPhotoInfos.class, listener, errorListener);
	}

	@Override
	public Request<?> delCloudPic(String id, Listener<BaseEntity> listener,
			ErrorListener errorListener) {
		return post(S_GROWTHRECORD_DELCLOUDPIC, withUid(params(PARAM_ID, id)), BaseEntity.class,
				listener, errorListener);
	}

	/**
	 * 调用处的顺序为(id, 关系, 称呼, 姓名, 头像, 性别)；""和-1表示不修改。
	 */
	@Override
	public Request<?> updateFamily(String id, String relationship, String called, String name,
			String picture, int sex, Listener<BaseEntity> listener, ErrorListener errorListener) {
		// A sex of -1 is turned into "" so that params drops it, just as an empty string drops a
		// text field. For example, updateFamily(id, "", "", "", url, -1, ...) sends only id,
		// picture and, when logged in, uid.
		return post(S_HOMEPAGE_UPDATEFAMILY, withUid(params(PARAM_ID, id, PARAM_RELATIONSHIP,
				relationship, PARAM_CALLED, called, PARAM_NAME, name, PARAM_PICTURE, picture,
				PARAM_SEX, sex == -1 ? "" : String.valueOf(sex))), BaseEntity.class, listener,
				errorListener);
	}

	/**
	 * 调用处的顺序为(id, 头像, 生日unix秒, 名字)；""表示不修改。
	 */
	@Override
	public Request<?> updateChild(String id, String picture, String birthday, String name,
			Listener<BaseEntity> listener, ErrorListener errorListener) {
		// Here the picture goes under PARAM_PIC, not PARAM_PICTURE as in the family calls. The
		// birthday is a string of unix seconds and is dropped when empty.
		return post(S_HOMEPAGE_UPDATECHILDREN, withUid(params(PARAM_ID, id, PARAM_PIC, picture,
				PARAM_BIRTHDAY, birthday, PARAM_NAME, name)), BaseEntity.class, listener,
				errorListener);
	}

	@Override
	public Request<?> logincamera(String videokey, Listener<CameraLoginInfos> listener,
			ErrorListener errorListener) {
		// The videokey is posted with the uid, and the CameraLoginInfos reply reaches the listener
		// as parsed.
		return post(S_CAMERA_LOGIN, withUid(params(PARAM_VIDEOKEY, videokey)),
				CameraLoginInfos.class, listener, errorListener);
	}
}
