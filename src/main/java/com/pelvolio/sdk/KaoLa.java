/*
 * Provides a single shared entry point to a remote audio service: it turns the app's manifest id,
 * a secret key and a device-bound openid into requests made through SdkRequests, and turns the
 * JSON replies into Category, Radio and Audio beans. The order of calls matters. init must run
 * first to set the context, app id and key. Then getToken or setToken must supply the openid. Each
 * data method checks this state with checkInit, then checks the network, then sends the request
 * with an adapter callback that maps the entities. Failures reach the caller as codes: -100 with
 * no network, -101/-102/-103 for a missing app id, secret key or openid, and 0 for an empty or
 * unusable reply; transport error codes are passed through unchanged.
 */
package com.pelvolio.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvolio.sdk.bean.Audio;
import com.pelvolio.sdk.bean.Category;
import com.pelvolio.sdk.bean.Radio;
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
import com.pelvolio.util.DeviceIdUtil;
import com.pelvolio.util.Logger;
import com.pelvolio.util.NetworkUtils;
import com.pelvolio.util.SystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK入口
 */

public class KaoLa {

    /**
     * Meta-data key that init reads from the app's manifest to get the app id.
     */
    private static final String MATA_DATA_APP_ID = "kaola_app_id";
    /**
     * Set by init from the manifest; sent with every request, and when empty checkInit fails with
     * -101.
     */
    private String appid;
    /**
     * Package-visible openid that active, token or setToken fills in; every data request sends it,
     * and while it is empty checkInit reports -103.
     */
    String openid;
    /**
     * Kept from init and used for the device id, network checks and every request; it stays null
     * until init runs.
     */
    private Context context;
    /**
     * Secret key given to init and sent with every request; when empty checkInit fails with -102.
     */
    private String secretKey;

    /**
     * The one shared instance, created lazily by getInstance; all callers share its app id, key
     * and openid.
     */
    private static KaoLa mInstance;

    /**
     * Private so that instances come only from getInstance; all fields stay null until init.
     */
    private KaoLa() {

    }

