// Stand-in for the radio SDK's request layer (com.pelvolio.sdk.SdkRequests, vendored code whose source
// is not in the tree): the HTTP calls of the content API that KaoLa makes. Each call sends a GET to
// BASE_URL plus the call's path, with the call's arguments as query parameters (UrlUtils.buildUrl;
// null arguments are left out), on a worker thread. The reply body is read with Gson into the JSON
// bean of the callback and handed over on the main thread: onSuccess(bean) for HTTP 200,
// onFailure(status) for any other status, onFailure(0) when the request or the parse fails.
// Every request carries appid and sign = HashUtils.hash(appid + secret), so the secret key itself
// never travels. The host of BASE_URL is a placeholder: set it to the API's address.
package com.pelvolio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelvolio.sdk.json.ActiveJson;
import com.pelvolio.sdk.json.AlbumDetailsJson;
import com.pelvolio.sdk.json.AlbumPlayListJson;
import com.pelvolio.sdk.json.AudioDetailsJson;
import com.pelvolio.sdk.json.CategoryContentListJson;
import com.pelvolio.sdk.json.CategoryListJson;
import com.pelvolio.sdk.json.InitJson;
import com.pelvolio.sdk.json.RadioDetailsJson;
import com.pelvolio.sdk.json.RadioPlayListJson;
import com.pelvolio.sdk.json.SearchResultJson;
import com.pelvolio.util.HashUtils;
import com.pelvolio.util.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class SdkRequests {

    public static String BASE_URL = "http://open-api.example/v1";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void activate(Context context, IResultCallback<ActiveJson> callback, String appid, String secret,
            String deviceId) {
        Map<String, String> params = params(appid, secret, null);
        params.put("deviceid", deviceId);
        get("/device/active", params, ActiveJson.class, callback);
    }

    static void init(Context context, IResultCallback<InitJson> callback, String appid, String secret,
            String deviceId, String os, String osVersion, String network, String osuid, String clientType,
            String channelName, String cVersion, String bcode, String smac) {
        Map<String, String> params = params(appid, secret, null);
        params.put("deviceid", deviceId);
        params.put("os", os);
        params.put("osversion", osVersion);
        params.put("network", network);
        params.put("osuid", osuid);
        params.put("clienttype", clientType);
        params.put("channelname", channelName);
        params.put("cversion", cVersion);
        params.put("bcode", bcode);
        params.put("smac", smac);
        get("/device/init", params, InitJson.class, callback);
    }

    static void requestCategoryList(Context context, IResultCallback<CategoryListJson> callback, String appid,
            String secret, String openid, String parentId, String type) {
        Map<String, String> params = params(appid, secret, openid);
        params.put("parentid", parentId);
        params.put("type", type);
        get("/category/list", params, CategoryListJson.class, callback);
    }

    static void requestSearchResult(Context context, IResultCallback<SearchResultJson> callback, String appid,
            String secret, String openid, String keyword, String type, int page, int pageSize) {
        Map<String, String> params = params(appid, secret, openid);
        params.put("keyword", keyword);
        params.put("type", type);
        params.put("pagenum", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        get("/search", params, SearchResultJson.class, callback);
    }

    static void requestCategoryContentList(Context context, IResultCallback<CategoryContentListJson> callback,
            String appid, String secret, String openid, String catId, int page, int pageSize) {
        Map<String, String> params = params(appid, secret, openid);
        params.put("cid", catId);
        params.put("pagenum", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        get("/category/content", params, CategoryContentListJson.class, callback);
    }

    static void requestRadioDetails(Context context, IResultCallback<RadioDetailsJson> callback, String appid,
            String secret, String openid, String radioId) {
        Map<String, String> params = params(appid, secret, openid);
        params.put("rid", radioId);
        get("/radio/detail", params, RadioDetailsJson.class, callback);
    }

    static void requestRadioPlayList(Context context, IResultCallback<RadioPlayListJson> callback, String appid,
            String secret, String openid, String radioId, String orderType, String copyright) {
        Map<String, String> params = params(appid, secret, openid);
        params.put("rid", radioId);
        params.put("ordertype", orderType);
        params.put("copyright", copyright);
        get("/radio/playlist", params, RadioPlayListJson.class, callback);
    }

    static void requestAudioDetails(Context context, IResultCallback<AudioDetailsJson> callback, String appid,
            String secret, String openid, String audioId) {
        Map<String, String> params = params(appid, secret, openid);
        params.put("aid", audioId);
        get("/audio/detail", params, AudioDetailsJson.class, callback);
    }

    static void requestAlbumDetails(Context context, IResultCallback<AlbumDetailsJson> callback, String appid,
            String secret, String openid, String albumId) {
        Map<String, String> params = params(appid, secret, openid);
        params.put("albumid", albumId);
        get("/album/detail", params, AlbumDetailsJson.class, callback);
    }

    static void requestAlbumPlayList(Context context, IResultCallback<AlbumPlayListJson> callback, String appid,
            String secret, String openid, long albumId, int page, int pageSize, String orderType) {
        Map<String, String> params = params(appid, secret, openid);
        params.put("albumid", String.valueOf(albumId));
        params.put("pagenum", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("ordertype", orderType);
        get("/album/playlist", params, AlbumPlayListJson.class, callback);
    }

    private static Map<String, String> params(String appid, String secret, String openid) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appid", appid);
        params.put("sign", HashUtils.hash(appid + secret));
        params.put("openid", openid);
        return params;
    }

    private static <T> void get(final String path, final Map<String, String> params, final Class<T> type,
            final IResultCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                T result = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(UrlUtils.buildUrl(BASE_URL + path, params)).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            body.write(buf, 0, n);
                        }
                        in.close();
                        result = new Gson().fromJson(body.toString("UTF-8"), type);
                    }
                } catch (Exception e) {
                    code = 0;
                    result = null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final int status = code;
                final T reply = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (status == HttpURLConnection.HTTP_OK && reply != null) {
                            callback.onSuccess(reply);
                        } else {
                            callback.onFailure(status == HttpURLConnection.HTTP_OK ? 0 : status);
                        }
                    }
                });
            }
        }).start();
    }
}
