/*
 * Fixed values shared across the app: a base folder on external storage with an image folder under
 * it, request codes for the take, select and edit photo flows, string tags for sign-out, refresh
 * and red-dot events, the app download address, and the absolute address of each server endpoint
 * the client calls. The class holds only static fields, so callers read them without creating an
 * instance. The two paths are built once, when the class is first loaded, from whatever external
 * storage directory the platform reports at that moment.
 */
package com.pelbelor.findlawyer.utils;

import android.os.Environment;

import java.io.File;

public class Constants {
	/**
	 * Built from the external storage directory plus a FindLawyer folder, and it ends with a
	 * separator so that child names can be appended directly. It is evaluated once at class
	 * initialization, so it does not follow a later change of storage.
	 */
	public static final String PATH_BASE = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "FindLawyer" + File.separator;
	/**
	 * Derived from PATH_BASE at class load. Unlike the other fields it is not final, so code
	 * elsewhere can reassign it, and every later reader then sees the new value.
	 */
	public static String PATH_IMAGE = PATH_BASE + File.separator + "image"
			+ File.separator;

	/**
	 * The event tags here and below are matched by their text, so senders and receivers must use
	 * the same constant; changing the text breaks the link even though everything still compiles.
	 */
	public static final String ACTION_SIGN_OUT = "sign_out";
	/**
	 * The three photo request codes must stay distinct from each other and from any other request
	 * code used on the same screen. Otherwise a result from one flow would be taken for another.
	 */
	public static final int REQUEST_CODE_TAKEPHOTO = 10000; // 照相
	public static final int REQUEST_CODE_SELECTPHOTO = 20000; // 选择照片
	public static final int REQUEST_CODE_EDITPHOTO = 30000; // 编辑照片

	/**
	 * Both tags announce that shown data changed: one for personal info and one for the topic
	 * list.
	 */
	public static final String ACTION_REFREASH_INFO = "update_info";// 更新个人信息
	public static final String ISSUE_UPDATE_LIST = "update_issue";// 更新话题列表

	/**
	 * Paired with the hide tag below: one event turns the red-dot marker on and the other turns it
	 * off.
	 */
	public static final String ISSUE_UPDATE_MESSAGE_SHOW = "update_message_show";// 红点

	public static final String ISSUE_UPDATE_MESSAGE_HIDE = "update_message_hide";// 红点隐藏

	// app下载链接
	public static final String APP_DOWNLOAD_URL = "http://download.example/client/lvye_user.apk";

     /**
      * Each endpoint from here down is a complete literal rather than being built from a common
      * base, so moving the server means editing every string.
      */
     public static final String REGISTER = "http://www.service.example/Api/user";

	public static final String LOGIN = "http://www.service.example/Api/userlogin";

	public static final String RESET_PWD_URL = "http://www.service.example/Api/userreset";

	/**
	 * Returns a token for the chat service and sits apart from the Api login group above.
	 */
	public static final String GET_RONG_TOKEN_URL = "http://www.service.example/RongyunServer/getToken";
	// 荣联发送验证码
	public static final String CHECK_CODE = "http://www.service.example/ronglian/verify";
	/**
	 * Pairs with CHECK_CODE above: this address sends the SMS code, and that one verifies what the
	 * user types back. Both use the same path group.
	 */
	public static final String GET_CODE = "http://www.service.example/ronglian/sendSms";
	// 找律师
	public static final String FIND_SEARCH_LAWYER = "http://www.service.example/FindLawyer/findLawyer";

	/**
	 * Fetches every forum category at once. Topics for one category come from FORUM_LIST_URL.
	 */
	public static final String ALL_SECTIONS_URL = "http://www.service.example/Forum/category_all";
	// 获取话题列表（按领域分类）
	public static final String FORUM_LIST_URL = "http://www.service.example/Forum/questionlist";
	// 获取所有的城市
	public static final String GET_CITY_URL = "http://www.service.example/area/getcity";
	// 获取所有的省
	public static final String GET_PROVINCE_URL = "http://www.service.example/area";
	// 搜索话题
	public static final String FORUM_SEARCH_ISSUE_URL = "http://www.service.example/Forum/search";
	// 话题详情数据源
	public static final String FORUM_ISSUEDETAILS_URL = "http://www.service.example/Forum/questiondetail";
	// 话题详情评论后的评论
	public static final String FORUM_ISSUECOMMENT_LIST_URL = "http://www.service.example/Forum/commentlist";

	// 获取律师详情
	public static final String GET_LAWYER_DATAIL_URL = "http://www.service.example/FindLawyer/lawyerDetail";

	// 获取律师评论列表
	public static final String GET_LAWYER_COMMENT_LIST_URL = "http://www.service.example/FindLawyer/lawyerAssess_list";

	// 添加话题
	public static final String ADD_ISSUE_URL = "http://www.service.example/Forum/addquestion";

	// 获取轮播图
	public static final String LUNBOURL = "http://www.service.example/App/turn_picture";

