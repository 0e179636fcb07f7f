/*
 * Holds server addresses and request codes for the client. The six URL getters build a full
 * address, either CLOUD_HOST plus a relative path or a fixed absolute address, and pass it through
 * custom(). When CUSTOM_SERVER_HOST is non-null, custom() swaps that address's scheme, host and
 * port for the field's value. The field is read on each call, so setting it once before requests
 * are built redirects all six endpoints from then on. The code getters return constant strings
 * that the override never touches, and a few of them share one value.
 */
package cn.torderix.mobile.weiwang.zhttp;

public class ZURL {

	/**
	 * Ends with a slash because the relative paths below are appended to it directly, with no
	 * separator added.
	 */
	public static final String CLOUD_HOST = "http://cloud-api.example/mobileapp/";

	/**
	 * Null by default, which leaves every URL as built. A value should carry scheme, host and
	 * optional port but no trailing slash, because custom() appends the path together with its own
	 * leading slash.
	 */
	public static  String CUSTOM_SERVER_HOST;

	/**
	 * Public and mutable. HttpPostUtils writes the same string as its header verification code
	 * from a literal of its own, so assigning this field does not change what that class sends.
	 */
	public static String TOKEN = "10001";

	/**
	 * Absolute address, not a path under CLOUD_HOST; the override still replaces its scheme and
	 * host.
	 */
	private static final String KAOLA_ADDRESS = "http://service-api.example/infoController/execute.do";
	/**
	 * Paths relative to CLOUD_HOST, written without a leading slash so that joining them gives
	 * exactly one.
	 */
	private static final String CLOUD_UPDATE = "appController/upload.do";
	private static final String CLOUD_UPDATE_MESSAGE = "appController/appOperationData.do";
	private static final String CLOUD_URL = "appController/execute.do";

	/**
	 * Plain identifiers, not URLs. Several getters expose a code under a name different from its
	 * constant, so check the constant rather than the getter name.
	 */
	private static final String CODE_LOGIN = "BQXNY0001";
	private static final String CODE_CHECK = "BQXNY0002";
	private static final String CODE_MAINTAIN = "BQXNY0010";
	private static final String CODE_MAINTAIN_SUBMIT = "BQXNY0013";
	private static final String CODE_SCORE = "BQXNY0011";
	private static final String CODE_SCORE_LIST = "BQXNY0012";
	private static final String CODE_UPLOAD_USER_MESSAGE = "C1099";

	private static final String CODE_CALL_CENTER = "C1039";
	private static final String CODE_MAIN_WEATHER = "C1019";
	private static final String CODE_INSURANCE = "C1009";
	private static final String CODE_CAR_BASE_MESSAGE = "C1008";
	private static final String CODE_PUSH_MESSAGE = "C1013";
	private static final String CODE_ACCOUNT_UPDATE = "C1007";
	private static final String CODE_PASSWORD_UPDATE = "C1004";
	private static final String CODE_FEED_BACK = "C1005";
	private static final String CODE_WEATHER = "C1002";
	private static final String CODE_DEVICE = "C1001";
	private static final String CODE_ACCOUNT_BASE = "C1006";
	private static final String CODE_CAR_4S_SHOP = "C1015";
	private static final String CODE_CAR_4S_SHOP_UPDATE = "C1011";
	private static final String CODE_INSURANCE_UPDATE = "C1010";
	private static final String CODE_CITY_ITEM = "C1003";
	/**
	 * Holds the same string as CODE_BINDCAR on the next line, so getBaseCarUpdate and getBindCar
	 * return equal values.
	 */
	private static final String CODE_BASE_CAR_UPDATE = "C1017";
	private static final String CODE_BINDCAR = "C1017";
	private static final String CODE_REGISNEWUSER = "C1024";
	private static final String CODE_CAR_MODEL = "C1022";
	private static final String CODE_GETSMS = "C1045";
	private static final String CODE_SCORE_CHANGE = "BQXNY0015";
	private static final String CODE_SCORE_EXCHANGE = "BQXNY0016";
	private static final String CODE_ASSISTANT_SUBMIT = "C1020";
	private static final String CODE_OTHER_APP_ADD = "C1029";
	private static final String CODE_VIOLATION = "C1012";
	private static final String CODE_AGENT_GET = "C1032";
	private static final String CODE_VERSION = "C1030";
	private static final String CODE_APPRAISE_QUERY = "C1023";
	private static final String CODE_APPRAISE_SUBMIT = "C1021";
	private static final String CODE_REPAIR_ITEM = "C1026";
	private static final String CODE_REPAIR_TIME = "C1027";
	private static final String CODE_REPAIR_ORDERS = "C1028";
	private static final String CODE_MODIFICATION_CAR = "C1034";
	private static final String CODE_WASH_CAR = "C1035";
	private static final String CODE_GET_COUPON = "C1037";
	private static final String CODE_CHECK_CAR = "C1036";
	private static final String CODE_PRIVILEGE_DETAIL = "C1038";
	private static final String CODE_AD = "C1016";
	private static final String CODE_CAR_STATUS = "BQXNY0004";
	private static final String CODE_CLOUD_SOUND = "BQXNY0005";
	private static final String CODE_MILE_ACCOUNT = "BQXNY0006";
	private static final String CODE_ENVIRONMENT = "BQXNY0007";
	private static final String CODE_CHARGERS = "BQXNY0008";
	private static final String CODE_ROUND_4S = "BQXNY0009";
	private static final String CODE_SEND_CAR = "BQXNY0003";
	private static final String CODE_SPLASH_AD = "C1041";
	private static final String CODE_CONFIGURATION = "C1042";
	private static final String CODE_VOCATION = "C1043";
	private static final String CODE_PROFESSION = "C1044";

