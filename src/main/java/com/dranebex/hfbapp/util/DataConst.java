/*
 * Holds the app's shared constants: preference file names and keys, upload field names, a message
 * tag, the database name and the server endpoint URLs, nearly all built by appending a path to one
 * host string, so changing URL_HOST moves every derived endpoint at once. It also carries a few
 * public mutable statics (share flag, coupon rule list, payment callback strings, cart flag) that
 * any class can read and write. A static initializer, run once when the class is first
 * initialized, resolves cache and download folders on external storage, creates them, and writes a
 * default avatar image into the cache. The URL and key strings are compile-time constants, so
 * reading them from other classes does not by itself run that initializer; touching a non-constant
 * field such as cachePath or IS_SHARE does.
 */
package com.dranebex.hfbapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.model.CouponRuleModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 这是项目的数据常量,包括服务器的接口,请求服务器的参数的Key
 * @功能:服务器的接口,请求服务器的参数的Key
 */

public class DataConst {
	
	/**
	 * 用户登录以后保存登录信息的配置文件的名字
	 */
	public static final String SHAREDPERFERENCE_NAME_LOGINCONf = "loginconf";
	/**
	 * 是否第一次进入
	 */
	public static final String SHAREDPERFERENCE_FIRST_USECONf = "isfirst";
	
	/**
	 * The literal is the stored key itself, so renaming it means values saved under the old key
	 * are no longer found.
	 */
	public static final String SHAREDPERFERENCE_ESTATE_UPDATA = "updata";
	
	/**
	 * Same rule as the key above: the literal is the stored name, so it has to stay stable for
	 * saved values to be read back.
	 */
	public static final String SHAREDPERFERENCE_LOW_SHARENf = "islow";
	/**
	 * 登录以后保存用户Id的Key
	 */
	public final static String LOGINCONFIG_USERID = "userID";
	/**
	 * Kept beside the user id and session id keys; each literal is a distinct key, and two keys
	 * sharing one literal would overwrite each other.
	 */
	public final static String LOGINCONFIG_USERPHONE = "userPhone";

	/**
	 * 登录以后保存返回的SessionId的Key
	 */
	public final static String LOGINCONFIG_SESSIONID = "sessionID";
	/**
	 * Public and non-final, so any class can flip it; it starts false and nothing in this class
	 * changes it.
	 */
	public static boolean IS_SHARE = false;
	
	/**
	 * 优惠券到具体商品列表
	 */
	public static List<CouponRuleModel> couList;
	
	/**
	 * 房屋商家发布后更新图片的消息标识
	 */
	public static final int HOUSE_BUSINESS_PUBLISH_UPDATE_IMAGES_TAG = 600001;
	/**
	 * 数据库名字
	 */
	public static final String DB_NAME = "HFBAPP.db";
	/**
	 * 圈子图片上传的文件参数名
	 */
	public static final String LOST_FOUND_UPLODE_METHOD = "upload";
	/**
	 * 服务主体图片上传的文件参数名
	 */
	public static final String BUSINESS_UPLODE_METHOD = "upload";
	/**
	 * 通用图片上传的文件参数名
	 */
	public static final String USUAL_UPLODE_METHOD = "upload";
	/**
	 * 服务器地址
	 */
	public static final String URL_HOST =
			"http://backend.example/hfb/";
	/**
	 * 服务器地址
	 */
	public static final String URL_ACCOUNT = URL_HOST;
	
	
	/**
	 * 领卡中心接口
	 */
	public static final String URL_LK_GET_STORE_DETAIL_URL=URL_HOST+"market/findstoredetail/";
	
	/**
	 * The trailing slash means whatever a caller appends becomes a further path segment rather
	 * than a query string.
	 */
	public static final String URL_LK_GET_MARKET_DETAIL_URL=URL_HOST+"market/findmarketdetail/";
	/**
	 * Points at an HTML page under the host rather than an API path, and has no trailing slash.
	 */
	public static final String URL_LK_GET_MOVE_HOUSE_URL=URL_HOST+"banjia.html";
	
	public static final String URL_LK_GET_MY_RELEASE=URL_HOST+"shfw/myreleaselist";
	
