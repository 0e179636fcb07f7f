/*
 * Holds app preferences as fields with built-in defaults and mirrors them from a private
 * SharedPreferences file. getInstance builds the single instance on the first call and loads each
 * stored value over its default; later calls return that instance and ignore their Context.
 * setUserName is the only method that writes back, through saveString, which commits
 * synchronously. prefs stays null until loadSettings runs, so nothing may be saved before then.
 */
package com.pelvolio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写用户配置信息
 */
public class AppSettings {
  /**
   * Null until loadSettings assigns it; because it is public, callers can read or edit the file
   * directly.
   */
  public SharedPreferences prefs;
  private boolean firstUse = true;
  /**
   * Persisted under the key "userName" and updated by setUserName, which writes through to the
   * file.
   */
  private String userName = null;

  private String latestGridVersion = null;
  private int reportTrackTime = 5;
  private String reportVersion = null;
  private boolean keepLight = true;
  private boolean voiceTips = true;

  private boolean realtimeTraffic = false;

  private boolean redLight = true;
  private boolean speedLimit = true;
  private boolean illegalTraffic = true;
  private boolean drivingSafe = true;

  private long lastPushTime = 0;

  private int monitorDogNum = 0;

  private boolean onceLocate = false;

  private boolean uploadUserInfo = false;

  private boolean remindFatigueDriving = false;//if remind user fatigue driving
  private float fatigueTime = 3.0f;
  private String jPushUserID = null;//j push service user id
  private String iPushUserID = null;//i push service user id

  private boolean remindReport = false;
  private boolean remindAdd = false;

  private boolean screenOrientation = true;

  private boolean remindedViolation = false;

  private boolean getPushMsg = true;

  private long lastRouteTime = 0;
  private long lastReadTime = 0;

  private String lastLongitude = null;
  private String lastLatitude = null;

  private boolean isSupportViolation = false;//if support violation

  private int trackDuration = 5;

  /**
   * loadSettings reads this field and the next three with fixed null or 0 defaults instead of
   * their current values; here those defaults match the initializers.
   */
  private String tencentOpenid = null;
  private String tencentUserName = null;  //tencent user nick name
  /**
   * Loaded from the key "weiboUserID", which differs in case from the field name.
   */
  private long weiboUserId = 0;
  private String weiboUserName = null;  //weibo user nick name
  private String weixinOpenId = null;
  private String weixinUserName = null;  //weixin user nick name
  private String phoneNum = null;
  private String phonePassword = null;
  /**
   * Stored under the key "systemID".
   */
  private String systemId = null;
  private String nickName = null;
  /**
   * Stored under the key "splashADUrl".
   */
  private String splashAdUrl = null;
  private String splashUrl = null;
  private String recommendTitle = "猜你喜欢";
  /**
   * The default is a comma-separated pair of numbers; the value is loaded from the key "userQQ".
   */
  private String userQq = "100000001,100000002";          //user qq
  private String userToken = null;
  private String userId = null;

  /**
   * This starts at 0, but loadSettings falls back to 1 when the key is absent, so after loading it
   * is 0 only if 0 was stored.
   */
  private int clickUrlInterval;
  private boolean reuploadAddDog = true;
  /**
   * These four download addresses are defaults that a stored value under the same key replaces.
   */
  private String ttsUrl = "http://audio.example/1/1/1/edog_android_base_file/libejTTS.so";
  private String cnPackageUrl = "http://audio.example/1/1/1/edog_android_base_file/libCNPackage.so";
  private String dmPackageUrl = "http://audio.example/1/1/1/edog_android_base_file/libDMPackage.so";
  private String coordConvertUrl = "http://audio.example/1/1/1/edog_android_base_file/libCoordConvert.so";

  private boolean advancedUser = false;
  /**
   * loadSettings falls back to 1, not this 0, when the key is absent.
   */
  private int userRank = 0;
  /**
   * This field and profReport are stored under the capitalized keys "ProfUser" and "ProfReport".
   */
  private boolean profUser = false;  //flag of professional user
  private boolean profReport = true;

  private boolean remindUpdate = false;
  private boolean remindSync = false;
  private boolean remindBackup = false;

  private boolean isCreateShortCut = false;

