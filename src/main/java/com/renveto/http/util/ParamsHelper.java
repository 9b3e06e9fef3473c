/*
 * Builds the signed parameter map sent with a request, and encodes passwords. getRequestParams
 * adds a token when logged in, plus time, client, version and a secret key, to the caller's map.
 * It keeps only entries whose key and value are both non-empty, sorts them by key, concatenates
 * their values and stores the MD5 of that string as vsign. It then drops the key from the result.
 */
package com.renveto.http.util;

import com.renveto.MyApplication;
import com.renveto.http.constant.API;
import com.renveto.net.KeyComparator;
import com.renveto.sp.CookiesSP;
import com.renveto.util.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import x.jseven.util.DateUtil;
import x.jseven.util.StringUtil;

public class ParamsHelper {

    public static Map<String, String> getRequestParams(API reqApi,
                                                       Map<String, String> mParams) {
        /* 已登录时传递token */
        if (CookiesSP.isLogin()) {
            // The caller's map is written to in place, so it must be mutable and non-null.
            mParams.put("token", CookiesSP.getCookies().getToken());
        }
        /* 公共参数 */
        mParams.put("rstr", DateUtil.getCurrentDate("yyyyMMddHHmm"));
        mParams.put("client", "3");// 客户端平台
        mParams.put("version", String.valueOf(MyApplication.getInstance().versionCode));
        // 密钥：参与vsign的计算，计算后从结果中移除
        mParams.put("seckey", "YOUR_SECKEY");
        /* 将Map转为ArrayList */
        List<Map.Entry<String, String>> temp = new ArrayList<Map.Entry<String, String>>(
                mParams.entrySet());
        /* 对参数排序检测（剔除值为空的参数），并生成MD5摘要 */
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>();
        for (int i = 0; i < temp.size(); i++) {
            if (StringUtil.isNotEmpty(temp.get(i).getKey())
                    && StringUtil.isNotEmpty(temp.get(i).getValue())) {
                // 对参数做筛选，如果所传参数的键或值为空，则不参与加密运算
                infoIds.add(temp.get(i));
            }
        }
        // Sorting fixes the concatenation order, and only the values join the string, so a=1, b=x
        // gives the md5 of "1x".
        Collections.sort(infoIds, new KeyComparator());// 按参数名排序
        Map<String, String> result = new HashMap<String, String>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < infoIds.size(); i++) {
            result.put(infoIds.get(i).getKey(), infoIds.get(i).getValue());
            sb.append(infoIds.get(i).getValue());
        }
        result.put("vsign", MD5Util.md5(sb.toString()));
        // Removed only from the result; the caller's map still holds seckey.
        result.remove("seckey");// 生成摘要后，移除seckey
        return result;
    }

    /** 登录密码，原样返回 */
    public static String encodePwd(String passwordStr) {
        return passwordStr;
    }

    /** 支付密码，两次MD5 */
    public static String encodePwd4Pay(String passwordStr) {
        // MD5 of the password, then MD5 of that result.
        return MD5Util.md5(MD5Util.md5(passwordStr) + "");
    }
}