	/**
	 * Same full URL as GOODS_IS_FAVOURITE, because URL_ACCOUNT equals URL_HOST; both names reach
	 * one endpoint.
	 */
	public static final String URL_LK_JUDGECONNECTION=URL_HOST+"user/jugecollection";
	
	/**
	 * Same full URL as USER_ADD_FAVOURITE, for the same reason.
	 */
	public static final String URL_LK_ADDCONNECTION=URL_HOST+"user/addcollection";
		
	public static final String URL_LK_GLOBAL_SEARCH_LIST=URL_HOST+"user/globalsearchlist";
	public static final String URL_LK_HOUSE=URL_HOST+"shfw/getmarketlist";
	public static final String URL_LK_SERVISE=URL_HOST+"shfw/gethomemakinglist";
	public static final String URL_LK_DELETE_PUBLISH=URL_HOST+"shfw/deletemyreleasebyid";
	
	public static final String URL_LK_NOTICE=URL_HOST+"user/companynoticelist";
	public static final String URL_LK_BANJIALIST=URL_HOST+"shfw/banjialist";
	public static final String URL_LK_SHOP=URL_HOST+"shfw/getshoperindex";
	
	/**
	 * Resolves to exactly the same string as URL_LK_GET_STORE_DETAIL_URL, trailing slash included.
	 */
	public static final String URL_LK_SHOPDETAILS=URL_HOST+"market/findstoredetail/";
	public static final String URL_LK_SHOPLIST=URL_HOST+"shfw/getcommoditylist";
	
	//领卡积分页面接口
	public static final String URL_LK_INTEGRALLIST=URL_HOST+"integral/integrallist";
	
