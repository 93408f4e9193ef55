/*
 * Central table of server endpoint paths, each paired with an integer request code. Protocol
 * classes return a path from getPath and pass the matching code to OkGo's id() in send. The class
 * also keeps four mutable static base URLs (API, resource, upload and notice). initBaseUrls fills
 * them from envType and then, optionally, from the meldelin.server system property.
 * resolveResourceUrl joins a relative resource path onto RESOURCE_BASE_URL. Static String fields
 * start as null, so initBaseUrls must run before any of the base URLs is read.
 */
package com.meldelin.protocol;

import com.meldelin.util.CheckUtil;

import java.io.File;

// 管理所有协议的信息
public class Api {

	// 返回资源域名
	public static final String RESOURCE_DOMAIN_PATH = "/index/get_resource_domain";
	/**
	 * Each *_PATH is returned by some protocol's getPath, and its *_CODE is passed with it in
	 * send. Change both together.
	 */
	public static final int RESOURCE_DOMAIN_CODE = 113;

	// 获取阶段以及详细信息
	public static final String STAGE_LIST_PATH = "/index/get_stage_list";
	public static final int STAGE_LIST_CODE = 100;

	// 获取级别以及详细信息
	public static final String LEVEL_LIST_PATH = "/index/get_level_list_v1_2";
	public static final int LEVEL_LIST_CODE = 101;

	//获取单元以及详细信息--1。2
	public static final String UNIT_LIST_PATH = "/index/get_unit_list_v1_2";
	public static final int UNIT_LIST_CODE = 203;

	// 听力列表
	public static final String LISTEN_LIST_PATH = "/listen/get_listen_list";
	public static final int LISTEN_LIST_CODE = 294;

	// 阅读列表
	public static final String READ_LIST_PATH = "/read/get_read_list";
	public static final int READ_LIST_CODE = 295;

	// 口语列表
	public static final String SPEAK_LIST_PATH = "/speak/get_speak_list";
	public static final int SPEAK_LIST_CODE = 296;

	// 写作列表
	public static final String WRITE_LIST_PATH = "/write/get_write_list";
	public static final int WRITE_LIST_CODE = 297;

	// 获取单词lists
	public static final String WORDS_LISTS_PATH = "/words/get_lists";
	public static final int WORDS_LISTS_CODE = 200;

	// 获取语法lists
	public static final String GRAMMAR_LIST_PATH = "/grammar/get_lists";
	public static final int GRAMMAR_LIST_CODE = 201;

	// 获取期末考试内容
	public static final String FINAL_DETAILS_PATH = "/final_task/get_final_details";
	public static final int FINAL_DETAILS_CODE = 202;

	//获取生词详情
	public static final String WORDS_BY_UNIT_PATH = "/words/get_words_by_unit";
	public static final int WORDS_BY_UNIT_CODE = 204;

	//获取题目分类题目
	public static final String QUESTION_CATEGORY_PATH = "/index/get_question_category";
	public static final int QUESTION_CATEGORY_CODE = 212;

	//获取lesson分类题目
	public static final String LESSON_CATEGORY_PATH = "/index/get_lesson_category";
	public static final int LESSON_CATEGORY_CODE = 402;

	//lesson类里面的视频类
	public static final String VIDEO_PATH = "/video/get_video";
	public static final int VIDEO_CODE = 206;

	//lesson类里面的类练习题
	public static final String STEM_ANSWER_PATH = "/stem/get_stem_answer";
	public static final int STEM_ANSWER_CODE = 207;

	//lesson类里面的课程描述
	public static final String LESSON_DESC_PATH = "/index/get_lesson_desc";
	public static final int LESSON_DESC_CODE = 102;

	//获取上传域名
	public static final String UPLOAD_PATH = "/upload";
	public static final int UPLOAD_CODE = 103;

	// 获取用户信息
	public static final String USER_ROW_PATH = "/user/row";
	public static final int USER_ROW_CODE = 104;

	// 更新用户信息
	public static final String USER_UPDATE_PATH = "/user/update";
	public static final int USER_UPDATE_CODE = 105;

	// 获取验证码
	public static final String VALIDATE_CODE_PATH = "/user/validate_code";
	public static final int VALIDATE_CODE_CODE = 106;

	// 发送通知
	public static final String NOTICE_SEND_PATH = "/notice/send";
	public static final int NOTICE_SEND_CODE = 107;

	// get controls
	public static final String GET_CONTROLS_PATH = "/user_control/get_controls";
	public static final int GET_CONTROLS_CODE = 108;

