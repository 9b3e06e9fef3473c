/*
 * Wraps the "Common" preference file through SpUtil's getValue and setValue, exposed as one lazily
 * created instance. Each getter passes a default that is returned when the key was never written.
 * Per-user or per-item values use a key prefix joined directly to an id, such as the cache key,
 * cart selection, self-pickup data and goods-show counts, while the cart total takes its id from
 * CookiesSP. Search history and the API list are each kept as a single string joined with '#'.
 */
package com.renveto.sp;

import android.content.Context;

import java.util.ArrayList;

import x.jseven.XMyApplication;
import x.jseven.sp.SpUtil;
import x.jseven.util.StringUtil;

/**
 * SharedPreferences 管理类
 *
 */
public class CommonSP extends SpUtil {
	// SP文件名
	private static final String SP_NAME = "Common";

	/**
	 * Several of these are prefixes: the stored key is the constant followed directly by an id
	 * with no separator.
	 */
	private final String KEY_FIRST_LAUNCH         = "first_launch";
	private final String KEY_IS_RELOGIN           = "key_is_relogin";              //是否自动登陆
	private final String KEY_CACHE                = "key_cache";
	
	private final String KEY_CART_SELECT          = "key_cart_select";
	private final String KEY_CART_TOTAL           = "key_cart_total";
	private final String KEY_SELECT_CITY          = "key_select_city";
	private final String KEY_LONGITUDE            = "key_longitude";
	private final String KEY_LATITUDE             = "key_latitude";
	
	private final String KEY_LOC_ADDRESS          = "key_loc_address";             //定位的地址
	private final String KEY_SEARCH_HISTORY       = "key_search_history";
	private final String KEY_ADDRESS_HISTORY      = "key_address_history";
	
	private final String KEY_ZITI_ED              = "key_ziti_ed";                //自动登陆过自提点
	private final String KEY_ZITI_PHONE           = "key_ziti_phone";             //自提电话
	
	/** 是否要弹出下载momo对话框 */
	private final String KEY_MOMO_DOWNLOAD_APK    = "key_momo_download_apk";
	
	private final String KEY_DEBUG_API_ONLINE    = "key_debug_api_online";		// 调试api兼容的

	/** 发现-看秀未读数量和点赞数量的key前缀 */
	private final String KEY_FIND_GOODS_SHOW      = "key_find_goods_show";
	
	private final String KEY_JPUSH_ALIAS = "jpush_alias";
	private final String KEY_JPUSH_TAGS = "jpush_tags";
	private final String KEY_JPUSH_TYPE = "jpush_type";							// 行为类型
	private final String KEY_JPUSH_VALUE = "jpush_value";						// 行为id

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CommonSP instance;

	/**
	 * 获得实例
	 */
	public static final CommonSP getInstance(){
		if(instance == null){
			synchronized(CommonSP.class) {
				if(instance == null){
					// Built with the application object, so the instance is not tied to any
					// activity.
					instance = new CommonSP(XMyApplication.getInstance());
				}
			}
		}
		return instance;
	}

	private CommonSP(Context context) {
		super(context, SP_NAME);
	}

	/**
	 * APP是否第一次打开
	 * @return
	 */
	public boolean isFirstLaunch() {
		// Reads true until setFirstLaunch(false) has been stored.
		return getValue(KEY_FIRST_LAUNCH, true);
	}
	
	/**
	 * 设置APP是否第一次打开的标志
	 */
	public void setFirstLaunch(boolean isFirstLaunch) {
		setValue(KEY_FIRST_LAUNCH, isFirstLaunch);
	}
	
	/**
	 * 保存APP缓存
	 * @param key      主键，例如当前用户id
	 * @param value    保存的值，例如Json数组
	 */
	public void setCache(String key, String value) {
		// The stored key is the prefix plus the caller's key, e.g. key "42" is stored as
		// "key_cache42".
		setValue(KEY_CACHE + key, value);
	}