	public static final String URL_LK_SAVE_INTEGRAL=URL_HOST+"integral/saveintegral";
	/**
	 * Download page used for sharing; URL_SHARE_LAW below differs by expecting a value appended
	 * after its query parameter.
	 */
	public static final String URL_SHARE = URL_HOST+"download/download.html";
	//low接口开始
		public static final String URL_SHARE_LAW = URL_HOST+"download/htfb.html?canshu=";
		/**
		 * The contract pages from here through URL_LOW_MAIMAI share the fawu/hetong/htfb/ prefix
		 * and differ only in the page file name.
		 */
		public static final String URL_LOW_FANGWU = URL_HOST+"fawu/hetong/htfb/fangwu.html";
		public static final String URL_LOW_FANGWUGUQUAN = URL_HOST+"fawu/hetong/htfb/guquan.html";
		public static final String URL_LOW_LAODONG = URL_HOST+"fawu/hetong/htfb/laodong.html";
		public static final String URL_LOW_WUYEGUANLI = URL_HOST+"fawu/hetong/htfb/wuyeguanli.html";
		public static final String URL_LOW_ZHUANGXIU = URL_HOST+"fawu/hetong/htfb/zhuangxiu.html";
		public static final String URL_LOW_MAIMAI = URL_HOST+"fawu/hetong/htfb/business.html";
		/**
		 * From here the group switches back to user/ API endpoints rather than static pages.
		 */
		public static final String URL_LOW_SAMPLETYPE = URL_HOST+"user/getCaseTypeAndCount";
		public static final String URL_LOW_LOWER = URL_HOST+"user/getF_Lawyer";
		public static final String URL_LOW_SAMPLE = URL_HOST+"user/getF_Case";
		public static final String URL_LOW_YUYUE = URL_HOST+"user/setOrderform";
		public static final String URL_LOW_COURSE = URL_HOST+"user/getF_Combo";
	/**
	 * 微信回调
	 */
	public static String WX_CALLBACK_URL = "";
	/**
	 * Both callback strings start empty and are public and non-final, so any other value comes
	 * only from assignments made elsewhere; they are separate from the final SHOP_ and CAR_
	 * callback constants further down.
	 */
	public static String ZFB_CALLBACK_URL = "";
	/**
	 * Another public mutable flag, false until some other class sets it.
	 */
	public static boolean shopcarIsPast = false;
	/**
	 * SD路径
	 */
	public static String sd_my_package = "/com.dranebex.hfb.app";
	/**
	 * Empty, not null, when external storage was not mounted at initialization; code building
	 * paths from it has to handle that case.
	 */
	public static String cachePath = "";
	/**
	 * Same as cachePath: filled in only by the mounted branch of the static block below.
	 */
	public static String downLoad = "";
	static {
		// When storage is not mounted everything below is skipped, leaving sd_my_package as just
		// the package segment and both folder paths empty.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			String accSdPatch = Environment.getExternalStorageDirectory()
					.toString();
			// Must run before the two lines below, which build on the updated value; a storage
			// root R gives R/com.dranebex.hfb.app, then R/com.dranebex.hfb.app/cache/ and
			// R/com.dranebex.hfb.app/download/.
			sd_my_package = accSdPatch + sd_my_package;
			cachePath = sd_my_package + "/cache/";
			downLoad = sd_my_package + "/download/";
			// One catch covers every step, so an exception part-way, such as an IOException from
			// createNewFile or the stream, abandons the remaining steps and is only printed.
			try {
				File file = new File(cachePath);
				File file2 = new File(downLoad);
				// mkdirs also creates any missing parent folders, including the app folder itself.
				if (!file.exists()) {
					file.mkdirs();
				}
				if (!file2.exists()) {
					file2.mkdirs();
				}
				// Needs the application's resources, so HFBAppApplication.instance has to be set
				// before anything first initializes this class; if it is null the
				// NullPointerException is caught below and no avatar is written.
				Bitmap image = BitmapFactory.decodeResource(HFBAppApplication.instance
						.getResources(), R.drawable.bg_morentouxiang);
				// Resolves to cache/face/headimg.jpg; the face folder is not one of the two
				// created above, hence the parent check that follows.
				File currentTaskImageFile = new File(cachePath, "face"
						+ "/headimg.jpg");
				if (!currentTaskImageFile.getParentFile().exists()) {
					currentTaskImageFile.getParentFile().mkdirs();
				}
				if (!currentTaskImageFile.exists()) {
					currentTaskImageFile.createNewFile();
				}
				// Opening a FileOutputStream truncates an existing file, so every initialization
				// replaces headimg.jpg with the bundled default.
				FileOutputStream out = new FileOutputStream(
						currentTaskImageFile);
				// If decoding returned null, nothing is written and the freshly truncated file
				// stays empty.
				if (image != null) {
					// PNG is lossless, so compress ignores the quality value 80 here.
					image.compress(Bitmap.CompressFormat.PNG, 80, out);
				}
				out.close();
				// Frees the bitmap's pixel memory once it has been written; the bitmap cannot be
				// drawn after this.
				image.recycle();
			} catch (Exception e) {
				// Errors are only printed; nothing signals to callers that the cache setup failed.
				e.printStackTrace();
			}
		}
	}
	/**
	 * 用户登录
	 */
	public static final String URL_LOGIN = URL_HOST + "user/loginUserInfo";
	/**
	 * 微信登录
	 */
	public static final String URL_WECHAT_LOGIN = URL_HOST + "user/loginWeixin";
	/**
	 * 用户注册
	 */
	public static final String URL_REGISTER = URL_HOST + "user/userRegister";
	/**
	 * 获取验证码
	 */
	public static final String URL_GET_CODE = URL_HOST + "user/getSecCode";
	/**
	 * 校验验证码
	 */
	public static final String URL_CHECK_CODE = URL_HOST + "user/checkCode";
	/**
	 * 设置用户信息
	 */
	public static final String URL_SET_USER = URL_HOST + "user/setUser";
	/**
	 * 用户信息
	 */
	public static final String URL_GET_USERINFO_BYID = URL_HOST + "user/findUserInfo";

	/**
	 * 获取新信息
	 */
	public static final String URL_GET_INFOR = URL_HOST + "user/getUsermsg";
	/**
	 * 根据类型获取信息
	 */
	public static final String URL_GET_INFOR_TYPE = URL_HOST + "user/getUsermsgBycaseId";
	/**
	 * 删除通知
	 */
	public static final String URL_DEL_INFOR = URL_HOST + "user/delUsermsg";
	//通用图片上次路径
	public static final String UPLOUD_FILE_URL = URL_HOST + "user/commonadjunct";
	//圈子图片上传路径
	public static final String LOST_FOUNDUPLOUD_FILE_URL = URL_HOST + "shfw/updatefileup";
	//服务新商品上传地址
	public static final String BUSINESS_ANNOUNCE_IMAGE_URL =URL_HOST + "shfw/uploadAj";
	//服务商提交商品地址
	public static final String BUSINESS_ANNOUNCE_URL = URL_HOST + "shfw/updatemarket";
	
	//反馈图片上传路径
	public static final String URL_FEEDBACK_IMAGE = URL_HOST + "user/commonadjunct";
	
	/**
	 * 购物主页获取推荐商品
	 */
	public static final String URL_SHOP_HOMECOM = URL_ACCOUNT
			+ "goods/queryGoodsRecommend";
	/**
	 * 购物主页获取优惠商品
	 */
	public static final String URL_SHOP_HOMEPRE = URL_ACCOUNT
			+ "user/getPreferential";
	/**
	 * 购物主页获取商品分类
	 */
	public static final String URL_SHOP_HOMETYPE = URL_ACCOUNT
			+ "goods/queryGoodsType";
	/**
	 * 跳转商品列表
	 */
	public static final String URL_SHOP_HOME_GOODSLIST = URL_ACCOUNT
			+ "goods/queryGoodsByType";

	/**
	 * 增加商品到购物车
	 */
	public static final String URL_ADD_SHOPPING_CAR = URL_ACCOUNT
			+ "shoppingCart/addGoodsToMyShoppingCart/";
	/**
	 * 增加商品到购物车
	 */
	public static final String URL_SHOP_HOME_ADDTOCAR01 = URL_ACCOUNT
			+ "shoppingCart/addGoodsToMyShoppingCart/";
	/**
	 * 增加活动商品到购物车
	 */
	public static final String URL_SHOP_HOME_ADDTOCAR02 = URL_ACCOUNT
			+ "shoppingCart/addActivityGoodsToMyShoppingCart/";
	/**
	 * 增加秒杀商品到购物车
	 */
	public static final String URL_SHOP_HOME_ADDTOCAR03 = URL_ACCOUNT
			+ "shoppingCart/addCrazyGoodsToMyShoppingCart/";
	/**
	 * 商品详情页面
	 */
	public static final String URL_SHOP_HOME_GOODSDETAIL = URL_ACCOUNT
			+ "user/getGoodsBygoodid";
	/**
	 * 商品评论页面
	 */
	public static final String URL_SHOP_HOME_GOODSEVALIST = URL_ACCOUNT
			+ "goodsintegral/goodsintegrallist";
	/**
	 * 购物车列表
	 */
	public static final String URL_SHOP_HOME_SHOPCARLIST = URL_ACCOUNT
			+ "shoppingCart/getMyShoppingCart/";
	/**
	 * 支付宝回调地址
	 */
	public static final String SHOP_ZFB_CALLURL = URL_ACCOUNT
			+ "user/alipay/payNoticeByShop";
	/**
	 * 微信回调地址
	 */
	public static final String SHOP_WX_CALLURL = URL_ACCOUNT
			+ "user/weixin/payNoticeByShop";
	/**
	 * 车主支付宝回调地址
	 */
	public static final String CAR_ZFB_CALLURL = URL_ACCOUNT
			+ "user/alipay/payNoticeByCar";
	/**
	 * 车主微信回调地址
	 */
	public static final String CAR_WX_CALLURL = URL_ACCOUNT
			+ "user/weixin/payNoticeByCar";
	/**
	 * 购物满减
	 */
	public static final String URL_SHOP_YOUHUI = URL_ACCOUNT
			+ "shoppingCart/findS_CartdiscountList";
	/**
	 * 查询邮费
	 */
	public static final String URL_SHOP_POST = URL_ACCOUNT
			+ "shoppingCart/findPostage";
	/**
	 * 创建订单
	 */
	public static final String URL_SHOP_NEWORDER = URL_ACCOUNT
			+ "user/newOrderFromByshop";

	/**
	 * 我的订单
	 */
	public static final String URL_MYORDER = URL_ACCOUNT + "user/orderlist";
	/**
	 * 更新秒杀商品状态
	 */
	public static final String CHANGE_CRAZY_COUNT = URL_ACCOUNT
			+ "user/updateCrazyGoodsCount/";
	/**
	 * 修改或新增收货地址
	 */
	public static final String URL_ADDRESS_EDIT = URL_ACCOUNT
			+ "user/updateusersaddress";
	/**
	 * 新增收货地址(秒好卡)
	 */
	public static final String URL_ADD_ADDRESS = URL_ACCOUNT
			+ "user/addusersaddress";
	/**
	 * 获取收货地址列表 (秒好卡)
	 */
	public static final String URL_ADDRESS_LIST = URL_ACCOUNT+"user/myshaddressList";
	/**
	 * 收货地址设置默认 (秒好卡)
	 */
	public static final String URL_ADDRESS_DEFAULT = URL_ACCOUNT
			+ "user/updateshdefaultaddress";
	/**
	 * 删除收货地址 (秒好卡)
	 */
	public static final String URL_ADDRESS_REMOVE = URL_ACCOUNT
			+ "user/removeusershaddress";
	/**
	 * 收藏列表
	 */
	public static final String URL_FAVOURITE_LIST = URL_ACCOUNT
			+ "user/mycollectionlist";
	/**
	 * 收藏删除
	 */
	public static final String URL_FAVOURITE_DELETE = URL_ACCOUNT
			+ "user/removecollection";
	/**
	 * 判断指定商品是否被该用户收藏
	 */
	public static final String GOODS_IS_FAVOURITE = URL_ACCOUNT
			+ "user/jugecollection";
	/**
	 * 添加收藏
	 */
	public static final String USER_ADD_FAVOURITE = URL_ACCOUNT
			+ "user/addcollection";
	// 添加活动商品到购买车
	public static final String USER_ADD_ACTGOODS = URL_ACCOUNT
			+ "shoppingCart/addActivityGoodsToMyShoppingCart/";
	// 活动介绍
	public static final String USER_ACTIVEGOODSLIST = URL_ACCOUNT
			+ "user/getShopRobbyFenye";
	// 活动商品详情
	public static final String USER_ACTIVEGOODSLIST2 = URL_ACCOUNT
			+ "user/getActivitybyActivityid";
	// 秒好卡
	public static final String USER_ACTIVEGOODSLIST3 = URL_ACCOUNT
			+ "user/ggetCombobycomboid";

	/**
	 * 删除购物车内东西
	 */
	public static final String USER_DEL_SHOPCAR = URL_ACCOUNT
			+ "shoppingCart/deleteGoodsInShoppingCart/";
	/**
	 * 投诉
	 */
	public static final String USER_COMPLAINT_URL = URL_ACCOUNT
			+ "user/givesuggest";
	/**
	 * 法信添加阅读量
	 */
	public static final String USER_ADD_READERNUM = URL_ACCOUNT
			+ "user/setF_CasePageviews";
	public static final String URL_HOME_PAGE = URL_ACCOUNT
			+ "user/pageUser";
	/**
	 * 我的订单--删除法务订单
	 */
	public static final String URL_MYORDER_DELLOWORDER = URL_ACCOUNT
			+ "user/delF_orderform";

	/**
	 *我的订单--详情
	 */
	public static final String URL_MYORDER_CARDETAIL = URL_ACCOUNT
			+ "user/findC_OrderFormById";
	/**
	 *我的订单--查询商城订单
	 */
	public static final String URL_MYORDER_FACT = URL_ACCOUNT
			+ "user/findOrderFromByShop/";
	/**
	 *确认商城订单
	 */
	public static final String URL_MYORDER_COE = URL_ACCOUNT
			+ "user/confirmOrderFromByShop/";
	/**
	 *保存车辆维护订单
	 */
	public static final String URL_MYORDER_WEIHUCARORDER = URL_ACCOUNT
			+ "user/saveC_orderform";
	/**
	 *删除商城订单
	 */
	public static final String URL_MYORDER_DELFACT = URL_ACCOUNT
			+ "user/delOrderFromByshop";
	/**
	 *取消订单
	 */
	public static final String URL_MYORDER_CANCEL = URL_ACCOUNT
			+ "user/cancelOrderForm/";
	/**
	 * 我的订单--服务
	 */
	public static final String URL_MYORDER_SERVICE = URL_ACCOUNT
			+ "goods/queryServiceOrderByUserId";

	/**
	 * 我的订单详情
	 */
	public static final String URL_ORDER_DETAIL = URL_ACCOUNT
			+ "goods/queryServiceOrderByUserId";
	/**
	 * 想你所想
	 */
	public static final String URL_WANGT_GOODS = URL_ACCOUNT
			+ "user/setWishgoods";
	/**
	 * 保存商品评价
	 */
	public static final String SAVE_GOODS_INTEGRAL=URL_ACCOUNT
			+ "goodsintegral/savegoodsintegral";
	/**
	 * 优惠券到具体商品列表
	 */
	public static final String URL_SHOP_HOME_GOODS = URL_ACCOUNT
			+ "user/getGoodsBygoodstypeid";
	/*************************** 车主小 口***** */
	/**
	 * 取得车品牌（logo,服务商）
	 */
	public static final String URL_CAR_LOGO = URL_ACCOUNT
			+ "user/carpinpailist";
	/**
	 * 试验服务商
	 */
	public static final String URL_CAR_TRIAL = URL_ACCOUNT + "user/getAgencytype";
	/**
	 * 试验服务商地址
	 */
	public static final String URL_CAR_TRIAL_ADDRESS = URL_ACCOUNT + "user/getAgency";
	/**
	 * 车辆通过VID获得车型
	 */
	public static final String URL_CAR_VERSION = URL_ACCOUNT + "user/getVersionList";
	/**
	 * 车保养项目
	 */
	public static final String URL_CAR_SERVICE = URL_ACCOUNT + "cart/getServiceAllByVersionId";
	/**
	 * 车配件
	 */
	public static final String URL_CAR_OPTIONAL = URL_ACCOUNT + "cart/getOptionalByPartsId";
	/**
	 * 车默认配件和保养
	 */
	public static final String URL_CAR_DEFAULT_SERVICE = URL_ACCOUNT + "cart/getDefaultServiceAndPartsByVersionId";
	/**
	 * 生成车辆订单
	 */
	public static final String URL_CAR_ORDER_MAKE = URL_ACCOUNT + "user/setC_orderform";
	
	/**
	 * 添加车辆
	 */
	public static final String URL_CAR_ADD = URL_ACCOUNT + "carInfo/addCar";
	/**
	 * 车辆列表
	 */
	public static final String URL_CAR_LIST = URL_ACCOUNT + "carInfo/findMyCars";
	/**
	 * 车辆删除
	 */
	public static final String URL_CAR_DELETE = URL_ACCOUNT + "carInfo/deleteCar";
	/**
	 * 车辆违章
	 */
	public static final String URL_CAR_VIOLATION = URL_ACCOUNT + "findCar/getMyBreakBycarid";
	
	public static final String URL_ESTATE_RECOMMEND = URL_ACCOUNT + "user/setUserCommunity";
	public static final String URL_ESTATE_LIST = URL_ACCOUNT + "user/getestatelist";
	public static final String URL_GET_ESTATE_DETAILS = URL_ACCOUNT + "user/findNoticeById";
	/**
	 * Unlike almost every other endpoint this is a complete external address not derived from
	 * URL_HOST, so changing the host leaves it as it is.
	 */
	public static final String URL_EVALUATE_US = "http://mobile.baidu.com/?source=mobres&from=1010680m#/item?docid=7772235";
	
	public static final String URL_FEEDBACK = URL_ACCOUNT + "user/feedbacktous";
	
	/**
	 * Same path as USER_ACTIVEGOODSLIST2 above, so both names reach one endpoint.
	 */
	public static final String URL_GET_ACTIVITY = URL_ACCOUNT + "user/getActivitybyActivityid";
	public static final String URL_GET_COMBO = URL_ACCOUNT + "user/getCombobycomboid";
	public static final String URL_GET_ADV = URL_ACCOUNT + "user/getAdvertiseByadLocation";
	public static final String URL_GET_INFO_BYCODE = URL_ACCOUNT + "user/getgoodsBybarcode";
	
}