	// insert control
	public static final String INSERT_CONTROL_PATH = "/user_control/insert";
	public static final int INSERT_CONTROL_CODE = 109;

	// update control
	public static final String UPDATE_CONTROL_PATH = "/user_control/update";
	public static final int UPDATE_CONTROL_CODE = 110;

	//登录
	public static final String LOGIN_PATH = "/user/login";
	public static final int LOGIN_CODE = 111;

	//注册
	public static final String REGIST_PATH = "/user/regist";
	public static final int REGIST_CODE = 112;

	//个人中心->check list
	public static final String UNITCHECK_LIST_PATH = "/index/get_unitcheck_list";
	public static final int UNITCHECK_LIST_CODE = 113;

	//add check list
	public static final String ADD_UNITCHECK_PATH = "/index/add_unitcheck";
	public static final int ADD_UNITCHECK_CODE = 114;

	//更新学习记录
	public static final String UPDATE_LEARN_LOGS_PATH = "/user/update_learn_logs";
	public static final int UPDATE_LEARN_LOGS_CODE = 115;

	//地区数据
	public static final String AREAS_LIST_PATH = "/areas_msg/get_areas_lists";
	public static final int AREAS_LIST_CODE = 116;

	//添加音频
	public static final String ADD_AUDIO_PATH = "/user/add_audio";
	public static final int ADD_AUDIO_CODE = 117;

	//订单规则列表
	public static final String ORDER_RULE_LIST_PATH = "/order_rule/get_order_rule_list";
	public static final int ORDER_RULE_LIST_CODE = 117;

	//订单列表
	public static final String ORDER_LIST_PATH = "/order/order_list";
	public static final int ORDER_LIST_CODE = 118;

	//修改密码
	public static final String UPDATE_PWD_PATH = "/user/update_pwd";
	public static final int UPDATE_PWD_CODE = 119;

	//get version
	public static final String VERSION_PATH = "/index/get_version";
	public static final int VERSION_CODE = 120;

	//google verify
	public static final String GOOGLE_VERIFY_PATH = "/order/google_verify_v1_2";
	public static final int GOOGLE_VERIFY_CODE = 121;

	//预订单
	public static final String TEMP_ORDER_PATH = "/order/temp_order";
	public static final int TEMP_ORDER_CODE = 122;

	//三方登录
	public static final String THIRD_LOGIN_PATH = "/user/third";
	public static final int THIRD_LOGIN_CODE = 123;

	//获取绑定的code列表
	public static final String COUPON_LIST_PATH = "/credit/code_list";
	public static final int COUPON_LIST_CODE = 124;

	//绑定code
	public static final String COUPON_BIND_PATH = "/credit/bind_code";
	public static final int COUPON_BIND_CODE = 125;

	//积分账单列表
	public static final String CREDIT_DETAIL_PATH = "/credit/credit_detail";
	public static final int CREDIT_DETAIL_CODE = 126;

	//邀请人的code
	public static final String INVITE_CODE_PATH = "/credit/get_invite_code";
	public static final int INVITE_CODE_CODE = 127;

	//用积分兑换课程
	public static final String BUY_LESSON_PATH = "/credit/buy_lesson";
	public static final int BUY_LESSON_CODE = 128;

	//积分订单列表
	public static final String CREDIT_ORDER_LIST_PATH = "/credit/credit_order_list";
	public static final int CREDIT_ORDER_LIST_CODE = 129;

	//检查ping++支付
	public static final String CHECK_PING_CHARGE_PATH = "/order/check_ping_charge_v1_2";
	public static final int CHECK_PING_CHARGE_CODE = 125;

	//添加生词本
	public static final String ADD_WORDS_PATH = "/words_user/add_words";
	public static final int ADD_WORDS_CODE = 2001;

	//取消收藏生词
	public static final String CANCEL_COLLECT_WORD_PATH = "/words_user/cancel_collect_word";
	public static final int CANCEL_COLLECT_WORD_CODE = 2002;

	//订单规则列表(within)
	public static final String ORDER_RULE_WITHIN_PATH = "/order_rule/order_rule_list_within";
	public static final int ORDER_RULE_WITHIN_CODE = 150;

	//特惠规则
	public static final String CONCESSION_PATH = "/credit/preferetial_concession";
	public static final int CONCESSION_CODE = 151;

	//发送学习日志
	public static final String SEND_LEARN_LOG_PATH = "/user/sendlearnlog";
	public static final int SEND_LEARN_LOG_CODE = 2003;