	/**
	 * 获得APP缓存
	 * @param key      主键，例如当前用户id
	 * @return
	 */
	public String getCache(String key) {
		return getValue(KEY_CACHE + key, "");
	}
	
	/**
	 * 获得APP缓存
	 * @param key      主键，例如当前用户id
	 * @return
	 */
	public String getCache(String key, String defaultValue) {
		return getValue(KEY_CACHE + key, defaultValue);
	}
	
	/**
	 * 设置指定Item的选中状态
	 * @param id
	 * @param isSelect
	 */
	public void setItemSelect(String id, boolean isSelect) {
		setValue(KEY_CART_SELECT + id, isSelect);
	}
	
	/**
	 * 切换一个Item的选择状态
	 * @param id  String类型的id
	 * @return 切换为的状态
	 */
	public boolean switchItemSelect(String id) {
		// getItemSelect defaults to selected, so the first switch of an unknown id stores and
		// returns false.
		boolean isSelect = !getItemSelect(id);
		setItemSelect(id, isSelect);
		return isSelect;
	}

	/**
	 * 获得指定Item的选状态缺省：选中
	 * @param id
	 * @return 是否被选中
	 */
	public boolean getItemSelect(String id) {
		return getValue(KEY_CART_SELECT + id, true);
	}
	
	/**
	 * 获得购物车总数
	 * @return 购物车商品总数
	 */
	public int getCartTotal(){
		// Keyed by the current user id; with no logged-in user id the key ends in "null".
		return getValue(KEY_CART_TOTAL + CookiesSP.getCookies().getUserid(), 0);
	}
	
	/**
	 * 保存购物车总数
	 * @param total
	 */
	public void setCartTotal(int total){
		setValue(KEY_CART_TOTAL+CookiesSP.getCookies().getUserid(), total);
	}
	

	/**
	 * 设置位置信息（经纬度，地址）
	 * @param latitude
	 * @param longitude
	 * @param address
	 */
	public void setLocation(String latitude, String longitude, String address) {
		setValue(KEY_LATITUDE, latitude);
		setValue(KEY_LONGITUDE, longitude);
		setValue(KEY_LOC_ADDRESS, address);
	}

	/**
	 * 获得位置信息
	 * @return
	 */
	public String []  getLocation() {
		// Fallback coordinates and an empty address, returned unless a location has been stored.
		String [] location = {"23.5683","113.2929",""};
		String latitude = getValue(KEY_LATITUDE, "");
		String longitude = getValue(KEY_LONGITUDE, "");
		String address = getValue(KEY_LOC_ADDRESS, "");
		// Both coordinates must be non-empty; a stored address alone is ignored and the fallback
		// is returned.
		if (StringUtil.isNotEmpty(latitude) && StringUtil.isNotEmpty(longitude)) {
			location[0] = latitude;
			location[1] = longitude;
			location[2] = address;
			return location;
		}
		return location;
	}
	
	/**
	 * 获得选择的城市
	 * @return
	 */
	public String getSelectCity(){
		// Returns "广州" until a city is saved.
		return getValue(KEY_SELECT_CITY, "广州");
	}
	
	/**
	 * 存储选择的城市
	 * @param city
	 */
	public void setSelectCity(String city){
		setValue(KEY_SELECT_CITY, city);
	}
	
	/**
	 * 地址history
	 */
	public String getAddressId4History(){
		// Holds a single id; setAddressId2History replaces it rather than adding to a list.
		return getValue(KEY_ADDRESS_HISTORY, "");
	}
	
	/**
	 * 存储一个地址history
	 * @param addressId
	 */
	public void setAddressId2History(String addressId){
		setValue(KEY_ADDRESS_HISTORY, addressId);
	}

	/**
	 * 获得自动登陆标志
	 */
	public boolean isRelogin(){
		return getValue(KEY_IS_RELOGIN, false);
	}
	
	/**
	 * 标记是否要自动登陆 
	 * @param isRelogin
	 */
	public void setRelogin(boolean isRelogin){
		setValue(KEY_IS_RELOGIN, isRelogin);
	}
	
