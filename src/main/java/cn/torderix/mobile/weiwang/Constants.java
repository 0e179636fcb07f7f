/*
 * Gathers the app's shared constants: preference and session key names, string result codes,
 * download and splash flag names, launch targets for other apps, and fixed item sizes. Three
 * nested holders split them up: V keeps a timing interval, SPKey builds per-user preference keys
 * by appending a username to private prefixes, and SMKey names SessionManager entries. Every
 * member is static, so the class keeps no instance state.
 */
package cn.torderix.mobile.weiwang;

import android.annotation.SuppressLint;

/**
 * Silences Android lint's hard-coded SD card path check for every member of this class.
 */
@SuppressLint("SdCardPath")
public  final class Constants {

	 public static final String COMMON_SP = "common_sp";
	 public static final int ITEM_SIZE_H = 70;
	 public static final int  ITEM_SIZE = 50;
	 public static final int  ITEM_SIZE_POP = 80;
	 public static final String BAIDU="BAIDU";

	 /**
	  * Pattern for date formatting: uppercase MM is month, lowercase mm is minutes, and HH gives a
	  * 24-hour clock, so swapping the case changes the output.
	  */
	 public static final String DATAFORMAT="yyyy-MM-dd HH:mm:ss";
	 public static final String  VERIFICATIONCODE="10001";

	 public static final boolean CUSTOM_SERVER =false;

	/**
	 * Unlike the constants around them, these four are not final, so any code can reassign them
	 * and every later reader sees the new value.
	 */
	public static String TYPE_HOME="1";
	public static String TYPE_WELCOME="2";
	public static String TYPE_JUMP="3";
	public static String TYPE_ALL="4";
	/**
	 * Result codes are strings, not ints, so callers must compare them with equals rather than ==.
	 */
	public static final String HTTP_FAULT ="0";//失败
	public static final String HTTP_SUCCESS ="1";//成功
	public static final String OSTYPE = "1";
	public static final String HTTP_JSON="application/json";
	public static final int KEY_CODE_BACK = 1;
	public static final int KEY_CODE_MENU = 2;

	public static final String COMPANYCODE = "beiqiweiwang";
	public static final String DEFAULT_COMPANY_CODE = "beiqiweiwang";

	public static final String ENGINE_NUM="ENGINE_NUM";
	public static final String FRAME_NUM="FRAME_NUM";
	public static final String CAR_NUM="CAR_NO";
	public static final String CONTENT_TYPE="CONTENT_TYPE";
	public static final String SESISON_ACCOUNT="session_acount"; 
	public static final String HOME_LISTENER = "HOME_LISTENER";
	public static final String KAOLA_DOWNLOAD = "kaola_download"; 
	public static final String TOUTIAO_DOWNLOAD = "toutiao_download";
	/**
	 * Landscape and portrait each get their own service-name key, finish-flag key and file name;
	 * keeping the two sets distinct stops one orientation's download from overwriting the other's.
	 */
	public static final String SPLASH_SERVICE_NAME_HOR = "splash_name_hor";
	public static final String SPLASH_DOWNLOAD_FINISH_HOR = "splash_finish_hor";
	public static final String AD_FILE_NAME_HOR = "splash_h.jpg";
	public static final String SPLASH_SERVICE_NAME_VER = "splash_name_ver";
	public static final String SPLASH_DOWNLOAD_FINISH_VER = "splash_finish_ver";
	public static final String AD_FILE_NAME_VER = "splash_v.jpg";
	public static final String UC_DOWNLOAD = "uc_download";
	public static final String QQ_DOWNLOAD = "qq_download";
	public static final String SOGOU_DOWNLOAD = "sogou_download";
	public static final String SESSION_WEATHER = "session_weather";
	public static final String SESSION_OPENID = "session_openid";
	
	
	public static final String ADD_APP_ALERT = "add_app_alert";
	public static final String FLOAT_WINDOW_ALERT = "float_window_alert";
	public static final String BIND_PHONE_ALERT = "bind_phone_alert";
	


	public static final String GIF_DOWNLOAD_FINISH = "gif_finish";

	public static final String CITY_CODE="checked_city_code";
	public static final String CITY_NAME="checked_city";
	public static final String GIF_SERVICE_NAME = "gif_name";
	public static final String BACKGROUND_RES = "background_res";
	public static final String MILEAGE_SCOPE = "MILEAGE_SCOPE";


	public static final String TPPE_MODIFIED="3";		 
	public static final String TYPE_CHECK="2";
	public static final String TYPE_WASHCAR="1";
	public static final String DOWNLOAD_FM_DIC = "/cltx/phonelink/kaola/";
	public static final String DEFAULT_USERNAME = "demo_user";
	public static final String DEFAULT_PASSWORD ="YOUR_DEFAULT_PASSWORD";
	 