  private boolean deviceLogin = false;

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
    saveString("userName", this.userName);
  }

  /**
   * The first argument is the preference key and the second is the stored value. commit() writes
   * before returning, and prefs.edit() throws NullPointerException if loadSettings has not yet set
   * prefs.
   */
  public void saveString(String setting, String key) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(setting, key);
    editor.commit();
  }

  /**
   * Each read passes the current field as the default, so a missing key keeps the built-in value.
   * A key stored with a different type makes the typed getter throw ClassCastException, which
   * leaves the later fields unread.
   */
  public void loadSettings(Context context) {
    prefs = context.getSharedPreferences("eDog.lk", Context.MODE_PRIVATE);
    if (prefs != null) {
      userName = prefs.getString("userName", userName);
      latestGridVersion = prefs.getString("latestGridVersion", latestGridVersion);
      reportTrackTime = prefs.getInt("reportTrackTime", reportTrackTime);
      reportVersion = prefs.getString("reportVersion", reportVersion);
      redLight = prefs.getBoolean("redLight", redLight);
      speedLimit = prefs.getBoolean("speedLimit", speedLimit);
      illegalTraffic = prefs.getBoolean("illegalTraffic", illegalTraffic);
      drivingSafe = prefs.getBoolean("drivingSafe", drivingSafe);
      keepLight = prefs.getBoolean("keepLight", keepLight);
      voiceTips = prefs.getBoolean("voiceTips", voiceTips);
      realtimeTraffic = prefs.getBoolean("realtimeTraffic", realtimeTraffic);
      lastPushTime = prefs.getLong("lastPushTime", lastPushTime);
      monitorDogNum = prefs.getInt("monitorDogNum", monitorDogNum);
      onceLocate = prefs.getBoolean("onceLocate", onceLocate);
      uploadUserInfo = prefs.getBoolean("uploadUserInfo", uploadUserInfo);
      remindFatigueDriving = prefs.getBoolean("remindFatigueDriving", remindFatigueDriving);
      fatigueTime = prefs.getFloat("fatigueTime", fatigueTime);
      firstUse = prefs.getBoolean("firstUse", firstUse);
      jPushUserID = prefs.getString("jPushUserID", jPushUserID);
      iPushUserID = prefs.getString("iPushUserID", iPushUserID);
      remindReport = prefs.getBoolean("remindReport", remindReport);
      remindAdd = prefs.getBoolean("remindAdd", remindAdd);
      screenOrientation = prefs.getBoolean("screenOrientation", screenOrientation);
      remindedViolation = prefs.getBoolean("remindedViolation", remindedViolation);
      getPushMsg = prefs.getBoolean("getPushMsg", getPushMsg);
      lastRouteTime = prefs.getLong("lastRouteTime", lastRouteTime);
      lastReadTime = prefs.getLong("lastReadTime", lastReadTime);
      lastLongitude = prefs.getString("lastLongitude", lastLongitude);
      lastLatitude = prefs.getString("lastLatitude", lastLatitude);
      isSupportViolation = prefs.getBoolean("isSupportViolation", isSupportViolation);

      trackDuration = prefs.getInt("trackDuration", trackDuration);
      tencentOpenid = prefs.getString("tencentOpenid", null);
      tencentUserName = prefs.getString("tencentUserName", null);
      weiboUserId = prefs.getLong("weiboUserID", 0);
      weiboUserName = prefs.getString("weiboUserName", null);
      weixinOpenId = prefs.getString("weixinOpenId", weixinOpenId);
      weixinUserName = prefs.getString("weixinUserName", weixinUserName);
      phoneNum = prefs.getString("phoneNum", phoneNum);
      phonePassword = prefs.getString("phonePassword", phonePassword);
      systemId = prefs.getString("systemID", systemId);

      nickName = prefs.getString("nickName", nickName);

      splashAdUrl = prefs.getString("splashADUrl", splashAdUrl);
      splashUrl = prefs.getString("splashUrl", splashUrl);
      recommendTitle = prefs.getString("recommendTitle", recommendTitle);
      userQq = prefs.getString("userQQ", userQq);

      clickUrlInterval = prefs.getInt("clickUrlInterval", 1);
      reuploadAddDog = prefs
          .getBoolean("reuploadAddDog", reuploadAddDog);

      ttsUrl = prefs.getString("ttsUrl", ttsUrl);
      cnPackageUrl = prefs.getString("cnPackageUrl", cnPackageUrl);
      dmPackageUrl = prefs.getString("dmPackageUrl", dmPackageUrl);
      coordConvertUrl = prefs.getString("coordConvertUrl", coordConvertUrl);

      advancedUser = prefs.getBoolean("advancedUser", advancedUser);
      userRank = prefs.getInt("userRank", 1);//默认用户级别
      profUser = prefs.getBoolean("ProfUser", profUser);
      profReport = prefs.getBoolean("ProfReport", profReport);
      isCreateShortCut = prefs.getBoolean("isCreateShortCut", isCreateShortCut);
      deviceLogin = prefs.getBoolean("deviceLogin", deviceLogin);
    }
  }

  private static AppSettings instance = null;

  private AppSettings() {
  }

  /**
   * Only the first call creates and loads the instance; the contexts passed later are ignored, and
   * the fields are never reloaded from the file.
   */
  public static AppSettings getInstance(Context context) {
    if (instance == null) {
      // The instance is stored before loading, so if loadSettings throws, later calls return this
      // instance with only the fields read so far.
      instance = new AppSettings();
      instance.loadSettings(context);
    }
    return instance;
  }
}