	//获取生词列表
	public static final String WORDS_LIST_PATH = "/words_user/words_list";
	public static final int WORDS_LIST_CODE = 2004;

	//发送qc日志
	public static final String QC_LOG_PATH = "/user/qclog";
	public static final int QC_LOG_CODE = 2005;

	//用户音频
	public static final String AUDIO_PATH = "/user/audio";
	public static final int AUDIO_CODE = 2006;

	//获取媒体资源
	public static final String MEDIA_PATH = "/index/get_media_v1_38";
	public static final int MEDIA_CODE = 2007;

	//重置密码
	public static final String EDIT_PWD_PATH = "/user/edit_pwd";
	public static final int EDIT_PWD_CODE = 2008;

	// 问答
	public static final String FAQ_LIST_PATH = "/faq/get_faq_list";
	public static final int FAQ_LIST_CODE = 299;

	// 提交疑问
	public static final String ADD_CONTACT_PATH = "/faq/add_contact";
	public static final int ADD_CONTACT_CODE = 300;

	/**
	 * These are the selector values compared against envType inside initBaseUrls; only ENV_TYPE_4
	 * and ENV_TYPE_3 assign host values there.
	 */
	public static final int ENV_TYPE_1 = 1;
	public static final int ENV_TYPE_2 = 2;
	public static final int ENV_TYPE_3 = 3;
	public static final int ENV_TYPE_4 = 4;
	// 配置当前的基础路径
	public static String API_BASE_URL;
	// 资源地址
	public static String RESOURCE_BASE_URL;
	// 上传服务器
	public static String UPLOAD_BASE_URL;
	// 通知服务器
	public static String NOTICE_BASE_URL;

	// 条款
	public static final String TERMS_URL = "https://m.app.example/agreement/terms.html";
	// 隐私
	public static final String PRIVACY_URL = "https://m.app.example/agreement/privacy.html";

	// 本地测试地址
	public static final String LOCAL_TEST_URL = "http://192.168.1.112:8080";


	// 当前环境类型
	public static int envType = ENV_TYPE_4;

	/**
	 * Reads envType at call time, so changing envType only takes effect on the next call. With the
	 * default ENV_TYPE_4, all four fields get the first branch's hosts. Until this method has run,
	 * the fields are null, and string concatenation with them yields text such as
	 * "null/img/a.png".
	 */
	public static void initBaseUrls() {
		if (envType == ENV_TYPE_4) {
			API_BASE_URL = "https://api.app.example";
			RESOURCE_BASE_URL = "https://i.app.example";
			NOTICE_BASE_URL = "https://notice.app.example";
			UPLOAD_BASE_URL = "http://up.app.example";
		} else if (envType == ENV_TYPE_3) {
			API_BASE_URL = "http://192.168.1.101:8088";
			RESOURCE_BASE_URL = "http://i.app.example";
			NOTICE_BASE_URL = "http://192.168.1.101:8081";
			UPLOAD_BASE_URL = "http://192.168.1.101:8085";
		} else if (envType == ENV_TYPE_2) {
		}
		// Set, the system property meldelin.server (e.g. http://127.0.0.1:8080) points all four
		// hosts at the server stand-in on this machine.
		String server = System.getProperty("meldelin.server", "");
		// Runs after the envType branch, so a non-empty property overrides whatever that branch
		// assigned. When the property is unset, getProperty returns the supplied default and the
		// branch's values stay in place.
		if (!server.isEmpty()) {
			API_BASE_URL = server;
			RESOURCE_BASE_URL = server;
			NOTICE_BASE_URL = server;
			UPLOAD_BASE_URL = server;
		}
	}

	/**
	 * Builds a full resource URL from RESOURCE_BASE_URL, adding File.separator only when url does
	 * not already begin with one; that separator is "/" on Android and Unix-like systems. For a
	 * base B, "img/a.png" becomes B + "/img/a.png", "/img/a.png" becomes B + "/img/a.png", and a
	 * url that CheckUtil.isEmpty rejects yields B alone. Because the base is read when the method
	 * is called, a later initBaseUrls call changes the results.
	 */
	public static String resolveResourceUrl(String url) {
		return CheckUtil.isEmpty(url) ?
				RESOURCE_BASE_URL :
				url.startsWith(File.separator) ?
						RESOURCE_BASE_URL + url :
						RESOURCE_BASE_URL + File.separator + url;
	}
}
