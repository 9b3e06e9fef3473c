package com.renveto.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renveto.BaseConfig;
import com.renveto.MyApplication;
import com.renveto.sp.CommonSP;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import x.jseven.util.DateUtil;
import x.jseven.util.EncryptUtil;
import x.jseven.util.Log;
import x.jseven.util.StringUtil;

/**
 * 网络POST请求工具类
 * 
 * 公共参数 apic//动作，rstr//时间字串，client//客户端类型，version//客户端版本号，
 * seckey//加密key（只参与签名，不随请求发送），vsign//签名
 */
@Deprecated
public class HttpClientUtil {
	public static final String KEY = "YOUR_SECKEY";//加密KEY
	public static final String CLIENT = "3";//客户端类型
	/**
	 * VERSION and URL are read once, when the class loads. Later changes to
	 * MyApplication.versionCode or BaseConfig.URL_API are not seen here.
	 */
	public static final String VERSION = String.valueOf(MyApplication.versionCode);//客户端版本号
	public static final String URL = BaseConfig.URL_API;//服务器地址
	private static AsyncHttpClient httpClient;//AsyncHttpClient实例
	public static final int MAXCONNECT = 10;//最大连接数
	public static final int TIMEOUT = 60 * 1000;//连接超时
	static {
		// A single client is shared by every request this class makes, including downloads and
		// uploads. They all share the limit of MAXCONNECT connections and the TIMEOUT of 60 * 1000
		// = 60000 ms.
		httpClient = new AsyncHttpClient();
		httpClient.setMaxConnections(MAXCONNECT);
		httpClient.setTimeout(TIMEOUT);
	}
	
	/**
	 * 配置用户登陆信息
	 * @param params
	 */
	public static void putUserParams(Map<String, String> params) {
		// When the user is not logged in, the request goes out without userid and sesspwd. When
		// logged in, these values replace any the caller put under the same keys.
		if (CookiesSP.isLogin()) {
			Cookies cookies = CookiesSP.getCookies();
			// The stored value named tempmd5 is sent under the key sesspwd.
			params.put("userid", cookies.getUserid());
			params.put("sesspwd", cookies.getTempmd5());
		}
	}
	
	/**
	 * 配置地理位置信息
	 * @param params
	 */
	public static void putLocation(Map<String, String> params) {
		// Index 0 of the location array is latitude and index 1 is longitude. The array is fetched
		// once for each value.
		params.put("latitude", CommonSP.getInstance().getLocation()[0]);
		params.put("longitude", CommonSP.getInstance().getLocation()[1]);
	}
	
	/**
	 * 获取RequestParams请求参数，按key排序后以非空参数值生成签名vsign
	 * @param params
	 * @return
	 */
	public static RequestParams getRequestParams(Map<String, String> params) {
		List<Map.Entry<String, String>> temp = new ArrayList<Map.Entry<String, String>>(
				params.entrySet());
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>();
		for (int i = 0; i < temp.size(); i++) {
			// Entries that StringUtil.isNotEmpty rejects are dropped from both the request and the
			// signature. So an empty field is never sent and never changes vsign.
			if (StringUtil.isNotEmpty(temp.get(i).getValue())) {
				infoIds.add(temp.get(i));
			}
		}
		// The order KeyComparator gives fixes the concatenation order. Changing the comparator
		// changes every vsign the client produces.
		Collections.sort(infoIds, new KeyComparator());
		RequestParams requestParams = new RequestParams();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < infoIds.size(); i++) {
			requestParams.put(infoIds.get(i).getKey(), infoIds.get(i).getValue());
			// Only the values are concatenated, with no separator, and the keys are left out. The
			// server has to rebuild the string from the same entries in the same order. Example:
			// entries ordered apic=x, client=3, seckey=k are signed as md5("x3k"). Values "ab","c"
			// and "a","bc" produce the same string.
			sb.append(infoIds.get(i).getValue());
		}
		// vsign is added only after the loop, so its own value is never part of the string it
		// signs.
		requestParams.put("vsign", EncryptUtil.md5(sb.toString()));
		// The secret key must stay in the map until the loop above has built the signature string,
		// so it counts toward vsign. Removing it only here keeps it out of the request body.
		// Moving this line before the loop would drop the key from the signature, and the server
		// would reject every request.
		requestParams.remove("seckey");
		// This is logged after seckey has been removed, so the key is not written to the log. The
		// apic shown comes from the caller's map.
		Log.d("[请求" + params.get("apic") + "参数]" + URL + "?"
				+ requestParams.toString());
		