	// 获取新闻动态
	public static final String GET_HEADLINES_LIST = "http://www.service.example/App/turn_list";

	// 获取我的收藏
	public static final String COLLECTION_URL = "http://www.service.example/Uc/collect_article_list";

	// 点赞话题
	public static final String ZAN_ISSUE_URL = "http://www.service.example/Forum/add_topic_diggtop";

	// 评论话题
	public static final String COMMENT_ISSUE_URL = "http://www.service.example/Forum/add_topic_comment";

	// 回复话题
	public static final String REPLY_COMMENT_ISSUE_URL = "http://www.service.example/Forum/add_topic_reply_comment";

	// 关注话题
	public static final String ATTENTION_ISSUE_URL = "http://www.service.example/Uc/person_follow_topic";

	// 取消关注话题
	public static final String CANCEL_ATTENTION_ISSUE_URL = "http://www.service.example/Uc/delete_follow_topic";

	// 判断当前话题是否被关注
	public static final String JUDGE_ISUEE_IS_GZ_URL = "http://www.service.example/Uc/al_follow";

	// 判断当前文章是否被收藏
	public static final String JUDGE_WENZHANG_IS_COLLECT = "http://www.service.example/Uc/ar_collect";

	// 判断当前律师是否被关注
	public static final String IS_ATTENTION_LAWYER_URL = "http://www.service.example/Uc/al_la_follow";

	// 关注律师
	public static final String ATTENTION_LAWYER_URL = "http://www.service.example/Uc/person_follow_lawyer";
	// 取消关注律师
	public static final String DELETE_ATTENTION_LAWYER_URL = "http://www.service.example/Uc/delete_follow_lawyer";
	//发表评论
	public static final String COMMENT_LAWYER_URL = "http://www.service.example/FindLawyer/addAssess";

	//删除收藏
	public static final String DELETE_CONNETION_URL="http://www.service.example/Uc/delete_collect";

	//收藏文章
	public static final String COLLECT_WENZHANG_URL="http://www.service.example/Uc/person_collect_article";

	//获取我的关注
	 public static final String GUANZHU_HUATI="http://www.service.example/Uc/follow_topic_list";
	//获取我的关注律师
	  public  static final String GUANZHU_LAWYER="http://www.service.example/Uc/follow_lawyer_list";
	   //获取轮播图
	public static final String ZHUANTI_LUNBO_URL = "http://www.service.example/App/zt_picture";
	// 专题新闻
	public static final String ZHUANTI_LIST_URL = "http://www.service.example/App/zt_list";
	//电话咨询
	public static final String CALL_PHONE_URL="http://www.service.example/Uc/phone_ask";

	//律师端发送notice
	public static final String LAWYER_SEND_MSG_URL="http://www.service.example/lawyer/add_notice";

	//获取每日哥的图片
	public static final  String EVERY_DAY_NEWS_URL="http://www.service.example/App/Adaily";

	//获取qingyufa轮播图
	public static  final  String QINGYUFA_URL="http://www.service.example/App/qyf_picture";
	//获取法律常识轮播图
	public static  final  String ZHUANTI_LAWCOMMON_LUNBO_URL ="http://www.service.example/App/flcs_picture";
	//获取幽默概述轮播图
	public static final String HUMOER_LUNBO_URL ="http://www.service.example/App/ymgs_picture";
	//法律常识列表
	public static  final String ZHUANTI_LAWCOMMON_LIST_URL="http://www.service.example/App/flcs_list";
  //清雨法列表
	public static final  String QINFYUFA_LIST_URL = "http://www.service.example/App/qyf_list";
  // 幽默概述
	public static  final String HUMOER_LIST_URL ="http://www.service.example/App/ymgs_list";
	//用户端上传头像
	public static  final  String PHOTO_URL="http://www.service.example/Uc/up_photo";

	// 获取最新版本
	public static final String FINDLAWYER_UPDATE_URL = "http://www.service.example/App/client_update";
	//律师端的interface
  //获取通知列表
  public static  final  String LAWYER_NOTICE_LIST_URL="http://www.service.example/Uc/notice_list";
	//我的提问
	public static  final  String UNREPLY_URL="http://www.service.example/Uc/my_question_list_unreply";
	//我的帖子
	public static final  String REPLY_URL="http://www.service.example/Uc/my_question_list_reply";
	//填写昵称
	public static final  String NICKNAME_URL="http://www.service.example/Uc/setNickname";

	/**
	 * Personal profile endpoint, in the same Uc path group as the nickname, photo upload and
	 * follow endpoints above.
	 */
	public static final  String PERSONALDATA_URL="http://www.service.example/Uc/get_person_detail";

	/**
	 * Lists all notices. The unread subset has its own endpoint just below.
	 */
	public  static final  String ALLMSG_URL=" http://www.service.example/Forum/all_notice";
	//未读通知
	public static final  String UNREADMSG_URL="http://www.service.example/Forum/unread_notice";
    //验证码。
	public  static  final  String CODE_LOGIN="http://www.service.example/api/check_code_verify";

}
