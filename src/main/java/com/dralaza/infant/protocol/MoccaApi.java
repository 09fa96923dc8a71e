package com.dralaza.infant.protocol;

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

/**
 * 描述：接口
 */
public interface MoccaApi {
	
	
	/* ====================================  网络请求地址 ========================================= */
	public static final String HOST = "http://203.0.113.10/index.php?";// 线上地址
	
	/** 线上地址  */
    String HOST_ONLINE = "http://203.0.113.10/index.php?";
	/** 测试地址  */
	String HOST_TEST = "http://203.0.113.20/index.php?";
	
	/** 配置是否是测试环境  */
	public static final boolean isTest = false;
	
	public static final String BASEURL = HOST + "s=/Home";

	/** 附近位置查询地址 */
	String JUHE_GETLOCATE = "http://apis.juhe.cn/baidu/getLocate";

	/** 学校简介页面地址 */
	String SchoolProfile = "http://203.0.113.10/index.php?s=/Admin/SchoolProfile/schoolProfile/seuid/";

	// ============================请求参数=============================
	/** 参数id */
	public static final String PARAM_ID = "id";

	/** 参数key */
	public static final String PARAM_KEY = "key";

	/** 参数code */
	public static final String PARAM_CODE = "code";

	/** 参数password */
	public static final String PARAM_PASSWORD = "password";
	
	/** 参数jm */
	public static final String PARAM_JM = "jm";
	
	/** 参数file */
	public static final String PARAM_FILE = "file";
	
	/** 参数videokey */
	public static final String PARAM_VIDEOKEY = "videokey";
	
	/** 参数type */
	public static final String PARAM_TYPE = "type";
	
	/** 参数status */
	public static final String PARAM_STATUS = "status";
	
	/** 参数starttime */
	public static final String PARAM_STARTTIME = "starttime";
	
	/** 参数endtime */
	public static final String PARAM_ENDTIME = "endtime";
	
	/** 参数name */
	public static final String PARAM_NAME = "name";
	
	/** 参数birthday */
	public static final String PARAM_BIRTHDAY = "birthday";
	
	/** 参数sex */
	public static final String PARAM_SEX = "sex";
	
	/** 参数page */
	public static final String PARAM_PAGE = "page";
	
	/** 参数opinion */
	public static final String PARAM_OPINION = "opinion";
	
	/** 参数contact */
	public static final String PARAM_CONTACT = "contact";
	
	/** 参数nowPage */
	public static final String PARAM_NOW_PAGE = "nowPage";
	
	/** 参数time */
	public static final String PARAM_TIME = "time";
	
	/** 参数phone */
	public static final String PARAM_PHONE = "phone";
	
	/** 参数relationship */
	public static final String PARAM_RELATIONSHIP = "relationship";
	
	/** 参数cid */
	public static final String PARAM_CID = "cid";
	
	/** 参数called */
	public static final String PARAM_CALLED = "called";
	
	/** 参数model */
	public static final String PARAM_MODEL = "model";
	
	/** 参数packageName */
	public static final String PARAM_PACKAGENAME = "packageName";
	
	/** 参数r */
	public static final String PARAM_R = "r";
	
	/** 参数tid */
	public static final String PARAM_TUIID = "tid";
	
	/** 参数pic */
	public static final String PARAM_PIC = "pic";
	
	/** 参数lat */
	public static final String PARAM_LAT = "lat";
	
	/** 参数lng */
	public static final String PARAM_LNG = "lng";
	
	/** 参数dtype */
	public static final String PARAM_DTYPE = "dtype";
	
	/** 参数content */
	public static final String PARAM_CONTENT = "content";
	
	/** 参数address */
	public static final String PARAM_ADDRESS = "address";
	
	/** 参数meterdate */
	public static final String PARAM_METERDATE = "meterdate";
	
	/** 参数tel */
	public static final String PARAM_TEL = "tel";
	
	/** 参数uid */
	public static final String PARAM_UID = "uid";
	
	/** 参数picture */
	public static final String PARAM_PICTURE = "picture";
	
	/** 参数weight */
	public static final String PARAM_WEIGHT = "weight";
	
	/** 参数height */
	public static final String PARAM_HEIGHT = "height";
	