		if (MyApplication.isTestApk) {
		}
		return requestParams;
	}
	
	/**
	 * @param params
	 * @param responseHandler
	 */
	public static void post(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// post writes into the caller's map. Any rstr, client, version or seckey the caller set is
		// overwritten, and the map still holds seckey after the call. The map must accept put.
		// rstr uses the pattern yyyyMMddHHmm, so the signed string changes from one minute to the
		// next.
		params.put("rstr", DateUtil.getCurrentDate("yyyyMMddHHmm"));
		params.put("client", CLIENT);
		params.put("version", VERSION);
		params.put("seckey", KEY);
		// All common fields must already be in params at this point, because getRequestParams
		// signs whatever the map holds when it runs.
		httpClient.post(URL, getRequestParams(params), responseHandler);
		// Only a MyHandler gets the action name. Any other handler type gets nothing extra.
		if (responseHandler instanceof MyHandler) {
			((MyHandler) responseHandler).apic = params.get("apic");
		}
	}
	
	/**
	 * @param url
	 * @param responseHandler
	 */
	public static void download(String url,AsyncHttpResponseHandler responseHandler) {
		// This is a plain GET to the given url. It carries no common fields and no vsign, and it
		// does not go to URL.
		httpClient.get(url, responseHandler);
	}
	
	/**
	 * 单个文件上传
	 * @param file
	 * @param responseHandler
	 */
	public static void file_upload(File file, AsyncHttpResponseHandler responseHandler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", "file");
		params.put("apic", "index");
		params.put("rstr", DateUtil.getCurrentDate("yyyyMMddHHmm"));
		params.put("client", CLIENT);
		params.put("version", VERSION);
		params.put("seckey", KEY);
		// The signature is built before the file is attached, so the file part is not covered by
		// vsign. m and apic tie this upload to the file/index action.
		RequestParams requestParams = getRequestParams(params);
		try {
			requestParams.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Log.d(requestParams.toString());
		httpClient.post(URL, requestParams, responseHandler);
	}

	/**
	 * 多个文件上传
	 * @param files
	 * @param responseHandler
	 */
	public static void files_upload(ArrayList<File> files,
			AsyncHttpResponseHandler responseHandler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("apic", "files_upload");
		params.put("rstr", DateUtil.getCurrentDate("yyyyMMddHHmm"));
		params.put("client", CLIENT);
		params.put("version", VERSION);
		params.put("seckey", KEY);
		// The signature is built before the files are attached, so no file part is covered by
		// vsign.
		RequestParams requestParams = getRequestParams(params);
		try {
			for (int i = 0; i < files.size(); i++) {
				// Files are keyed files[0], files[1], ... in list order. An empty list posts only
				// the signed common fields.
				requestParams.put("files[" + i + "]", files.get(i));
			}
		} catch (FileNotFoundException e) {
			// A missing file fails the whole upload instead of sending the others alone.
			e.printStackTrace();
			// The handler gets status 0 with null headers and body, then a finish message. The
			// return below means nothing is posted at all.
			responseHandler.sendFailureMessage(0, null, null, e);
			responseHandler.sendFinishMessage();
			return;
		}
		Log.d(requestParams.toString());
		httpClient.post(URL, requestParams, responseHandler);
	}
	
	/**
	 * 客户端版本检测
	 * @param responseHandler
	 */
	public static void version_check(AsyncHttpResponseHandler responseHandler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("apic", "version_check");
		// Only apic is set here. No user fields are sent, even when logged in.
		post(params, responseHandler);
	}

	/**
	 * 用户意见反馈
	 * @param params
	 *            type,content,</br>
	 * @param responseHandler
	 */
	public static void app_feedback(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "app_feedback");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 修改邀请人
	 * @param params
	 *            code
	 * @param responseHandler
	 */
	public static void user_inviter(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "user_inviter");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 会员注册
	 * @param params
	 *            nickname,code,phone,pwd,cpwd,
	 * @param responseHandler
	 */
	public static void register(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "register");
		// No user fields are added to register, so the account details come only from the caller's
		// params.
		post(params, responseHandler);
	}

	/**
	 * 获取邀请码/找回密码验证手机号码
	 * @param params
	 *            phone ,mobilecode//短信验证码,action 动作(注册：reg,找回密码：pwd)
	 * @param responseHandler
	 */
	public static void message_verify(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "message_verify");
		post(params, responseHandler);
	}

	/**
	 * 用户登录
	 * @param params
	 *            phone ,pw
	 * @param responseHandler
	 */
	public static void login(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "login");
		// Login sends no userid or sesspwd. Only the fields the caller supplies identify the user.
		post(params, responseHandler);
	}

	/**
	 * 修改密码
	 * @param params
	 * @param responseHandler
	 */
	public static void pwd(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "pwd");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 手机端找回密码
	 * @param params
	 * @param responseHandler
	 */
	public static void pwd_by_phone(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "pwd_by_phone");
		post(params, responseHandler);
	}

	/**
	 * 修改手机号码
	 * @param params
	 * @param responseHandler
	 */
	public static void phone_alter(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "phone_alter");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的分销
	 * @param params
	 * @param responseHandler
	 */
	public static void my_distribution(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_distribution");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的二维码
	 * @param params
	 * @param responseHandler
	 */
	public static void reg_share(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "reg_share");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 用户基础信息
	 * @param params
	 * @param responseHandler
	 */
	public static void user_info(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "user_info");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 用户基础信息修改
	 * @param params
	 * @param responseHandler
	 */
	public static void user_info_modify(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "user_info_modify");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 参与"摇一摇"
	 * @param params
	 *            act_id//活动ID ,errcheck(抓异常用 不传)
	 * @param responseHandler
	 */
	public static void yao_add(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "sign_activity");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 查询参与"摇一摇" //(autoparam)
	 * @param params
	 *            act_id//活动ID ,errcheck(抓异常用 不传)
	 * @param responseHandler
	 */
	public static void yao_check(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// This uses the same action as yao_add. The extra check=1 field is the only thing that
		// tells the two requests apart.
		params.put("apic", "sign_activity");
		params.put("check", "1");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 首页商品分类和促销
	 * @param params
	 * @param responseHandler
	 */
	public static void ad_index_cat(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "ad_index_cat");
		post(params, responseHandler);
	}

	/**
	 * 首页广告
	 * @param params
	 *            position(sy_lx//首页,1//精选,2//游戏,3//娱乐,4//视听,5//运动,6//梦想,7//戏剧)
	 * @param responseHandler
	 */
	public static void ad_by_position(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "ad_by_position");
		post(params, responseHandler);
	}
	
	/**
	 * 页面信息
	 * @param params
	 *            page_id//ID,page_type(shop//品酒师,store//商铺,hlsc//好粮商城,tj//推荐,pj//品鉴天使),type
	 *            (v[voice//声音,video//视频,text//文本,bw//帮我选])
	 * @param responseHandler
	 */
	public static void page_info(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "page_info");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 品酒师商品库
	 * @param params
	 * @param responseHandler
	 */
	public static void goods_group(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "goods_group");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 商品分类
	 * @param params
	 * @param responseHandler
	 */
	public static void categories(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// The action name is category, singular, even though the method is named categories.
		params.put("apic", "category");
		post(params, responseHandler);
	}
	
	/**
	 * 全部分类
	 * @param params
	 * @param responseHandler
	 */
	public static void category_only(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "category_only");
		post(params, responseHandler);
	}
	
	/**
	 * 商品列表
	 * @param params
	 * @param responseHandler
	 */
	public static void goods_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "goods_list");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 单品信息
	 * @param params
	 *            type(goods//商品，group//套装)
	 * @param responseHandler
	 */
	public static void goods_info(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "goods_info");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 设置商品的售价
	 * @param params
	 *            goods_id//ID,sale_price//售价
	 * @param responseHandler
	 */
	public static void sale_price(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// The action name sent is saler_price, not the method name. Keep it exactly as written,
		// since the server matches on this string.
		params.put("apic", "saler_price");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 批量设置商品的售价
	 * @param params
	 *            ids(goods_id和sale_price   |  string)
	 * @param responseHandler
	 */
	public static void sale_price_all(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// The batch action is saler_prices, which differs from the single-item saler_price by one
		// letter.
		params.put("apic", "saler_prices");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 店铺详情
	 * @param params
	 * @param responseHandler
	 */
	public static void store_info(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "store_info");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 零粒商品详情
	 * @param istasting
	 *            是否零粒区
	 * @param params
	 *            type(goods//商品，tasting//零粒商品)
	 * @param responseHandler
	 */
	public static void tasting_info(boolean istasting,
			Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "goods_info");
		if (istasting) {
			// put replaces the goods_info set just above. With istasting true the action sent is
			// tasting_list, otherwise it is goods_info.
			params.put("apic", "tasting_list");
		}
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 申请零粒
	 * @param params
	 *            record_id//记录ID，
	 * @param responseHandler
	 */
	public static void tasting_apply(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tasting_apply");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的零粒 //(autoparam)
	 * @param params
	 *            g_id//商品ID
	 * @param responseHandler
	 */
	public static void my_tasting(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_tasting");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 修改购物车商品
	 * @param params
	 *            goods_id,quantity//购买数量，type(s//普通商品，g//套装)
	 * @param responseHandler
	 */
	public static void cart_modify(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "cart_modify");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 获取购物车商品列表
	 * @param params
	 *            pagesize//每页显示数，pageindex//页数
	 * @param responseHandler
	 */
	public static void cart_goods(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "cart_goods");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的商品收藏列表
	 * @param params
	 *            collect_type(goods//商品，store//店铺)
	 * @param responseHandler
	 */
	public static void goods_collect(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// This sends the same action as store_collect. The caller's collect_type is what separates
		// goods from stores.
		params.put("apic", "collect");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的店铺收藏列表
	 * @param params
	 *            collect_type(goods//商品，store//店铺)
	 * @param responseHandler
	 */
	public static void store_collect(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// This sends the same action as goods_collect. The caller's collect_type is what separates
		// stores from goods.
		params.put("apic", "collect");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 订单详情
	 * @param params
	 *            username//用户名
	 * @param responseHandler
	 */
	public static void order_info(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "order_info");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 订单列表
	 * @param params
	 * @param responseHandler
	 */
	public static void order_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "order_list");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的优惠券列表 //(autoparam)
	 * @param params
	 *            status(used//已用优惠劵，expire//已过期优惠劵)
	 * @param responseHandler
	 */
	public static void my_coupon_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_coupon_list");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 云设备列表
	 * @param params
	 * @param responseHandler
	 */
	public static void sc_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "sc_list");
		// No user fields are sent with this list request, even when logged in.
		post(params, responseHandler);
	}

	/**
	 * 厨房中心
	 * @param params
	 * @param responseHandler
	 */
	public static void my_goods(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_goods");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 销售券店铺 //(autoparam)
	 * @param params
	 *            city//城市id，
	 * @param responseHandler
	 */
	public static void my_store(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_store");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 部门设置
	 * @param params
	 * @param responseHandler
	 */
	public static void my_junior(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_junior");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的信息
	 * @param params
	 * @param responseHandler
	 */
	public static void my_message(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_message");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的钱盒
	 * @param params
	 * @param responseHandler
	 */
	public static void my_money(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_money");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 我的零用钱
	 * @param params
	 * @param responseHandler
	 */
	public static void my_bonus(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_bonus");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 我的积分
	 * @param params
	 * @param responseHandler
	 */
	public static void my_points(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_points");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 代金券列表
	 * @param params
	 * @param responseHandler
	 */
	public static void ticket_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "ticket_list");
		post(params, responseHandler);
	}

	/**
	 * 优惠券列表
	 * @param params
	 * @param responseHandler
	 */
	public static void coupon_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "coupon_list");
		post(params, responseHandler);
	}
	
	/**
	 * 刮刮卡 //(autoparam)
	 * @param params
	 *            coupon_no//券码
	 * @param responseHandler
	 */
	public static void coupon_bind(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "coupon_bind");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的消息列表
	 * @param params
	 * @param responseHandler
	 */
	public static void msg_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "msg_list");
		// No user fields are added here. Anything that identifies the user must come from the
		// caller's params.
		post(params, responseHandler);
	}

	/**
	 * "我"的评论列表
	 * @param params
	 * @param responseHandler
	 */
	public static void my_comment(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "my_comment");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 商品评论列表
	 * @param params
	 *            g_id//商品ID
	 * @param responseHandler
	 */
	public static void comment_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "comment_list");
		post(params, responseHandler);
	}

	/**
	 * 品酒报告列表 <br />
	 * @param params
	 *            g_id//商品ID
	 * @param responseHandler
	 */
	public static void tasting_report_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tasting_report_list");
		post(params, responseHandler);
	}

	/**
	 * 提交品酒报告//(autoparam)
	 * @param params
	 * @param responseHandler
	 */
	public static void tasting_report(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tasting_report");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 用户评论商品 相同的记录id只能写一条品鉴笔记。//(autoparam)
	 * @param params
	 * @param responseHandler
	 */
	public static void comment_post(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "comment_post");
		putUserParams(params);
		post(params, responseHandler);
	}


	/**
	 * 结算物流费计算
	 * @param params
	 *            cart_str实例:g_53_1,s_52_1,s_52_1
	 *            g_id(商品ID),s_id(商品ID),
	 *            g_quantity(商品数),s_quantity(商品数) g商品类型s普通商品
	 * @param responseHandler
	 */
	public static void cart_shipping(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// This sends shipping_fee, a different action from the cart_shipping_fee sent by
		// cart_shipping_fee.
		params.put("apic", "shipping_fee");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 结算校验前调//(autoparam)
	 * @param params 实例:s_52_22,g_11_1
	 *            cart_str g_id(商品ID),s_id(商品ID),g_quantity(商品数)
	 *            s_quantity(商品数) g商品类型s普通商品
	 * @param responseHandler
	 */
	public static void cart_check(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "cart_check");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 完成结算//(autoparam)
	 * @param params 需要传地址id和选购的商品id
	 * @param responseHandler
	 */
	public static void cart_done(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "cart_done");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 获取物流费
	 * @param params
	 *            g_str商品IDs,交逗号
	 * @param responseHandler
	 */
	public static void cart_shipping_fee(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// This sends cart_shipping_fee, a different action from the shipping_fee sent by
		// cart_shipping.
		params.put("apic", "cart_shipping_fee");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 订单支付
	 * @param params
	 *            pay_str(up//优惠券支付，up_b//会员劵支付，att//附件购买，coupon//积分抵扣现金，point//积分购买商品)
	 * @param responseHandler
	 */
	public static void order_pay(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "order_pay");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 取消订单
	 * @param params
	 *            order_id//订单ID
	 * @param responseHandler
	 */
	public static void order_cancel(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "order_cancel");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 确认收货
	 * @param params
	 * @param responseHandler
	 */
	public static void order_received(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "order_received");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 抢单
	 * @param params
	 *            record_id//记录ID
	 * @param responseHandler
	 */
	public static void sheet_grab(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "sheet_grab");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 订单检测
	 * @param params
	 *            order_no//订单号
	 * @param responseHandler
	 */
	public static void sheet_check(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "sheet_check");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 充值
	 * @param params
	 *            imei_number(SN号码/充值卡密码),money(金额)<br>
	 * @param responseHandler
	 */
	public static void recharge(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "recharge");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 充值记录
	 * @param params
	 * @param responseHandler
	 */
	public static void recharge_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "recharge_list"); 
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 品酒师招募特色服务
	 * @param params
	 *            flag//标记 ,p1//服务内容
	 * @param responseHandler
	 */
	public static void agent_items(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "agent_items"); 
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 品酒师加盟
	 * @param params
	 *            flag//品酒师加盟
	 * @param responseHandler
	 */
	public static void agent_join(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "agent_join"); 
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 品酒师免费加盟规则
	 * @param params
	 * @param responseHandler
	 */
	public static void agent_rules(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "agent_rules"); 
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 绑定银行卡
	 * @param params
	 * @param responseHandler
	 */
	public static void bank_card_add(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "bank_card_add"); 
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 获取所有银行信息
	 * @param params
	 * @param responseHandler
	 */
	public static void bank_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "bank_list"); 
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 绑定银行卡列表
	 * @param params
	 * @param responseHandler
	 */
	public static void bank_card_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "bank_card_list"); 
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 删除用户绑定银行卡
	 * @param params
	 *            card_id//银行卡id
	 * @param responseHandler
	 */
	public static void bank_card_delete(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "bank_card_delete"); 
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 申请兑现
	 * @param params
	 * @param responseHandler
	 */
	public static void cash_apply(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "cash_apply"); 
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 申请列表
	 * @param params
	 * @param responseHandler
	 */
	public static void cash_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "cash_list"); 
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 我的收货地址
	 * @param params
	 * @param responseHandler
	 */
	public static void address_list(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// Like most actions here, this adds user fields only when logged in. Logged out, the
		// request carries no user identity.
		params.put("apic", "address_list");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 添加 或 编辑 收货地址
	 * @param params
	 *            create_addr(create//创建新地址,地址id修改地址记录),consignee//其它同上
	 * @param responseHandler
	 */
	public static void address_modify(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "address_modify");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 删除 收货地址
	 * @param params
	 * @param responseHandler
	 */
	public static void address_delete(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "address_delete");
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 设置默认地址
	 * @param params
	 * @param responseHandler
	 */
	public static void address_default(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "address_default"); 
		putUserParams(params);
		post(params, responseHandler);
	}

	/**
	 * 文章详情
	 * @param params
	 * @param responseHandler
	 */
	public static void article(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "article");
		post(params, responseHandler);
	}

	/**
	 * base_req
	 * @param params
	 * @param responseHandler
	 */
	public static void base_req(Map<String, String> params,
			AsyncHttpResponseHandler responseHandler) {
		// Neither apic nor user fields are added here. The caller must put apic in params itself,
		// or the request carries no action and the log shows null for it.
		post(params, responseHandler);
	}

	/**
	 * 空实现，不发送任何请求
	 * @param requestParams
	 * @param responseHandler
	 */
	public static void req(RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
	}

	/**
	 * @param passwordStr
	 * @return String
	 */
	public static String pw(String passwordStr) {
		// This uses the same EncryptUtil.md5 that produces vsign.
		return EncryptUtil.md5(passwordStr);
	}
	
	
	/**
	 * 部落升级条件
	 * @param params
	 *            unionid users(保留字段) lv(等级)
	 * @param responseHandler
	 */
	public static void tribe_levels(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tribe_levels");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 申请建立部落
	 * @param params
	 *            unionid lv(等级) ps(申请理由)
	 * @param responseHandler
	 */
	public static void tribe_create_apply(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tribe_create_apply");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 部落列表
	 * @param params
	 *            unionid lv(等级) flag(推荐),hot(热门)
	 * @param responseHandler
	 */
	public static void tribe_list(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tribe_list");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 加入部落
	 * @param params
	 *            unionid
	 * @param responseHandler
	 */
	public static void tribe_join(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tribe_join");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 退出部落
	 * @param params
	 *            unionid
	 * @param responseHandler
	 */
	public static void tribe_leave(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tribe_leave");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	  * tribe_leagures
	 * @param params
	 *            unionid username
	 * @param responseHandler
	 */
	public static void tribe_leagures(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tribe_leagures");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 我加入的部落
	 * @param params
	 *             unionid username
	 * @param responseHandler
	 */
	public static void tribe_joined(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "tribe_joined");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 商品口感
	 * @param params
	 *             g_id = GOODS_ID
	 * @param responseHandler
	 */
	public static void goods_finder(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "goods_finder");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 订单品鉴
	 * @param params
	 *             g_id = GOODS_ID , order_item_id =订单商品id
	 * @param responseHandler
	 */
	public static void order_goods_finder(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "order_goods_finder");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 上报
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void show_before(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "show_before");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 发布
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void show_on(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "show_on");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	/**
	 * 修改
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void show_modify(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "show_modify");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	
	/**
	 * BW列表
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void show_list(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "show_list");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	
	/**
	 * 点赞
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void show_zan(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "show_zan");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	
	/**
	 * 分享
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void show_share(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "show_share");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	
	/**
	 * bw显示，点赞等的数据统计
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void show_stat(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "show_stat");
		putUserParams(params);
		post(params, responseHandler);
	}
	
	
	/**
	 * BW记录
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void show_log_list(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		params.put("apic", "show_log_list");
		putUserParams(params);
		post(params, responseHandler);
	}
	

	/**
	 * 首页发现
	 * 
	 * @param params
	 * @param responseHandler
	 */
	public static void find_list(Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		// The action name is discovery, not the method name.
		params.put("apic", "discovery");
		putUserParams(params);
		post(params, responseHandler);
	}
	
}
