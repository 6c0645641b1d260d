/*
 * Sends one report to a URL and turns the reply into a ReportEntity, with the wire format chosen
 * by the configured API version. reportSync is the public entry point. Version 1 posts the params
 * as plain JSON and parses the reply. Version 2 encrypts the JSON with AES-CBC, using a key and IV
 * derived from the URL's host, and decrypts the reply before parsing it. Caught network errors and
 * HTTP, decryption or parse failures come back as a ReportEntity rather than an exception.
 */
package com.q1.common.reporter;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.evade.encrypt.AesCbc;
import okhttp3.MediaType;
import okhttp3.Response;
import com.q1.common.reporter.entity.ReportEntity;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.NetUtils;
import com.q1.common.util.OkHttpUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class HttpHelper {

    private static final String TAG = "Q1SDK-COMMON";
    static long time = 0;

    /**
     * 远端请求方法 -- 针对新版 将返回结果AES解密
     *
     * @param url    远端
     * @param params 请求参数
     * @return ReportEntity
     */
    private static ReportEntity reportV2(String url, HashMap<String, Object> params) {
        // 将Map<String, Object> 转换为 Json
        String json = GsonUtils.toJson(params);
        // 将 domain 的前32位作为 AES 的 key,key 的前16位作为 AES 的 iv
        // 获取URL 的 host (域名)
        String domain = NetUtils.getHost(url);
        CommLogUtils.d("AesCbc", "HttpHelper.reportV2(), host: " + domain);
        if (TextUtils.isEmpty(domain)) {
            return new ReportEntity(ReportConstants.FAIL, "host parse error, url = " + url);
        }
        String AEStKey = "";    // 16、24、32
        String AESivParameterSpec = "";        // 16
        // The key is the host cut or padded to 32 characters: a 40-character host keeps its first
        // 32, while a host of 32 or fewer goes through AesCbc.addZeroForNum. The IV is then taken
        // from the key, so both depend only on the host.
        if (domain.length() > 32)
            AEStKey = domain.substring(0, 32);
        else {
            AEStKey = AesCbc.addZeroForNum(domain, 32);//长度不足时补齐
        }
        if (AEStKey.length() > 16) {
            AESivParameterSpec = AEStKey.substring(0, 16);
        } else {
            AESivParameterSpec = AesCbc.addZeroForNum(AEStKey, 16);//长度不足时补齐
        }
        Response response;
        String encrypt_json;
        String result = null;
        // The request body is the ciphertext string, and the same key and IV decrypt the reply
        // further down.
        encrypt_json = AesCbc.encryptAES(json, AEStKey, AESivParameterSpec);
        CommLogUtils.d("AesCbc", "HttpHelper.reportV2(), 已加密：" + encrypt_json);
        try {
            response = OkHttpUtils
                    .postString()
                    .url(url)
                    //encode,返回的body要加密，mode=cbc,charset=utf-8
                    .mediaType(MediaType.parse("application/json;res_encode;res_decode;mode=cbc;charset=utf-8"))
                    .content(encrypt_json)
                    .build()
                    .call()
                    .execute();
            CommLogUtils.d("AesCbc", "HttpHelper.reportV2(), 返回结果，response.code():" + response.code());
            if (null == response) {
                return new ReportEntity(ReportConstants.FAIL, "response is null.");
            } else if (200 != response.code()) {
                response.close();
                return new ReportEntity(response.code(), response.message());
            }
            result = response.body().string();
            CommLogUtils.d("AesCbc", "HttpHelper.reportV2(), 返回结果，result: " + result);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new ReportEntity(ReportConstants.FAIL, "网络请求超时, " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            return new ReportEntity(ReportConstants.FAIL, "IO流异常, " + e.getMessage());
        }
        if (TextUtils.isEmpty(result)) {
            return new ReportEntity(ReportConstants.FAIL, "response.body().string() is null.");
        }
        String decResult = AesCbc.decryptAES(result, AEStKey, AESivParameterSpec);
        CommLogUtils.d("AesCbc", "解密结果：" + decResult);
        // A literal "NULL" from decryptAES is treated like an empty result, as a failed
        // decryption.
        if (TextUtils.isEmpty(decResult) || "NULL".equals(decResult)) {
            Log.d("AESUtils", "解密失败");
            return new ReportEntity(ReportConstants.FAIL, "解密result失败，请开发者检查算法是否有调整!!!");
        }
        ReportEntity entity = GsonUtils.toBean(decResult, ReportEntity.class);
        if (null == entity) {
            return new ReportEntity(ReportConstants.FAIL, "Gson解析失败!!!");
        }
        return entity;
    }

    /**
     * 远端请求方法 -- 兼容旧版
     *
     * @param url    远端
     * @param params 请求参数
     * @return ReportEntity
     */
    private static ReportEntity reportV1(String url, HashMap<String, Object> params) {
        ReportEntity entity;
        try {
            Response response = OkHttpUtils
                    .postJson()
                    .url(url)
                    .params(params)
                    .build()
                    .call()
                    .execute();
            String content = response.body().string();
            // Success needs three things: status 200, a non-empty body and a body that parses. The
            // assignment inside the condition runs only after the first two pass. Any other
            // outcome becomes FAIL with the response's toString.
            if (200 == response.code() && !TextUtils.isEmpty(content)
                    && null != (entity = GsonUtils.toBean(content, ReportEntity.class))) {
                return entity;
            }
            return new ReportEntity(ReportConstants.FAIL, "未知错误: " + response.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new ReportEntity(ReportConstants.FAIL, "网络请求超时, " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return new ReportEntity(ReportConstants.FAIL, e.getMessage());
        }
    }

    /**
     * 同步请求
     *
     * @param url    url
     * @param params 参数
     * @return 请求结果
     */
    public static ReportEntity reportSync(String url, HashMap<String, Object> params) {
        // The version is read from the repository config on every call. Any value other than 1 or
        // 2 throws, and the ReportRetry runnables that call this do not catch it.
        int API_VERSION = ReportRepository.getInstance().getConfig().getApiVersion();
        CommLogUtils.d("AesCbc", "HttpHelper.reportSync(), apiVersion: " + API_VERSION);
        switch (API_VERSION) {
            case 1:
                return reportV1(url, params);
            case 2:
                return reportV2(url, params);
            default:
                throw new RuntimeException("reportSync(),上报失败, apiVersion 类型设置错误, 请SDK开发者自检！！！");
        }

    }
}
