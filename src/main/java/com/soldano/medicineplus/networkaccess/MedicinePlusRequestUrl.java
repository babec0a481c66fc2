/*
 * Collects the server request endpoints as public static final String constants, one for each
 * remote operation and named after it. Every value is a full endpoint address that ends in "?", so
 * a caller appends its encoded query parameters right after it with no separator of its own.
 * Adding another "?" would put two in the request. All constants point at the same host, and no
 * shared base constant exists, so moving to another host means editing each value by hand.
 */
package com.soldano.medicineplus.networkaccess;

import com.soldano.taco.networkaccessor.RequestUrl;

/**
 * Extends RequestUrl and adds only constants, so nothing here needs an instance. A starred divider
 * comment splits the constants into two groups. Those above it share one path segment and cover
 * account, address, order, payment-record, feedback and learning-card operations. Those below it
 * share another path segment and cover course packets, courseware, exam papers, collections, news,
 * pictures and version checks. Each value is a compile-time constant, so Java copies it into every
 * class that reads it, and a changed address takes effect only in callers that are recompiled.
 */
public class MedicinePlusRequestUrl extends RequestUrl {

	/**
	 * 登录
	 */
	public static final String DO_LOGIN = "https://api.training.example/Member/APPUserLogin.aspx?";

	/**
	 * 注册
	 */
	public static final String DO_REGISTER = "https://api.training.example/Member/APPUserRegister.aspx?";

	/**
	 * 编辑用户信息
	 */
	public static final String EDIT_USER_INFO = "https://api.training.example/Member/APPUserEdit.aspx?";

	/**
	 * 根据手机号搜索用户信息
	 */
	public static final String SEARCH_USER_INFO = "https://api.training.example/Member/APPUserSearch.aspx?";

	/**
	 * 用户修改密码
	 */
	public static final String USER_CHANGE_PASSWORD = "https://api.training.example/Member/UserChangePassword.aspx?";

	/**
	 * 获取虚拟账号
	 */
	public static final String GET_ACCOUNT_VIRTUAL = "https://api.training.example/Member/GetAccountVirtual.aspx?";

	/**
	 * 进行虚拟账号支付
	 */
	public static final String DO_VIRTUAL_PAY = "https://api.training.example/Member/VirtualPay.aspx?";

	/**
	 * 新增地址
	 */
	public static final String ADD_ADDRESS = "https://api.training.example/Member/AddAddress.aspx?";

	/**
	 * 获取地址
	 */
	public static final String GET_ADDRESS_LIST = "https://api.training.example/Member/GetAddressList.aspx?";

	/**
	 * 取得指定地址信息
	 */
	public static final String GET_ADDRESS_DETAIL = "https://api.training.example/Member/GetAddressDetail.aspx?";

	/**
	 * 编辑地址
	 */
	public static final String EDIT_ADDRESS = "https://api.training.example/Member/EditAddress.aspx?";

	/**
	 * 删除地址
	 */
	public static final String DEL_ADDRESS = "https://api.training.example/Member/DelAddress.aspx?";

	/**
	 * 设置默认地址
	 */
	public static final String DEFAULT_ADDRESS = "https://api.training.example/Member/DefaultAddress.aspx?";

	/**
	 * 提交订单
	 */
	public static final String ADD_ORDER = "https://api.training.example/Member/AddOrder.aspx?";

	/**
	 * 取得订单列表
	 */
	public static final String GET_ORDER_LIST = "https://api.training.example/Member/GetOrderList.aspx?";

	/**
	 * 取得订单详情
	 */
	public static final String GET_ORDER_DETAIL = "https://api.training.example/Member/GetOrderDetail.aspx?";

	/**
	 * 删除订单
	 */
	public static final String DEL_ORDER = "https://api.training.example/Member/DelOrder.aspx?";

	/**
	 * 取得消费记录列表
	 */
	public static final String GET_CONSUMER_LIST = "https://api.training.example/Member/GetConsumerList.aspx?";

	/**
	 * 取得充值记录列表
	 */
	public static final String GET_RECHARGE_LIST = "https://api.training.example/Member/GetRechargeList.aspx?";

	/**
	 * 新增意见反馈
	 */
	public static final String ADD_FEEDBACK = "https://api.training.example/Member/AddFeedback.aspx?";

	/**
	 * 判断是否存在开卷宝订单
	 */
	public static final String EXITS_KJB_SHOPPING = "https://api.training.example/Member/ExitsKJBShopping.aspx?";

	/**
	 * 新增学习卡
	 */
	public static final String ADD_LEARN_CARD = "https://api.training.example/Member/AddLearnCard.aspx?";

	/****************************************************************************************/

	/**
	 * 取得开卷宝列表
	 */
	public static final String GET_COURSE_PACKET = "https://api.training.example/PX/GetAPPCoursePacket.aspx?";

	/**
	 * 取得课件列表
	 */
	public static final String GET_COURSE_WARE = "https://api.training.example/PX/GetAPPCourseware.aspx?";

	/**
	 * 取得试卷列表
	 */
	public static final String GET_EXAM_PAPER = "https://api.training.example/PX/GetAPPExamPaper.aspx?";

	/**
	 * 购买开卷宝
	 */
	public static final String GET_BUY_COURSE_PACKET = "https://api.training.example/PX/GetBuyCoursePacket.aspx?";

	/**
	 * 取得收藏列表
	 */
	public static final String GET_COLLECTION_LIST = "https://api.training.example/PX/GetCollectionList.aspx?";

	/**
	 * 删除收藏
	 */
	public static final String DEL_COLLECTION = "https://api.training.example/PX/DelCollection.aspx?";

	/**
	 * 取得新闻列表
	 */
	public static final String GET_NEWS = "https://api.training.example/PX/GetAPPNewsList.aspx?";

	/**
	 * 取得新闻详情
	 */
	public static final String GET_NEWS_DETAIL = "https://api.training.example/PX/GetAPPNewsDetail.aspx?";

	/**
	 * 取得广告列表
	 */
	public static final String GET_PICTURES = "https://api.training.example/PX/GetPictures.aspx?";

	/**
	 * 新增收藏
	 */
	public static final String ADD_COLLECTION = "https://api.training.example/PX/AddCollection.aspx?";

	/**
	 * 更新检测
	 */
	public static final String GET_LAST_VERSION = "https://api.training.example/PX/GetLatestVersion.aspx?";
	
	/**
	 * 取得免费课件列表
	 */
	public static final String GET_FREE_COURSEWARE_LIST = "https://api.training.example/PX/GetFreeCoursewareList.aspx?";
}