	/**
	 * 获得历史搜索记录
	 * @return
	 */
	public ArrayList<String> getSearchHistory(){
		ArrayList<String> historys = new ArrayList<String>();
		String result = getValue(KEY_SEARCH_HISTORY, "");
		if(StringUtil.isNotEmpty(result)){
			// Entries come back newest first, because addSearchHistory prepends.
			String [] results = result.split("#");
			for (int i = 0; i < results.length; i++) {
				historys.add(results[i]);
			}
		}
		return historys;
	}
	
	/**
	 * 添加一个历史搜索记录
	 * @param key
	 */
	public void addSearchHistory(String key){
		// Null or empty terms are not stored.
		if(!StringUtil.isEmpty(key)){
			// 如果历史记录有这个key那么就不存储了
			boolean isAdd = true;
			ArrayList<String> historys = getSearchHistory();
			// A term already in the history is left where it is rather than moved to the front.
			for (int i = 0; i < historys.size(); i++) {
				if(historys.get(i).equals(key)){
					isAdd = false;
				}
			}
			if(isAdd){
				String result = getValue(KEY_SEARCH_HISTORY, "");
				if(StringUtil.isNotEmpty(result)){
					// Prepending keeps newest first, e.g. stored "b#a" plus "c" becomes "c#b#a".
					result = key + "#" + result;
				}else{
					result = key;
				}
				// 如果已有8个就把最老的结果删除
				if(historys.size() == 8){
					result = result.substring(0,result.lastIndexOf("#"));
				}
				setValue(KEY_SEARCH_HISTORY, result);
			}
		}
	}
	
	/**
	 * 清空历史搜索记录
	 */
	public void clearSearchHistory(){
		// An empty value makes getSearchHistory return an empty list.
		setValue(KEY_SEARCH_HISTORY, "");
	}
	
	/**
	 * 获得用户是否自提过
	 * @param uid      用户id
	 * @return
	 */
	public boolean isZiti(String uid){
		return getValue(KEY_ZITI_ED + uid, false);
	}
	
	/**
	 * 保存用户是否自提过
	 * @param uid      用户id
	 * @param isZiti
	 */
	public void setZiti(String uid, boolean isZiti){
		setValue(KEY_ZITI_ED + uid, isZiti);
	}
	
	/**
	 * 获得用户的自提电话
	 * @param uid      用户id
	 * @return
	 */
	public String getZitiPhone(String uid){
		return getValue(KEY_ZITI_PHONE + uid, "");
	}
	
	/**
	 * 保存用户的自提电话
	 * @param uid      用户id
	 * @param phone    自提电话
	 */
	public void setZitiPhone(String uid, String phone){
		setValue(KEY_ZITI_PHONE + uid, phone);
	}
	
	/**
	 * 是否要弹出下载Momo对话框
	 */
	public boolean getMomo(){
		return false;
	}
	
	/**
	 * 设置是否要弹出下载Momo对话框
	 */
	public void setMomo(boolean isMomo){
		setValue(KEY_MOMO_DOWNLOAD_APK, isMomo);
	}
	
	/** 获得所有的Api */
	public ArrayList<String> getAPIs() {
		ArrayList<String> apisss = new ArrayList<String>();
		// Empty pieces are skipped, so the leading '#' left by setAPIMsg produces no blank entry,
		// e.g. "#a#b" gives [a, b].
		String[] apis = getValue("yourmoon_api", "").split("#");
		for (int i = 0; i < apis.length; i++) {
			if(apis[i] != null && !"".equals(apis[i])){
				apisss.add(apis[i]);
			}
		}
		return apisss;
	}

	/** 追加一个API
	 * @param api*/
	public void setAPIMsg(String api) {
		// Always adds a '#' first, even when nothing is stored, e.g. "" then "a" gives "#a";
		// getAPIs drops the empty piece.
		String newApi = getValue("yourmoon_api", "")+"#"+api;
		setValue("yourmoon_api", newApi);
	}