	/** 参数caid */
	public static final String PARAM_CAID = "caid";
	
	/** 参数comment */
	public static final String PARAM_COMMENT = "comment";
	
	/** 参数price */
	public static final String PARAM_PRICE = "price";
	
	/** 参数oldPrice */
	public static final String PARAM_OLDPRICE = "oldPrice";
	
	// ============================请求参数=============================

	/** HTTP请求返回结果，状态成功 */
	public static final int RESULT_SUCCESS = 1;

	/** HTTP请求返回结果，状态失败 */
	public static final int RESULT_FAILED = 0;
	
	
	// ====================================== HTTP请求完整路径 ==========================================
	/** HTTP请求请求路径，登陆 */
	public static final String S_LOGIN = "/Login/login";
	
	/** HTTP请求请求路径，发送验证码 */
	public static final String S_LOGIN_SENDMESSAGE = "/Login/sendmessage";
	
	/** HTTP请求请求路径，注册 */
	public static final String S_LOGIN_REGIST = "/Login/regist";

	/** HTTP请求请求路径，验证验证码 */
	public static final String S_LOGIN_CHECKCODE = "/Login/checkCode";
	
	/** HTTP请求请求路径，文件上传 */
	public static final String S_HOMEPAGE_FILEUP = "/HomePage/fileup";
	
	/** HTTP请求请求路径，获取视频 */
	public static final String S_VIDEO_SELECTVIDEO = "/Video/selectVideo";
	
	/** HTTP请求请求路径，获取视频时间 */
	public static final String S_VIDEO_SELECTVIDEODATA = "/Video/selectVideoData";
	
	/** HTTP请求请求路径，获取家长信息 */
	public static final String S_HOMEPAGE_SELECTFAMILY = "/HomePage/selectFamily";

	/** HTTP请求请求路径，获取学校简介 */
	public static final String S_SCHOOLPROFILE_SCHOOLPROFILE = "http://203.0.113.10/index.php?s=/Admin/SchoolProfile/schoolProfile";
	
	/** HTTP请求请求路径，获取家长详情 */
	public static final String S_HOMEPAGE_SELECTFAMILYDEL = "/HomePage/selectFamilyDel";
	
	/** HTTP请求请求路径，获取孩子信息 */
	public static final String S_HOMEPAGE_SELECTCHILDREN = "/HomePage/selectChildren";
	
	/** HTTP请求请求路径，获取孩子详情 */
	public static final String S_HOMEPAGE_SELECTCHILDRENDEL = "/HomePage/selectChildrenDel";
	
	/** HTTP请求请求路径，意见反馈 */
	public static final String S_LOGIN_FEEDBACK = "/Login/feedBack";
	
	/** HTTP请求请求路径，获取日程表 */
	public static final String S_COURSE_SELECTCOURSE = "/Course/selectCourse";
	
	/** HTTP请求请求路径，获取食谱 */
	public static final String S_RECIPES_SELECTRECIPES = "/Recipes/selectRecipes";
	
	/** HTTP请求请求路径，获取通知信息 */
	public static final String S_NOTICE_SELECTNOTICE = "/Notice/selectNotice";
	
	/** HTTP请求请求路径，获取通知详情 */
	public static final String S_NOTICE_SELECTNOTICEDEL = "/Notice/selectNoticeDel";
	
	/** HTTP请求请求路径，提交报名信息 */
	public static final String S_NOTICE_REGISTRATION = "/Notice/registRation";
	
	/** HTTP请求请求路径，家校联系列表 */
	public static final String S_OPERATION_SELECTOPERATIONLOG = "/Operation/selectOperationLog";
	
	/** HTTP请求请求路径，家校消息详情 */
	public static final String S_OPERATION_SELECTOPERATIONLOGDEL = "/Operation/selectOperationLogDel";
	
	/** HTTP请求请求路径，注册tid */
	public static final String S_LOGIN_REGISTTID = "/Login/registTid";
	
	/** HTTP请求请求路径，获取学校电话 */
	public static final String S_HOMEPAGE_SELECTSCHOOLTEL = "/HomePage/selectschoolTel";
	
	/** HTTP请求请求路径，获取成长档案 */
	public static final String S_GROWTHRECORD_SELECTGROWTHRECORD = "/GrowthRecord/selectGrowthRecord";
	