	private static final String CODE_SYS_TIME = "COMMON0001";

	private static final String CODE_BIND_PHONE = "BQXNY0017";
	private static final String CODE_CHECK_CODE = "BQXNY0018";
	private static final String CODE_CANCEL_CODE = "BQXNY0019";
	private static final String CODE_CHECK_BIND = "BQXNY0020";

	private static final String CODE_FM_INIT = "IRSKLFM0001";
	private static final String CODE_FM_CATEGORY = "IRSKLFM0002";
	private static final String CODE_FM_STATION_BY_CATEGORY = "IRSKLFM0003";
	private static final String CODE_FM_PROGRAM_BY_STATION = "IRSKLFM0004";
	private static final String CODE_FM_CONCERN = "IRSKLFM0005";
	private static final String CODE_MY_STATIONS = "IRSKLFM0006";
	private static final String CODE_FM_PROGRAM_BY_ALBUM = "IRSKLFM0008";

	private static final String CODE_ACTIVITY = "ACT0001";
	private static final String CODE_GIFT = "ACT0002";
	private static final String CODE_URL_CHECK = "ACT0003";

	/**
	 * With CUSTOM_SERVER_HOST set (e.g. "http://127.0.0.1:8080"), the scheme, host and port of a
	 * server URL are replaced by it; unset, the URL stays as given.
	 */
	private static String custom(String url) {
		// Only null counts as unset; any other value takes the replacing branch below.
		if (CUSTOM_SERVER_HOST == null) {
			return url;
		}
		// indexOf("//") + 2 lands just past the scheme separator, and the next '/' after that
		// begins the path. For an http URL, '//' is at index 5, so the search starts at 7, the
		// first host character. Everything before the path, port included, is dropped, and the
		// path is kept with its leading slash. The URL must contain a '/' after the host; with
		// none, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
		return CUSTOM_SERVER_HOST + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	/**
	 * The join happens before custom() so it always receives a complete URL to split.
	 */
	public static String getUrl() {
		return custom(CLOUD_HOST + CLOUD_URL);
	}

	public static String getUpdateUrl() {

		return custom(CLOUD_HOST + CLOUD_UPDATE);
	}

	public static String getUserMessageUrl() {
		return custom(CLOUD_HOST + CLOUD_UPDATE_MESSAGE);
	}

	/**
	 * Absolute literal rather than CLOUD_HOST plus a path; under an override only its path
	 * survives.
	 */
	public static String getXinnengyuanUrl() {
		return custom("http://service-api.example/newenergyController/execute.do");

	}
	public static String getActivityUrl() {
		// The port in this literal is part of what custom() replaces, so an override value must
		// name its own port if one is needed.
		return custom("http://events-api.example:8089/app/api");

	}
	public static String getKaolaUrl(){
		return custom(KAOLA_ADDRESS);
	}

	public static String getLoginCode() {
		return CODE_LOGIN;
	}

	public static String getCheck() {
		return CODE_CHECK;
	}

	public static String getCheckBind() {
		return CODE_CHECK_BIND;
	}

	public static String getDevice() {
		return CODE_DEVICE;
	}

	public static String getAccount() {
		return CODE_ACCOUNT_BASE;
	}

	public static String getAD() {

		return CODE_AD;
	}

	public static String getMaintain() {

		return CODE_MAINTAIN;
	}

	public static String getScore() {
		return CODE_SCORE;
	}

	public static String getScoreList() {
		return CODE_SCORE_LIST;
	}

	public static String getMaintainSubmit() {
		return CODE_MAINTAIN_SUBMIT;
	}

	/**
	 * The getter name and the constant name differ; callers receive the CODE_CALL_CENTER string.
	 */
	public static String getUplonandlat() {
		return CODE_CALL_CENTER;
	}

	/**
	 * Distinct from getMainWeather, which returns CODE_MAIN_WEATHER.
	 */
	public static String getWeahter() {

		return CODE_WEATHER;
	}

	public static String getPasswordUpdate() {

		return CODE_PASSWORD_UPDATE;
	}

	public static String getAccountUpdate() {
		return CODE_ACCOUNT_UPDATE;
	}

	/**
	 * getCarMessage and getCarBase both return CODE_CAR_BASE_MESSAGE, so the server cannot tell
	 * which of the two a caller used.
	 */
	public static String getCarMessage() {
		return CODE_CAR_BASE_MESSAGE;
	}

	public static String getPushMessage() {

		return CODE_PUSH_MESSAGE;
	}

	public static String getFeedBack() {

		return CODE_FEED_BACK;
	}

	public static String getCarBase() {

		return CODE_CAR_BASE_MESSAGE;
	}

	public static String getCityItem() {
		return CODE_CITY_ITEM;
	}

	public static String getBaseCarUpdate() {

		return CODE_BASE_CAR_UPDATE;
	}

	public static String getInsuranceUpdate() {
		return CODE_INSURANCE_UPDATE;
	}

	public static String getInsurance() {

		return CODE_INSURANCE;
	}

	public static String getMainWeather() {
		return CODE_MAIN_WEATHER;
	}

	public static String getRegisnewuser() {
		return CODE_REGISNEWUSER;
	}

	public static String getCar4sshop() {
		return CODE_CAR_4S_SHOP;
	}

	public static String getCar4sshopUpdate() {
		return CODE_CAR_4S_SHOP_UPDATE;
	}

	public static String getCarModel() {
		return CODE_CAR_MODEL;
	}

	/**
	 * Equal to getBaseCarUpdate's value, since both constants hold the same string.
	 */
	public static String getBindCar() {
		return CODE_BINDCAR;
	}

	public static String getGetSms() {
		return CODE_GETSMS;
	}

	public static String getSoreChange() {
		return CODE_SCORE_CHANGE;
	}

	public static String getSoreExchange() {
		return CODE_SCORE_EXCHANGE;
	}

	public static String getAssistantSubmit() {
		return CODE_ASSISTANT_SUBMIT;
	}

	public static String getOtherAppAdd() {

		return CODE_OTHER_APP_ADD;
	}

	public static String getViolation() {

		return CODE_VIOLATION;
	}

	public static String getAgent() {

		return CODE_AGENT_GET;
	}

	public static String getVersion() {

		return CODE_VERSION;
	}

	public static String getAppraiseQuery() {

		return CODE_APPRAISE_QUERY;
	}

	public static String getAppraiseSubmit() {

		return CODE_APPRAISE_SUBMIT;
	}

	public static String getRepairItem() {
		return CODE_REPAIR_ITEM;
	}

	public static String getRepairTime() {
		return CODE_REPAIR_TIME;
	}

	public static String getRepairOrders() {
		return CODE_REPAIR_ORDERS;
	}

	public static String getModificationCar() {
		return CODE_MODIFICATION_CAR;
	}

	public static String getWashCarShops() {
		return CODE_WASH_CAR;
	}

	public static String getCoupon() {
		return CODE_GET_COUPON;
	}

	public static String getPrivilegeDetail() {
		return CODE_PRIVILEGE_DETAIL;
	}

	public static String getCheckCarShops() {
		return CODE_CHECK_CAR;
	}

	/**
	 * Returns a request code, unlike getUserMessageUrl, which returns a full address.
	 */
	public static String getUploadUserMessage() {
		return CODE_UPLOAD_USER_MESSAGE;
	}

	public static String getSplashAd() {
		return CODE_SPLASH_AD;
	}

	public static String getConfiguration() {
		return CODE_CONFIGURATION;
	}

	public static String getVocation() {
		return CODE_VOCATION;
	}

	public static String getProfession() {
		return CODE_PROFESSION;
	}

	public static String getCarStatus() {
		return CODE_CAR_STATUS;
	}

	public static String getSendCar() {
		return CODE_SEND_CAR;
	}

	public static String getChargers() {
		return CODE_CHARGERS;
	}

	public static String getCloudSounds() {
		return CODE_CLOUD_SOUND;
	}

	public static String getRound4S() {
		return CODE_ROUND_4S;
	}

	public static String getMileAccount() {
		return CODE_MILE_ACCOUNT;
	}

	public static String getEnvironmental() {
		return CODE_ENVIRONMENT;
	}

	public static String getSysTime() {
		return CODE_SYS_TIME;
	}

	public static String getBindPhone() {
		return CODE_BIND_PHONE;
	}

	public static String getCheckCode() {
		return CODE_CHECK_CODE;
	}

	public static String getCANCELCode() {
		return CODE_CANCEL_CODE;
	}

	public static String getFmInit() {
		return CODE_FM_INIT;
	}

	public static String getMyStations() {
		return CODE_MY_STATIONS;
	}

	/**
	 * Returns CODE_FM_CONCERN under a getter name that does not match the constant.
	 */
	public static String getConcernStation() {
		return CODE_FM_CONCERN;
	}

	public static String getCategory() {
		return CODE_FM_CATEGORY;
	}

	public static String getStationByCategory() {
		return CODE_FM_STATION_BY_CATEGORY;
	}

	public static String getProgramByStation() {
		return CODE_FM_PROGRAM_BY_STATION;
	}

	public static String getProgramByAlbum() {
		return CODE_FM_PROGRAM_BY_ALBUM;
	}

	public static String getActivity() {
		return CODE_ACTIVITY;
	}

	public static String getGifts() {
		return CODE_GIFT;
	}

	/**
	 * Despite the Url suffix, this returns the request code CODE_URL_CHECK, not an address, and it
	 * does not pass through custom().
	 */
	public static String getGiftUrl() {
		return CODE_URL_CHECK;
	}

}