	/** 清空所有的API */
	public void clearAPI() {
		// Clearing to an empty string makes getAPIs return an empty list.
		setValue("yourmoon_api", "");
	}
	
	/**
	 * 设置发现-逛逛未读数量与点赞数量
	 * @param uid
	 * @param unreadNum
	 * @param points
	 */
	public void setGoodsShowUnread(String uid, String unreadNum, String points){
		try {
			// If either string fails to parse, including null, both counts are stored as 0, e.g.
			// ("5", "x") stores 0 and 0.
			setGoodsShowUnread(uid, Integer.valueOf(unreadNum), Integer.valueOf(points));
		} catch (Exception e) {
			setGoodsShowUnread(uid, 0, 0);               //上面报错的话设置成0
		}
	}
	
	/**
	 * 设置发现-逛逛未读数量与点赞数量
	 * @param uid       用户id
	 * @param unreadNum 未读数量
	 * @param points    被点赞的数量
	 */
	public void setGoodsShowUnread(String uid, int unreadNum, int points){
		// Keys are prefix, suffix and uid, e.g. uid "7" gives "key_find_goods_show_unreadnums7".
		setValue(KEY_FIND_GOODS_SHOW + "_unreadnums" + uid, unreadNum);
		setValue(KEY_FIND_GOODS_SHOW + "_points" + uid, points);
	}
	
	/**
	 * 获得发现-逛逛未读数量
	 * @param uid           用户id
	 * @return              未读数量
	 */
	public int getGoodsShowUnreadNum(String uid){
		// Returns 0 until counts have been saved for this uid.
		return getValue(KEY_FIND_GOODS_SHOW + "_unreadnums" + uid, 0);
	}
	
	/**
	 * 获得发现-逛逛点赞数量
	 * @param uid 用户id
	 * @return                 被点赞的数量
	 */
	public int getGoodsShowUnreadPoints(String uid){
		return getValue(KEY_FIND_GOODS_SHOW + "_points" + uid, 0);
	}

	/**
	 * Debug状态下使用的地址是否在线上
	 * @return
	 */
	public boolean isOnlineApi4Debug() {
		return false;
	}
	
	/**
	 * 保存Debug状态下使用的地址是否在线上
	 */
	public void setOnlineApi4Debug(boolean isOnlineApi4Debug){
		setValue(KEY_DEBUG_API_ONLINE, isOnlineApi4Debug);
	}


	/**
	 * 设置Jpush的alias
	 * @param alias
	 */
	public void setJpushAlias(String alias){
		setValue(KEY_JPUSH_ALIAS, alias);
	}

	/**
	 * 获取设置过的Jpush alias
	 * @return
	 */
	public String getJpushAlias(){
		return getValue(KEY_JPUSH_ALIAS, "");
	}

	/**
	 * 设置Jpush的tags
	 * @param tags
	 */
	public void setJpushTags(String tags){
		setValue(KEY_JPUSH_TAGS, tags);
	}

	/**
	 * 获取设置过的Jpush tags
	 * @return
	 */
	public String getJpushTags(){
		return getValue(KEY_JPUSH_TAGS, "");
	}

	/**
	 * 设置JPush点击打开Notification获取到的跳转的类型
	 * @param type
     */
	public void setJPushType(String type){
		// Type and value are stored under separate keys; readers must pair getJPushType with
		// getJPushValue.
		setValue(KEY_JPUSH_TYPE, type);
	}

	/**
	 * 设置JPush点击打开Notification获取到的跳转的value，如果是商品，找到对应的id
	 * @param value
     */
	public void setJPushValue(String value){
		setValue(KEY_JPUSH_VALUE, value);
	}

	/**
	 * 获取JPush点击打开Notification获取到的跳转的类型
	 * @return
     */
	public String getJPushType(){
		return getValue(KEY_JPUSH_TYPE, "");
	}

	public String getJPushValue(){
		return getValue(KEY_JPUSH_VALUE, "");
	}
}