	/** HTTP请求请求路径，提交推送 */
	public static final String S_TUINEWS_UPDATETSY = "/TuiNews/updateTsy";
	
	/** HTTP请求请求路径，获取家庭作业 */
	public static final String S_HOMEWORK_SELECTHOMEWORK = "/HomeWork/selectHomeWork";

	/** HTTP请求请求路径，获取签到信息 */
	public static final String S_SIGN_SELECTSIGNCHILD = "/Sign/selectSignChild";
	
	/** HTTP请求请求路径，回执接口 */
	public static final String S_RECEPCONFIR_UPRECEPCONFIR = "/RecepConfir/upRecepconfir";
	
	/** HTTP请求请求路径，删除我的家庭 */
	public static final String S_HOMEPAGE_OUTFAMILY = "/HomePage/outFamily";
	
	/** HTTP请求请求路径，获取家庭作业详情 */
	public static final String S_HOMEWORK_SELECTHOMEWORKDEL = "/HomeWork/selectHomeWorkDel";
	
	/** HTTP请求请求路径，检查版本更新 */
	public static final String S_LOGIN_CHECKVERSION = "/Login/checkVersion";
	
	/** HTTP请求请求路径，增加家庭成员 */
	public static final String S_HOMEPAGE_ADDFAMILY = "/HomePage/addFamily";
	
	/** HTTP请求请求路径，添加成长档案 */
	public static final String S_GROWTHRECORD_ADDGROWTHRECORD = "/GrowthRecord/addGrowthRecord";
	
	/** HTTP请求请求路径，删除成长档案 */
	public static final String S_GROWTHRECORD_DELGROWTHRECORD = "/GrowthRecord/delGrowthRecord";
	
	/** HTTP请求请求路径，增加点赞 */
	public static final String S_GROWTHRECORD_ADDPRAISE = "/GrowthRecord/addPraise";
	
	/** HTTP请求请求路径，取消点赞 */
	public static final String S_GROWTHRECORD_DELPRAISE = "/GrowthRecord/delPraise";
	
	/** HTTP请求请求路径，增加评论 */
	public static final String S_GROWTHRECORD_ADDREVIEW = "/GrowthRecord/addReview";
	
	/** HTTP请求请求路径，删除评论 */
	public static final String S_GROWTHRECORD_DELCOMMEND = "/GrowthRecord/delCommend";
	
	/** HTTP请求请求路径，删除图片 */
	public static final String S_GROWTHRECORD_DELPIC = "/GrowthRecord/delPic";
	
	/** HTTP请求请求路径，增加体征信息 */
	public static final String S_GROWTHRECORD_ADDWEIHEI = "/GrowthRecord/addWeihei";
	
	/** HTTP请求请求路径，获取相册 */
	public static final String S_GROWTHRECORD_SELECTCLOUDALBUM = "/GrowthRecord/selectCloudalbum";
	
	/** HTTP请求请求路径，删除相册图片 */
	public static final String S_GROWTHRECORD_DELCLOUDPIC = "/GrowthRecord/delCloudPic";
	
	/** HTTP请求请求路径，更新家庭成员 */
	public static final String S_HOMEPAGE_UPDATEFAMILY = "/HomePage/updateFamily";
	
	/** HTTP请求请求路径，更新孩子信息 */
	public static final String S_HOMEPAGE_UPDATECHILDREN = "/HomePage/updateChildren";
	
	/** HTTP请求请求路径，登录摄像头 */
	public static final String S_CAMERA_LOGIN = "/Camera/login";
	
	// ====================================== 接口 ==========================================

	/**
	 * 从网络获取附近的院部
	 * 
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @param listener
	 * @param errorListener
	 */
	public abstract Request<?> getNearByDatas(String lat, String lng,
			Response.Listener<NearByInfos> listener,
			Response.ErrorListener errorListener);
 
	/**
	 * 检查版本号
	 * 
	 * @param packageName 应用的包名
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> checkVersion(String packageName, 
			Response.Listener<VersionInfos> listener,
			Response.ErrorListener errorListener);
	
	/**
	 * 登陆
	 * 
	 * @param phone 电话号码
	 * @param password 密码
	 * @param listener
	 * @param errorListener
	 */
	abstract void login(String phone, String password,
			Response.Listener<UserEntity> listener, Response.ErrorListener errorListener);
	