	public static final String LANDACTIVITY = "cn.torderix.mobile.weiwang.ui.login.LoginActivity";
	
	public static final String SESSION_PASSWORD = "PASSWORD";
	public static final String SESSION_TIME_BALANCE = "TIME";
	public static final String SPLASHACTIVITY = "cn.torderix.mobile.weiwang.ui.login.SplashActivity";
	public final static String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
	public static final String AES_KEY = "YOUR_AES_KEY";
	/**
	 * Each of these values joins two names with a semicolon, a package name first and a class name
	 * second, so a reader must split on ';' to get both parts.
	 */
	public static final String KAOLA_USEURL = "com.edog;com.edog.activity.SplashActivity";
	public static final String TOUTIAO_USEURL = "com.ss.android.article.news;com.ss.android.article.news.activity.SplashActivity";
	public static final String UC_USEURL = "com.UCMobile;com.UCMobile.main.UCMobile";
	public static final String QQ_USEURL = "com.tencent.qqmusic;com.tencent.qqmusic.activity.AppStarterActivity";
	public static final String SOGOU_USEURL = "com.sogou.map.android.sogounav;com.sogou.map.android.maps.SplashActivity";
	/**
	 * Holds 32 one-character strings in a fixed order, so any code that picks an entry by index
	 * depends on that order.
	 */
	public static final String[] car_plates = { "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼", "台" };
	public static final String CHARACTER_SET = "utf-8";
	public static final String OSTYPE_APP = "android";
	public static final String SP_USERINFO="userInfo";
	public static final String SP_PHONE="phone";
	public static final String APP_TYPE_OTHER = "1";
	public static final String APP_TYPE_DEFAULT = "0";
	public static final String STATUS_NO_ACTIVITY = "0";
	public static final String STATUS_NO_COUPON = "1";
	public static final String STATUS_GET_COUPON = "2";
	public static final String STATUS_RECEIVED = "3";
	public static final String STATUS_USED = "4";
	public final static class V {
		public static final long FIXED_POSITION_INTERVAL = 60000; // 60秒
	}

	/**
	 * Builds preference keys scoped to one user, so several accounts on one device keep separate
	 * flags and positions.
	 */
	public final static class SPKey {

		/**
		 * Private, so callers can only reach these prefixes through the getters below.
		 */
		private static final String COMM_IS_UPLOAD_DEVICE = "_comm_is_update_device_";
		private static final String COMM_LAST_POSITION_LAT = "_comm_last_position_lat_";
		private static final String COMM_LAST_POSITION_LNG = "_comm_last_position_lng_";

		private static final String COMM_LAST_UPLOAD_LOCATION_TIME = "_comm_last_upload_location_time_";

		/**
		 * 是否已上传设备信息的标记
		 * @param username
		 * @return
		 */
		public static final String getCommIsUploadDeviceKey(String username) {
			// Plain concatenation: username "alice" gives "_comm_is_update_device_alice"; a null
			// username yields the prefix followed by "null", and an empty one yields the bare
			// prefix.
			return COMM_IS_UPLOAD_DEVICE+username;
		}

		/**
		 *上次上传位置的时间
		 * @param username
		 * @return
		 */
		public static final String getLastUploadLocationTimeKey(String username) {
			return COMM_LAST_UPLOAD_LOCATION_TIME+username;
		}

		public static final String getLastPositionLatKey(String username) {
			// Latitude and longitude use different prefixes, so one user's two coordinates are
			// stored under separate keys.
			return COMM_LAST_POSITION_LAT+username;
		}

		public static final String getLastPositionLngKey(String username) {
			return COMM_LAST_POSITION_LNG+username;
		}
	}

	/**
	 * SessionManager key定义
	 */
	public final static class SMKey {
		
		public static final String LOCATION_INFO = "_location_info_";
		public static final String LOCATION_CAR = "_location_car_";
		public static final String CARLOAN_LOANID = "loan_id";
		public static final String ACCOUNT_MAIN_IMPL = "_account_main_impl_";
		public static final String ACCOUNT_AD_IMPL = "_account_ad_impl_";
		public static final String ACCOUNT_AD_BANNER = "_account_ad_banner_";
		
		public static final String MESSAGE_COUNT_IMPL = "_message_count_impl";
		public static final String WEATHER_INFO_FUTURE = "_weather_info_future_";
		public static final String WEATHER_INFO_CURRENT = "_weather_info_current_";
		public static final String CHECKCAR_LIST_IMPL = "_checkcar_list_impl_";
	}

}