    /**
     * Tests for null once without locking, then again while holding the class lock, so a thread
     * that waited on the lock reuses the instance another thread created.
     */
    public static KaoLa getInstance() {
        if (mInstance == null) {
            synchronized (KaoLa.class) {
                if (mInstance == null) {
                    mInstance = new KaoLa();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the settings first and validates them afterwards, so a throw still leaves the empty
     * values in place, and later data calls then fail in checkInit. It does not fetch an openid;
     * getToken or setToken must follow before any data method.
     */
    public void init(Context context, String secretKey) {
        this.context = context;
        this.appid = SystemInfo.getMetaDataString(context, MATA_DATA_APP_ID);
        this.secretKey = secretKey;

        // The app id is checked before the key, so when both are missing only the manifest message
        // is thrown.
        if (TextUtils.isEmpty(appid)) {
            throw new RuntimeException("请在AndroidManifest中配置<meta-data name=\"kala_app_id\"/>节点");
        }
        if (TextUtils.isEmpty(secretKey)) {
            throw new RuntimeException("secret key can not be empty!");
        }

    }

    /**
     * 激活设备并获取openid
     */
    private void active(final IResultCallback<String> callback) {
        // Sends the device id, app id and secret key to the activation request; its reply carries
        // the openid.
        String deviceId = DeviceIdUtil.getDeviceId(context);
        SdkRequests.activate(context, new IResultCallback<ActiveJson>() {
            @Override
            public void onFailure(int errorCode) {
                // Passes transport failures on with their own code; getToken treats any failure
                // here as a reason to fall back to token().
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onSuccess(ActiveJson activeJson) {
                // Like token(), activation requires a non-empty openid; otherwise it reports 0.
                if (activeJson != null && activeJson.getResult() != null && !TextUtils.isEmpty(activeJson.getResult().getOpenid())) {
                    // The openid is stored before the caller is told, so inside onSuccess
                    // isTokenAvailable is already true and data methods pass checkInit.
                    openid = activeJson.getResult().getOpenid();
                    if (callback != null) {
                        callback.onSuccess(activeJson.getResult().getOpenid());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, deviceId);
    }

    /**
     * 获取token
     */
    final void token(final IResultCallback<String> callback) {
        // Collects a device description for the init request: device id, OS version, network type
        // code and subscriber id.
        String deviceId = DeviceIdUtil.getDeviceId(context);
        // The OS code is fixed at "0" for every call.
        String os = "0";
        String osversion = SystemInfo.getOsVersion();
        String network = NetworkUtils.getNetworkTypeCode(context);
        String osuid = DeviceIdUtil.getSubscriberId(context);
        // These five request fields are always sent as null from here.
        String clienttype = null;
        String channelname = null;
        String cversion = null;
        String bcode = null;
        String smac = null;
        // Arguments after the callback go in this order: app id, key, device id, os, osversion,
        // network, osuid, then the five nulls.
        SdkRequests.init(context, new IResultCallback<InitJson>() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onSuccess(InitJson initJson) {
                // A reply counts as success only when it carries a non-empty openid; a null reply,
                // a null result or an empty openid all report 0.
                if (initJson != null && initJson.getResult() != null && !TextUtils.isEmpty(initJson.getResult().getOpenid())) {
                    openid = initJson.getResult().getOpenid();
                    if (callback != null) {
                        callback.onSuccess(initJson.getResult().getOpenid());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, deviceId, os, osversion, network, osuid, clienttype, channelname, cversion, bcode, smac);
    }

    /**
     * 获取token，激活失败时改用初始化接口
     */
    public void getToken(final IResultCallback<String> callback) {
        // Checked before any request, so with no network neither activation nor init is attempted
        // and the caller gets -100.
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }

        // Tries activation first. Any failure there, whether a transport code or 0 for a missing
        // openid, is dropped and token() is tried. The caller then sees token()'s outcome, so a
        // final failure code always comes from the init request.
        this.active(new IResultCallback<String>() {
            @Override
            public void onFailure(int errorCode) {
                // The activation error code is discarded; the same caller callback is handed to
                // token().
                token(callback);
            }

            @Override
            public void onSuccess(String object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }
        });
    }

    /**
     * True only when an openid is held, as set by getToken or setToken; the server is not asked
     * whether it is still valid.
     */
    public boolean isTokenAvailable() {
        return !TextUtils.isEmpty(openid);
    }

    /**
     * 设置token
     */
    public void setToken(String token) {
        // Lets the caller reuse an openid saved earlier and skip getToken. An empty value throws
        // and leaves the previous openid as it was.
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("openid is empty!");
        }
        openid = token;
    }

    /**
     * 获取分类列表
     */
    public void getCategoryList(final IResultCallback<List<Category>> callback) {

        // The setup check comes before the network check, so a missing app id, key or openid is
        // reported with -101 to -103 even when offline.
        if (!checkInit(callback)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }
        // The last two request arguments are always null here.
        SdkRequests.requestCategoryList(context, new IResultCallback<CategoryListJson>() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onSuccess(CategoryListJson categoryListJson) {
                // Only a reply whose result list is present is mapped; otherwise the callback gets
                // 0.
                if (categoryListJson != null && categoryListJson.getResult() != null) {
                    if (callback != null) {
                        List<Category> categoryList = new ArrayList<>();
                        List<CategoryListJson.ResultEntity> resultEntityList = categoryListJson.getResult();
                        // An empty result list still succeeds, with an empty category list. A null
                        // response, a null result or an unparsable cid/type gives 0.
                        if (!resultEntityList.isEmpty()) {
                            // Null entries are skipped, so the returned list can be shorter than
                            // the reply.
                            int size = resultEntityList.size();
                            CategoryListJson.ResultEntity c;
                            for (int i = 0; i < size; i++) {
                                c = resultEntityList.get(i);
                                if (c != null) {
                                    Category category = new Category();
                                    // Unlike search and the audio lists, these parses have no
                                    // default value. cid and type must be numeric strings, or the
                                    // whole request fails with 0.
                                    try {
                                        // Example: cid "12" and type "3" give id 12 and type 3. If
                                        // a later entry has cid "x", the request fails with 0 and
                                        // the entries already parsed are thrown away.
                                        category.id = Long.valueOf(c.getCid());
                                        category.type = Integer.valueOf(c.getType());
                                    } catch (NumberFormatException e) {
                                        callback.onFailure(0);
                                        return;
                                    }
                                    category.name = c.getName();
                                    category.logoUrl = c.getLogo();
                                    categoryList.add(category);
                                }
                            }
                        }
                        // Called once, after the loop, with every entry mapped.
                        callback.onSuccess(categoryList);
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, openid, null, null);
    }

    /**
     * 搜索
     *
     * @param keyWord  关键字
     * @param type     类型
     * @param page     页码
     * @param pageSize 每页数量
     */
    public void search(final IResultCallback<List<Radio>> callback, String keyWord, String type, int page, int pageSize) {

        // Follows the same checkInit and network gate as the other data methods.
        if (!checkInit(callback)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }
        // keyWord and type go to the request as given, together with page and pageSize.
        SdkRequests.requestSearchResult(context, new IResultCallback<SearchResultJson>() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onSuccess(SearchResultJson searchResultJson) {
                // With a null callback the reply is ignored completely.
                if (callback != null) {
                    if (searchResultJson != null && searchResultJson.getResult() != null) {
                        List<Radio> radioList = new ArrayList<>();
                        List<SearchResultJson.ResultEntity.ListEntity> listEntities = searchResultJson.getResult().getList();
                        // A null entry list still succeeds, with an empty list.
                        if (listEntities != null) {
                            int size = listEntities.size();
                            SearchResultJson.ResultEntity.ListEntity r;
                            for (int i = 0; i < size; i++) {
                                r = listEntities.get(i);
                                if (r != null) {
                                    Radio radio = new Radio();
                                    try {
                                        // Each field falls back on its own: cid "42" gives id 42,
                                        // while a null or non-numeric cid gives id 0 and the entry
                                        // is still kept.
                                        radio.id = Long.valueOf(r.getCid());
                                    } catch (NumberFormatException e) {
                                        radio.id = 0L;
                                    }
                                    radio.name = r.getName();
                                    radio.coverUrl = r.getImg();
                                    radio.description = r.getDescription();
                                    try {
                                        // A non-numeric type becomes 3, the value that
                                        // getRadioDetails(callback, id, type) sends to the radio
                                        // details request.
                                        radio.type = Integer.valueOf(r.getType());
                                    } catch (NumberFormatException e) {
                                        radio.type = 3;
                                    }
                                    radioList.add(radio);
                                }
                            }
                        }
                        callback.onSuccess(radioList);
                    } else {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, openid, keyWord, type, page, pageSize);
    }

    /**
     * 获取栏目(专辑)内容列表
     *
     * @param catId    分类id
     * @param page     页码
     * @param pageSize 每页数量
     */
    public void getCategoryContentList(final IResultCallback<List<Radio>> callback, long catId, int page, int pageSize) {
        // Same gate and the same Radio mapping as search, including id 0 and type 3 as fallbacks
        // for fields that do not parse.
        if (!checkInit(callback)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }
        // The category id goes over as a decimal string, so catId 7 is sent as "7".
        SdkRequests.requestCategoryContentList(context, new IResultCallback<CategoryContentListJson>() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onSuccess(CategoryContentListJson categoryContentListJson) {
                if (callback != null) {
                    if (categoryContentListJson != null && categoryContentListJson.getResult() != null) {
                        List<Radio> radioList = new ArrayList<>();
                        List<CategoryContentListJson.ResultEntity.ListEntity> listEntities = categoryContentListJson.getResult().getList();
                        if (listEntities != null) {
                            int size = listEntities.size();
                            CategoryContentListJson.ResultEntity.ListEntity r;
                            for (int i = 0; i < size; i++) {
                                r = listEntities.get(i);
                                if (r != null) {
                                    // One Radio is built for each non-null entry; a null list
                                    // gives an empty success.
                                    Radio radio = new Radio();
                                    try {
                                        radio.id = Long.valueOf(r.getCid());
                                    } catch (NumberFormatException e) {
                                        radio.id = 0L;
                                    }
                                    radio.name = r.getName();
                                    radio.coverUrl = r.getImg();
                                    radio.description = r.getDescription();
                                    try {
                                        radio.type = Integer.valueOf(r.getType());
                                    } catch (NumberFormatException e) {
                                        radio.type = 3;
                                    }
                                    radioList.add(radio);
                                }
                            }
                        }
                        callback.onSuccess(radioList);
                    } else {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, openid, String.valueOf(catId), page, pageSize);
    }

    /**
     * 获取电台详情
     *
     * @param radioId 电台id
     */
    public void getRadioDetails(final IResultCallback<Radio> callback, long radioId) {
        // Gated like the other data methods; the radio id is sent as a decimal string.
        if (!checkInit(callback)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }
        SdkRequests.requestRadioDetails(context, new IResultCallback<RadioDetailsJson>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure(errorCode);
            }

            @Override
            public void onSuccess(RadioDetailsJson radioDetailsJson) {
                if (callback != null) {
                    if (radioDetailsJson != null && radioDetailsJson.getResult() != null) {
                        RadioDetailsJson.ResultEntity radioDetails = radioDetailsJson.getResult();
                        Radio radio = new Radio();
                        // Only the id parse can throw. A rid that does not parse fails the whole
                        // request with 0, unlike audio details, which fall back to 0.
                        try {
                            // Example: rid "15" gives id 15, while a null rid throws, because
                            // Long.valueOf on a null string throws NumberFormatException.
                            radio.id = Long.valueOf(radioDetails.getRid());
                            radio.name = radioDetails.getName();
                            radio.logoUrl = radioDetails.getLogo();
                            radio.coverUrl = radioDetails.getCover();
                            radio.description = radioDetails.getDescription();
                            // The host list is stored as the reply returns it; coverUrl and
                            // logoUrl come from separate fields.
                            radio.hostList = radioDetails.getHostList();
                        } catch (NumberFormatException e) {
                            callback.onFailure(0);
                            return;
                        }
                        callback.onSuccess(radio);
                    } else {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, openid, String.valueOf(radioId));
    }

    /**
     * 获取音频列表
     *
     * @param radioId   电台id
     * @param orderType 排序方式
     * @param copyright 版权
     */
    public void getAudioList(final IResultCallback<List<Audio>> callback, long radioId, String orderType, String copyright) {
        if (!checkInit(callback)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }
        SdkRequests.requestRadioPlayList(context, new IResultCallback<RadioPlayListJson>() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onSuccess(RadioPlayListJson playListJson) {
                if (callback != null) {
                    if (playListJson != null && playListJson.getResult() != null) {
                        List<Audio> audioList = new ArrayList<>();
                        List<RadioPlayListJson.ResultEntity> listEntities = playListJson.getResult();
                        // A null list or a null entry does not fail the call; an empty or missing
                        // list succeeds with an empty list.
                        if (listEntities != null) {
                            int size = listEntities.size();
                            RadioPlayListJson.ResultEntity r;
                            for (int i = 0; i < size; i++) {
                                r = listEntities.get(i);
                                if (r != null) {
                                    Audio audio = new Audio();
                                    // The four numeric fields are parsed one at a time. A bad
                                    // value sets just that field to 0 and writes a log line, so
                                    // the audio entry is still kept.
                                    try {
                                        audio.id = Long.valueOf(r.getAid());
                                    } catch (NumberFormatException e) {
                                        audio.id = 0L;
                                        Logger.log("r.aid is null or empty");
                                    }
                                    try {
                                        audio.albumId = Long.valueOf(r.getAlbumId());
                                    } catch (NumberFormatException e) {
                                        audio.albumId = 0L;
                                        Logger.log("r.aid is null or empty");
                                    }
                                    try {
                                        audio.duration = Long.valueOf(r.getDuration());
                                    } catch (NumberFormatException e) {
                                        audio.duration = 0L;
                                        Logger.log("r.duration is null");
                                    }
                                    try {
                                        audio.clockId = Long.valueOf(r.getClockId());
                                    } catch (NumberFormatException e) {
                                        audio.clockId = 0L;
                                        Logger.log("r.clockId is null");
                                    }
                                    // Text fields are copied as they are and may be null.
                                    audio.title = r.getTitle();
                                    audio.playUrl = r.getPlayurl();
                                    audio.coverUrl = r.getCover();
                                    audio.description = r.getDescription();
                                    audio.albumTitle = r.getAlbumName();
                                    audioList.add(audio);
                                }
                            }
                        }
                        callback.onSuccess(audioList);
                    } else {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, openid, String.valueOf(radioId), orderType, copyright);
    }

    /**
     * 获取音频详情
     *
     * @param audioId 音频id
     */
    public void getAudioDetails(final IResultCallback<Audio> callback, long audioId) {
        // Gated like the other data methods; the audio id is sent as a decimal string.
        if (!checkInit(callback)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }
        SdkRequests.requestAudioDetails(context, new IResultCallback<AudioDetailsJson>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure(errorCode);
            }

            @Override
            public void onSuccess(AudioDetailsJson audioDetailsJson) {
                if (callback != null) {
                    if (audioDetailsJson != null && audioDetailsJson.getResult() != null) {
                        Audio audio = new Audio();
                        // Each numeric field falls back to 0 on its own, with no log line. Unlike
                        // the list mapping, albumTitle is not set here, while hostList is.
                        try {
                            audio.id = Long.valueOf(audioDetailsJson.getResult().getAid());
                        } catch (NumberFormatException e) {
                            audio.id = 0L;
                        }
                        try {
                            audio.albumId = Long.valueOf(audioDetailsJson.getResult().getAlbumId());
                        } catch (NumberFormatException e) {
                            audio.albumId = 0L;
                        }
                        try {
                            audio.duration = Long.valueOf(audioDetailsJson.getResult().getDuration());
                        } catch (NumberFormatException e) {
                            audio.duration = 0L;
                        }
                        try {
                            audio.clockId = Long.valueOf(audioDetailsJson.getResult().getClockId());
                        } catch (NumberFormatException e) {
                            audio.clockId = 0L;
                        }
                        audio.title = audioDetailsJson.getResult().getTitle();
                        audio.description = audioDetailsJson.getResult().getDescription();
                        audio.playUrl = audioDetailsJson.getResult().getPlayurl();
                        audio.coverUrl = audioDetailsJson.getResult().getCover();
                        audio.hostList = audioDetailsJson.getResult().getHostList();
                        callback.onSuccess(audio);
                    } else {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, openid, String.valueOf(audioId));
    }

    /**
     * 获取专辑详情
     *
     * @param albumId 专辑id
     */
    private void getAlbumDetails(final IResultCallback<Radio> callback, long albumId) {
        // Private; reached through getRadioDetails(callback, id, type) with type 0.
        if (!checkInit(callback)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }
        SdkRequests.requestAlbumDetails(context, new IResultCallback<AlbumDetailsJson>() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onSuccess(AlbumDetailsJson object) {
                // With a null callback nothing is done. Otherwise a null reply or a null result
                // reports 0.
                if (callback != null && object != null && object.getResult() != null) {
                    AlbumDetailsJson.ResultEntity resultEntity = object.getResult();

                    Radio radio = new Radio();
                    try {
                        // Example: aid "9" gives id 9. A bad aid fails with 0, and logoUrl is
                        // always an empty string because the album reply's logo is not read.
                        radio.id = Long.valueOf(resultEntity.getAid());
                        radio.name = resultEntity.getName();
                        radio.logoUrl = "";

                        radio.coverUrl = resultEntity.getCover();
                        radio.description = resultEntity.getDescription();
                        radio.hostList = resultEntity.getHostList();
                    } catch (NumberFormatException e) {
                        callback.onFailure(0);
                        return;
                    }

                    callback.onSuccess(radio);
                } else if (callback != null) {
                    callback.onFailure(0);
                }
            }
        }, appid, secretKey, openid, String.valueOf(albumId));
    }

    /**
     * 获取专辑下音频列表
     *
     * @param albumId   专辑id
     * @param page      页码
     * @param pageSize  每页数量
     * @param orderType 排序方式
     */
    private void getAlbumAudioList(final IResultCallback<List<Audio>> callback, long albumId, int page, int pageSize, String orderType) {
        // Private; reached through getAudioList with resourceType 0. Unlike the other requests,
        // the album id is passed as a long, not as a string.
        if (!checkInit(callback)) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFailure(-100);
            return;
        }
        SdkRequests.requestAlbumPlayList(context, new IResultCallback<AlbumPlayListJson>() {
            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

            @Override
            public void onSuccess(AlbumPlayListJson playListJson) {
                if (callback != null) {
                    // Entries use the same per-field parsing as the radio play list, each falling
                    // back to 0 with a log line.
                    List<Audio> audioList = new ArrayList<>();
                    if (playListJson != null && playListJson.getResult() != null) {
                        List<AlbumPlayListJson.ResultEntity.ListEntity> listEntities = playListJson.getResult().getList();
                        if (listEntities != null) {
                            int size = listEntities.size();
                            // An empty list fails with 0 here, while the radio play list returns
                            // an empty success.
                            if (size > 0) {
                                AlbumPlayListJson.ResultEntity.ListEntity r;
                                for (int i = 0; i < size; i++) {
                                    r = listEntities.get(i);
                                    if (r != null) {
                                        Audio audio = new Audio();
                                        try {
                                            audio.id = Long.valueOf(r.getAid());
                                        } catch (NumberFormatException e) {
                                            audio.id = 0L;
                                            Logger.log("r.aid is null or empty");
                                        }
                                        try {
                                            audio.albumId = Long.valueOf(r.getAlbumId());
                                        } catch (NumberFormatException e) {
                                            audio.albumId = 0L;
                                            Logger.log("r.aid is null or empty");
                                        }
                                        try {
                                            audio.duration = Long.valueOf(r.getDuration());
                                        } catch (NumberFormatException e) {
                                            audio.duration = 0L;
                                            Logger.log("r.duration is null");
                                        }
                                        try {
                                            audio.clockId = Long.valueOf(r.getClockId());
                                        } catch (NumberFormatException e) {
                                            audio.clockId = 0L;
                                            Logger.log("r.clockId is null");
                                        }
                                        audio.title = r.getTitle();
                                        audio.playUrl = r.getPlayurl();
                                        audio.coverUrl = r.getCover();
                                        audio.description = r.getDescription();
                                        audio.albumTitle = r.getAlbumName();
                                        audioList.add(audio);
                                    }
                                }
                                // Sent only after all entries are mapped; null entries are left
                                // out.
                                callback.onSuccess(audioList);
                            } else {
                                callback.onFailure(0);
                            }
                        } else {
                            callback.onFailure(0);
                        }
                    } else {
                        callback.onFailure(0);
                    }
                }
            }
        }, appid, secretKey, openid, albumId, page, pageSize, orderType);
    }

    /**
     * 根据类型获取电台或专辑详情
     *
     * @param radioId 电台或专辑id
     * @param type    0: 专辑, 1: 期, 3: 电台
     */
    public void getRadioDetails(final IResultCallback<Radio> callback, long radioId, int type) {
        // Type 0 goes to the album details request and 3 to the radio details request. For 1 and
        // any other value a log line is written and the callback gets failure 0.
        if (type == 0) {
            // 加载专辑
            this.getAlbumDetails(callback, radioId);
        } else if (type == 3) {
            // 加载电台
            this.getRadioDetails(callback, radioId);
        } else if (type == 1) {
            // Type 1 is refused locally, so no request is made.
            Log.i("kaola", "暂不支持[期类型]");
            callback.onFailure(0);
        } else {
            // Any value other than 0, 1 or 3, for example 2, also fails with 0 and sends no
            // request.
            Log.i("kaola", "错误类型");
            callback.onFailure(0);
        }
    }

    /**
     * 根据类型获取音频列表
     *
     * @param id           电台或专辑id
     * @param page         页码
     * @param pageSize     每页数量
     * @param orderType    排序方式
     * @param resourceType 0: 专辑, 其他: 电台
     * @param copyright    版权
     */
    public void getAudioList(final IResultCallback<List<Audio>> callback, long id, int page, int pageSize, String orderType, int resourceType, String copyright) {
        // resourceType 0 loads the album list with paging; any other value, such as 3, loads the
        // radio play list, where page and pageSize are not sent.
        if (resourceType == 0) {
            // 加载专辑
            getAlbumAudioList(callback, id, page, pageSize, orderType);
        } else {
            // 加载电台
            this.getAudioList(callback, id, orderType, copyright);
        }

    }

    /**
     * Checks the app id, then the key, then the openid, and reports only the first one missing, as
     * -101, -102 or -103. Example: after init but before getToken, it reports -103. It returns
     * false so the caller stops; with a null callback it only returns false.
     */
    private boolean checkInit(IResultCallback callback) {
        boolean success = true;
        if (TextUtils.isEmpty(appid)) {
            success = false;
            if (callback != null) {
                callback.onFailure(-101);
            }
        } else if (TextUtils.isEmpty(secretKey)) {
            success = false;
            if (callback != null) {
                callback.onFailure(-102);
            }
        } else if (TextUtils.isEmpty(openid)) {
            success = false;
            if (callback != null) {
                callback.onFailure(-103);
            }
        }
        return success;
    }
}