	/**
	 * 注册
	 * 
	 * @param phone 电话号码
	 * @param password 密码
	 * @param type 验证码类型
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> register(String phone, String password, VerifyCodeActivity.VerifyCodeType type,
			Response.Listener<UserEntity> listener, Response.ErrorListener errorListener);
	
	/**
	 * 发送验证码
	 * 
	 * @param phone 电话号码
	 * @param type 验证码发送参数
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> sendVerifyCode(String phone, VerifyCodeActivity.VerifyCodeType type,
			Response.Listener<BaseEntity> listener, Response.ErrorListener errorListener);
	
	/**
	 * 检查验证码
	 * 
	 * @param code 验证码
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> checkCode(String code,
			Response.Listener<BaseEntity> listener, Response.ErrorListener errorListener);
	
	/**
	 * 上传文字和图片
	 * 
	 * @param file 需要上传的文件名称
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> fileup(String file,
			Listener<FileUpResultInfo> listener, ErrorListener errorListener);

	/**
	 * 获取视频定位
	 * 
	 * @param type 获取的类型 0为单个 1为多个
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> selectVideo(int type,
			Listener<VideoInfos> listener, ErrorListener errorListener);
	
	/**
	 * 获取每个视频的播放时间接口
	 * 
	 * @param caid
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> selectVideoDate(String caid,
			Listener<OpenTimeInfos> listener, ErrorListener errorListener);
	
	/**
	 * 获取家长信息
	 * 
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> selectFamily(
			Listener<ParentInfos> listener, ErrorListener errorListener);
	
	/**
	 * 获取家长详情
	 * 
	 * @param id 家长id
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> selectFamilyDetail(String id,
			Listener<ParentDetailInfos> listener, ErrorListener errorListener);

	/**
	 * 获取孩子信息
	 * 
	 * @param id
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> selectChildren(String id,
			Listener<ChildrensInfos> listener, ErrorListener errorListener);
	
	abstract Request<?> selectChildrenDetail(String id,
			Listener<ChildrenInfos> listener, ErrorListener errorListener);
	
	/**
	 * 获取学校简介
	 * 
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> schoolProfile(
			Listener<SchoolDetailInfos> listener, ErrorListener errorListener);
	
	/**
	 * 意见反馈
	 * 
	 * @param opinion 意见
	 * @param contact 联系方式
	 * @param listener
	 * @param errorListener
	 */
	abstract Request<?> feedBack(String opinion, String contact,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 每日课程接口
	 * 
	 * @param page 获取的页数
	 * @param type 方式 3本周，1往后，2往前
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectCourse(int page, int type,
			Listener<BabyCourseInfos> listener, ErrorListener errorListener);
	
	/**
	 * 宝宝食谱
	 * 
	 * @param nowPage 获取的页数
	 * @param type 方式
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectRecipes(int nowPage, int type,
			Listener<BabyFoodInfos> listener, ErrorListener errorListener);
	
	/**
	 * 获取消息列表
	 * 
	 * @param type 获取的类型 0通知，1活动，2校园新闻
	 * @param page 获取的页数
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectNotice(int type, int page,
			Listener<NoticeInfos> listener, ErrorListener errorListener);
	
	/**
	 * 获取消息详情
	 * 
	 * @param id 本条消息的id
	 * @param uid 当前用户id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectNoticeDel(int id, int uid,
			Listener<NoticeDetailInfos> listener, ErrorListener errorListener);
	
	/**
	 * 报名信息提交
	 * 
	 * @param msgid 此条消息的id
	 * @param uid 当前用户id
	 * @param starttime
	 * @param endtime
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> registRation(int msgid, int uid,
			long starttime, long endtime, Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 获取消息列表
	 * 
	 * @param page 获取的页数
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectOperationLog(int page,
			Listener<MessageInfos> listener, ErrorListener errorListener);

	/**
	 * 获取消息详情
	 * 
	 * @param id 消息id
	 * @param page 获取的页数
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectOperationLogDel(String id, int page,
			Listener<MessageDetailInfos> listener, ErrorListener errorListener);
	
	/**
	 * 注册tid 
	 * 
	 * @param tid 设备唯一ID
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> registTid(String tid,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 获取成长档案首页
	 * 
	 * @param page
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectGrowthRecord(int page,
			Listener<GrowthRecordInfos> listener, ErrorListener errorListener);
	
	/**
	 * 提交推送
	 * 
	 * @param type
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> updateTsy(int type,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 获取家庭作业首页
	 * 
	 * @param page
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectHomeWork(int page,
			Listener<HomeWorkInfos> listener, ErrorListener errorListener);

	/**
	 * 获取家庭作业详情页
	 * 
	 * @param id
	 * @param uid
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectHomeWorkDel(int id, int uid,
			Listener<HomeWorkDetailInfos> listener, ErrorListener errorListener);

	/**
	 * 获取签到信息
	 * 
	 * @param time
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectSignChild(long time,
			Listener<SignInfos> listener, ErrorListener errorListener);
	
	/**
	 * 回执接口
	 * 
	 * @param reacordId
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> upRecepconfir(String reacordId,
			Listener<SignInfoResultInfos> listener, ErrorListener errorListener);

	/**
	 * 删除我的家庭
	 * 
	 * @param id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> outFamily(String id,
			Listener<BaseEntity> listener, ErrorListener errorListener);

	/**
	 * 增加家庭成员
	 * 
	 * @param name 姓名
	 * @param phone 电话号码
	 * @param called 称呼
	 * @param relationship 亲属关系
	 * @param picture 头像地址
	 * @param sex 性别
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> addFamily(String name, String phone,
			String called, String relationship, String picture, int sex,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 添加成长档案
	 * 
	 * @param content 心情描述
	 * @param pic 图片地址
	 * @param address 位置
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> addGrowthRecord(String content, String pic,
			String address, Listener<BaseEntity> listener,
			ErrorListener errorListener);
	
	/**
	 * 删除成长档案
	 * 
	 * @param id 成长档案id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> delGrowthRecord(String id,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 增加点赞
	 * 
	 * @param pid 成长档案id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> addPraise(String pid,
			Listener<PraiseDateInfos> listener, ErrorListener errorListener);
	
	/**
	 * 取消点赞
	 * 
	 * @param id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> delPraise(String id,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 增加评论
	 * 			  
	 * @param pid 成长档案id
	 * @param comment 评论内容
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> addReview(String pid, String comment,
			Listener<CommentDateInfos> listener, ErrorListener errorListener);
	
	/**
	 * 删除评论
	 * 
	 * @param id 评论id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> delCommend(String id,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 删除图片
	 * 
	 * @param id 图片id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> delPic(String id,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 增加体征
	 * 
	 * @param height 身高
	 * @param meterdate 录入日期
	 * @param pid 成长档案id
	 * @param weight 体重
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> addWeihei(String height, String meterdate,
			String pid, String weight, Listener<BaseEntity> listener,
			ErrorListener errorListener);
	
	/**
	 * 获取相册
	 * 
	 * @param nowPage 当前页面
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> selectCloudalbum(int nowPage,
			Listener<CloudPhotoInfos> listener, ErrorListener errorListener);
	
	/**
	 * 删除相册图片
	 * 
	 * @param id 图片id
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> delCloudPic(String id,
			Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 更新家庭成员
	 * 
	 * @param id 家长id
	 * @param relationship 关系
	 * @param called 称呼
	 * @param name 名字
	 * @param picture 头像路径
	 * @param sex 性别
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> updateFamily(String id, String relationship,
			String called, String name, String picture, int sex, Listener<BaseEntity> listener,
			ErrorListener errorListener);
	
	/**
	 * 更新孩子信息
	 * 
	 * @param id 孩子id
	 * @param picture 头像路径
	 * @param birthday 出生日期
	 * @param name 名字
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> updateChild(String id, String picture, String birthday,
			String name, Listener<BaseEntity> listener, ErrorListener errorListener);
	
	/**
	 * 登录摄像头
	 * 
	 * @param videokey 摄像头的videokey
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	abstract Request<?> logincamera(String videokey, Listener<CameraLoginInfos> listener,
			ErrorListener errorListener);
}
