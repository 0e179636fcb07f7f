/*
 * Turns each RequestEntryIF call into one server request and hands it to the NetworkManager
 * singleton; every method returns void, and the InternetConfig and Context (or Fragment) go
 * through unchanged for the network layer to use. Most methods share one template: Gson serialises
 * a request model into a JSON body, Gson serialises a RequestHeaderModel built from "10001" and a
 * ZURL operation code into a JSON header, and RequestBaseModel wraps the two. The calls differ in
 * model, operation code and base URL (getUrl, getXinnengyuanUrl, getKaolaUrl, getActivityUrl),
 * plus one multipart upload to getUpdateUrl. Several getXinnengyuanUrl calls read the stored
 * "PASSWORD" from SessionManager and pass it through XNYEncryptUtil.encryptDES, so they need that
 * session value set before they are called.
 */
package cn.torderix.mobile.weiwang.zhttp;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.model.request.AccountAdRequestModel;
import cn.torderix.mobile.weiwang.model.request.AccountRequestModel;
import cn.torderix.mobile.weiwang.model.request.AccountUpdateRequestModel;
import cn.torderix.mobile.weiwang.model.request.AccountUploadDeviceRquestModel;
import cn.torderix.mobile.weiwang.model.request.AgencyRequestModel;
import cn.torderix.mobile.weiwang.model.request.AppraiseQueryRequestModel;
import cn.torderix.mobile.weiwang.model.request.AppraiseRequestModel;
import cn.torderix.mobile.weiwang.model.request.BaseCarRequestModel;
import cn.torderix.mobile.weiwang.model.request.BindPhoneRequestModel;
import cn.torderix.mobile.weiwang.model.request.CancelMaintainRequestModel;
import cn.torderix.mobile.weiwang.model.request.Car4sRequestModel;
import cn.torderix.mobile.weiwang.model.request.Car4sShopUpdateRequestModel;
import cn.torderix.mobile.weiwang.model.request.CarStatusRequestModel;
import cn.torderix.mobile.weiwang.model.request.ChargersRequestModel;
import cn.torderix.mobile.weiwang.model.request.CheckBindRequestModel;
import cn.torderix.mobile.weiwang.model.request.CheckCarRequestModel;
import cn.torderix.mobile.weiwang.model.request.CheckCodeRequestModel;
import cn.torderix.mobile.weiwang.model.request.CheckRequestModel;
import cn.torderix.mobile.weiwang.model.request.CloudSoundRequestModel;
import cn.torderix.mobile.weiwang.model.request.ConfigurationRequestModel;
import cn.torderix.mobile.weiwang.model.request.EnvironmentRequestModel;
import cn.torderix.mobile.weiwang.model.request.FeedbackRequestModel;
import cn.torderix.mobile.weiwang.model.request.GetCouponRequestModel;
import cn.torderix.mobile.weiwang.model.request.GetSmsRequestModel;
import cn.torderix.mobile.weiwang.model.request.InitRequestModel;
import cn.torderix.mobile.weiwang.model.request.InsuranceRequestModel;
import cn.torderix.mobile.weiwang.model.request.InsuranceUpdateRequestModel;
import cn.torderix.mobile.weiwang.model.request.LoginRequestModel;
import cn.torderix.mobile.weiwang.model.request.MainWeatherRequestModel;
import cn.torderix.mobile.weiwang.model.request.MaintainHistoryRequestModel;
import cn.torderix.mobile.weiwang.model.request.MaintainRequestModel;
import cn.torderix.mobile.weiwang.model.request.MileAccountRequestModel;
import cn.torderix.mobile.weiwang.model.request.ModificationRequestModel;
import cn.torderix.mobile.weiwang.model.request.MyScoreListRequestModel;
import cn.torderix.mobile.weiwang.model.request.MyScoreRequestModel;
import cn.torderix.mobile.weiwang.model.request.OtherAppRequestModel;
import cn.torderix.mobile.weiwang.model.request.PrivilegeDetailRequestModel;
import cn.torderix.mobile.weiwang.model.request.PwdUpdateRequestModel;
import cn.torderix.mobile.weiwang.model.request.RegisterRequestModel;
import cn.torderix.mobile.weiwang.model.request.RequestBaseModel;
import cn.torderix.mobile.weiwang.model.request.RequestCommonModel;
import cn.torderix.mobile.weiwang.model.request.RequestGiftUrlModel;
import cn.torderix.mobile.weiwang.model.request.RequestHeaderModel;
import cn.torderix.mobile.weiwang.model.request.Round4SRequestModel;
import cn.torderix.mobile.weiwang.model.request.ScoreChangeRequestModel;
import cn.torderix.mobile.weiwang.model.request.ScoreExchangeRequestModel;
import cn.torderix.mobile.weiwang.model.request.SendCarRequestModel;
import cn.torderix.mobile.weiwang.model.request.UpLonandLatRequestModel;
import cn.torderix.mobile.weiwang.model.request.VehicleRequestModel;
import cn.torderix.mobile.weiwang.model.request.VersionRequestModel;
import cn.torderix.mobile.weiwang.model.request.ViolationRequestModel;
import cn.torderix.mobile.weiwang.model.request.WashCarRequestModel;
import cn.torderix.mobile.weiwang.model.request.WeatherRequestModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.request.CategoryRequestModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.request.ConcernRequestModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.request.ProgramListByAlbumRequestModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.request.ProgramListByRadioRequestModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.request.StationListRequestModel;
import cn.torderix.mobile.weiwang.utils.XNYEncryptUtil;

import com.android.pc.ioc.internet.InternetConfig;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

/**
 * The only fields are the client tag and the cached session, so nothing is carried from one
 * request to the next and the methods can be called in any order. Apart from the session-password
 * calls, a method's result depends only on its arguments and ZURL. Every parameter is a String and
 * is placed into the model by position, so swapping two arguments compiles without complaint; the
 * model constructor's order decides which value goes to which field.
 */
public class RealUserRequestEntry implements RequestEntryIF{

	/**
	 * Appended as the last constructor argument of every JSON body model built in this class, so
	 * the server sees the same client tag on each request except the form upload, which builds no
	 * model.
	 */
	private static final String CLIENT_TYPE = "beiqiweiwang";
	/**
	 * Read only by the methods that send the encrypted stored password. It is set once in the
	 * constructor, so an instance keeps using that same SessionManager object for as long as it
	 * lives.
	 */
	private SessionManager session;
	public RealUserRequestEntry(){
		// Looks up the singleton once instead of on every call, so SessionManager.getInstance must
		// already be usable when this entry is constructed.
		session = SessionManager.getInstance();
	}

	/**
	 * Login goes to getXinnengyuanUrl with getLoginCode as the operation code, not to the getUrl
	 * endpoint that most account calls use.
	 */
	@Override
	public void loginRequest(String username, String password,
			InternetConfig config, Context context) {
		// The password goes into LoginRequestModel exactly as passed; no encryptDES step is
		// applied here, unlike the session-password calls further down.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new LoginRequestModel(username, password,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getLoginCode()))), config, context);
	}

	/**
	 * 获取app 版本信息
	 *
	 * @param context
	 */
	@Override
	public void getVersionRequest(String username, String version,
			InternetConfig config, Context context) {
		// The literal "1" fills the model's second slot on every call, so only username and
		// version change between requests.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new VersionRequestModel(username, "1", version,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getVersion()))), config, context);
	}

	@Override
	public void getOtherAppRequest(String username, String type,
			InternetConfig config, Context context) {
		// The literal "android" is fixed in the model, so only username and type vary; the header
		// carries getOtherAppAdd as its operation code.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new OtherAppRequestModel(username, "android", type,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getOtherAppAdd()))), config, context);

	}

	@Override
	public void getAdvertiseRequest(String username, String type,
			InternetConfig config, Context context) {
		// Same body shape as the other single-filter calls: username plus type, with getAD
		// selecting the operation on the server side.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new AccountAdRequestModel(username, type,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getAD()))), config, context);

	}

	@Override
	public void getMainWeatherRequest(String username,String lat,String lon,
			InternetConfig config, Context context) {
		// lat comes before lon both in the signature and in the MainWeatherRequestModel
		// constructor, so the two stay aligned by position.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new MainWeatherRequestModel(username,lat,lon,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getMainWeather()))), config, context);
	}

	@Override
	public void pushDeviceNo(String username, String regId,InternetConfig config, Context context) {
		// Sends the caller's regId together with the fixed platform literal "android", under the
		// getDevice operation code.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new AccountUploadDeviceRquestModel(username, "android", regId,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getDevice()))), config, context);

	}

	@Override
	public void getAccountRequest(String username, InternetConfig config,
			Context context) {
		// Carries only username and the client tag in its own AccountRequestModel, not the shared
		// RequestCommonModel.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new AccountRequestModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getAccount()))), config, context);

	}

	@Override
	public void getUploadRequest(String username, File file,String fileName,
			InternetConfig config, Context context) {
		// Uses a multipart form instead of the JSON template: no Gson body or header is built for
		// this call.
		HashMap<String, File> files = new HashMap<>();
		// The single entry is keyed "file", so the upload part is always sent under that field
		// name whatever fileName holds.
		files.put("file", file);
		// Posts to getUpdateUrl rather than getUrl, with username passed next to the file map for
		// the form request.
		NetworkManager.getInstance().asyncFormRequest(ZURL.getUpdateUrl(),username,files,config, context);

	}

	@Override
	public void updateAccountRequest(String username, String name,
			String sex, String birthday, String phoneNum, String vocation,
			String profession, String maritalStatus, String familyMember, String address,
			String licenseDate, String inspection, InternetConfig config, Context context) {
		// Twelve profile fields are copied by position into AccountUpdateRequestModel. Because all
		// of them are Strings, a reordered argument would still compile but would land in the
		// wrong field.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new AccountUpdateRequestModel(username, name, sex, birthday,
								phoneNum, vocation, profession, maritalStatus, familyMember, address,
								licenseDate, inspection,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getAccountUpdate()))), config, context);

	}

	@Override
	public void getInsuranceRequest(String username,
			InternetConfig config, Context context) {
		// Reads insurance data with a body of just username and client tag. Compare
		// updateInsuranceRequest below, which sends the editable fields.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new InsuranceRequestModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getInsurance()))), config, context);

	}

	@Override
	public void updateInsuranceRequest(String username, String name,
			String items, String date, String dateEnd, InternetConfig config,
			Context context) {
		// name, items, date and dateEnd are sent as strings without any format check here;
		// whatever date text the caller builds reaches the server unchanged.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new InsuranceUpdateRequestModel(username, name, items, date,
								dateEnd,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getInsuranceUpdate()))), config, context);

	}

	@Override
	public void updateCar4sShopRequest(String username, String id, InternetConfig config, Context context) {
		// Sends the chosen id with username under getCar4sshopUpdate, while getCar4sRequest below
		// fetches the list under getCar4sshop.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new Car4sShopUpdateRequestModel(username, id,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCar4sshopUpdate()))), config, context);
	}

	@Override
	public void getWeatherRequest(String username, String lat,
			String lon, String cityId, String cityCode,String type, InternetConfig config,
			Context context) {
		// Sends both a coordinate pair and cityId/cityCode, plus type. The model receives all of
		// them together, so callers may fill any subset; nothing here checks for empty values.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new WeatherRequestModel(username, lat, lon, cityId,
								cityCode,type,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getWeahter()))), config, context);

	}

	// 获取 4s店列表
	@Override
	public void getAgencyRequest(String username, String province,
			String city, String name, String type, String page,String cityCode,
			InternetConfig config, Context context) {
		// This is the only method in the class that calls asyncGetRequest. The body and header are
		// still built the same way as for the post calls.
		NetworkManager.getInstance().asyncGetRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new AgencyRequestModel(username, province, city, name, type, page,cityCode,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getAgent()))), config, context);

	}


	// 违章查询
	@Override
	public void getViolationRequset(String username,
			String carNo,String engineNo,String vin, InternetConfig config, Context context) {
		// Sends carNo, engineNo and vin in that order after username; all three are plain Strings,
		// so their positions must match the model.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ViolationRequestModel(username, carNo,engineNo,vin,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getViolation()))), config, context);

	}

	@Override
	public void getCarBaseRequest(String username,
			InternetConfig config, Context context) {
		// RequestCommonModel carries only username and the client tag. getCarTypeRequest,
		// getVocationRequest and getProfessionRequest send this same body and differ only by their
		// header code.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCarBase()))), config, context);

	}

	// 提交救援（订单）
	@Override
	public void getVehicleRequest(String username, String lon,
			String lat, String remark, String address,
			String type, InternetConfig config, Context context) {
		// Here lon precedes lat, the reverse of getMainWeatherRequest, so each model's own
		// constructor order has to be respected.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new VehicleRequestModel(username, lon, lat, remark,
								address, type,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getAssistantSubmit()))), config, context);

	}

	// 提交评分
	@Override
	public void getAppraiseRequest(String username, String evaluate,
			String evaluateOne, String evaluateTwo, String evaluateThree,String contents, String type, String id, InternetConfig config,
			Context context) {
		// The three evaluate sub-scores, contents, type and id go to AppraiseRequestModel in
		// signature order under getAppraiseSubmit.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new AppraiseRequestModel(username, evaluate, evaluateOne,
								evaluateTwo, evaluateThree,contents,type,id,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getAppraiseSubmit()))), config, context);

	}

		@Override
		public void getAppraiseQueryRequest(String username,	String id, String type, InternetConfig config,
				Context context) {
			// Queries an existing appraisal by id and type. It is the read side of
			// getAppraiseRequest and uses a separate code, getAppraiseQuery.
			NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
					new RequestBaseModel(new Gson().toJson(
							new AppraiseQueryRequestModel(username, id,type,CLIENT_TYPE)),
							new Gson().toJson(
									new RequestHeaderModel("10001",ZURL.getAppraiseQuery()))), config, context);
		}

	// 提交获取验证码
	@Override
	public void getSmsRequest(String username, String mobile,
			String type,InternetConfig config, Context context) {
		// type is passed through so that one SMS operation code, getGetSms, can serve different
		// purposes chosen by the caller's value.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new GetSmsRequestModel(username, mobile,type,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getGetSms()))), config, context);

	}

	// 提交修改密码
	@Override
	public void getPwdUpdateRequest(String username,
			String oldPassword,String newPassword,
			String mobilePhone,String type,String code,
			InternetConfig config, Context context) {
		// Carries both the old/new password pair and the mobile/code pair in one model, all as
		// given by the caller with no encryptDES step. type tells the server which pair applies.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new PwdUpdateRequestModel(username,oldPassword,newPassword,mobilePhone,type,code,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getPasswordUpdate()))), config, context);

	}

	@Override
	public void getFeedbackRequest(String username, String phone,
			String suggestions, InternetConfig config, Context context) {
		// Posts the phone and suggestions text under getFeedBack; there is no length or empty
		// check before sending.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new FeedbackRequestModel(username, phone,suggestions,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getFeedBack()))), config, context);

	}

	@Override
	public void getCar4sRequest(String username, String province,
			String city, String page, String pageSize, String name, String cityCode,InternetConfig config,Context context) {
		// Paging is passed as page and pageSize strings, together with the province/city/cityCode
		// filters and a name search.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new Car4sRequestModel(username,province,city,page,pageSize,name,cityCode,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCar4sshop()))), config, context);

	}

	@Override
	public void getBaseCarRequest(String username, String carNo,
			String buyDate, String typeId, String engine,
			String vin, String carModelTypeId, InternetConfig config,
			Context context) {
		// Writes the car's base record. The seven car fields keep signature order in
		// BaseCarRequestModel under getBaseCarUpdate.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new BaseCarRequestModel(username, carNo, buyDate, typeId,
								engine, vin, carModelTypeId,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getBaseCarUpdate()))), config, context);

	}

	@Override
	public void getCarTypeRequest(String username, InternetConfig config,
			Context context) {
		// Same RequestCommonModel body as getCarBaseRequest; only the header code getCarModel
		// differs.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCarModel()))), config, context);

	}

	@Override
	public void getRegisterRequest(String username, String password,
			String mobile, String code, String dealerId, String sex,
			String name, String carTypeId, String carModelTypeId, String birthday,
			String vocation, String profession, String lpn,
			String vin, String engine, String buyTime,
			String maritalStatus, String familyMember, String address,
			String licenseDate, String inspection,
			InternetConfig config, Context context) {
		// Passes twenty-one caller values plus the client tag to RegisterRequestModel. It is the
		// longest positional argument list here, so any new field must go in at the same index in
		// both the interface call and the model.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RegisterRequestModel(username, password, mobile, code,
								dealerId, sex, name, carTypeId, carModelTypeId, birthday,
								vocation, profession, lpn, vin, engine,
								buyTime, maritalStatus, familyMember, address,
								licenseDate, inspection,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getRegisnewuser()))), config, context);

	}

	@Override
	public void getCouponRequest(String username, String id,
			String type, InternetConfig config, Context context) {
		// id and type identify which coupon to claim. The body has no password, unlike the
		// getXinnengyuanUrl score calls.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new GetCouponRequestModel(username, id, type,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCoupon()))), config, context);

	}

	@Override
	public void getUpLonandLatRequest(String username,
									  String type, String lon, String lat, String mobile,
									  String passvityPhone, InternetConfig config, Context context) {
		// Sends the position along with mobile and passvityPhone, keeping the signature's
		// lon-then-lat order in the model.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new UpLonandLatRequestModel(username, type,
								lon, lat, mobile, passvityPhone,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getUplonandlat()))), config, context);

	}

	@Override
	public void getConfigurationRequest(String username, String carTypeId,InternetConfig config, Context context) {
		// carTypeId selects which configuration the server returns under getConfiguration.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ConfigurationRequestModel(username,carTypeId,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getConfiguration()))), config, context);

	}

	@Override
	public void getVocationRequest(String username, InternetConfig config,
			Context context) {
		// Same shared RequestCommonModel body; getVocation is the only difference from the
		// neighbouring lookups.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getVocation()))), config, context);

	}

	@Override
	public void getProfessionRequest(String username, InternetConfig config,
			Context context) {
		// Identical to getVocationRequest except for the getProfession operation code.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getProfession()))), config, context);

	}

	/**
	 * 获取首页焦点图
	 * @param config
	 * @param context
	 */
	@Override
	public void getSplashAds(InternetConfig config, Context context) {
		// Sends "" as the username because the splash request is tied to no user; the body
		// otherwise matches RequestCommonModel calls.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel("",CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getSplashAd()))), config, context);
	}

	/**
	 * 获取车辆状态
	 * @param username
	 * @param config
	 * @param cooType
	 * @param context
	 */
	@Override
	public void getCarStatus(String username, InternetConfig config,String cooType,  Context context) {
		// The first of the session-password calls. It reads "PASSWORD" from the session and casts
		// it to String, so a stored value of any other type throws ClassCastException here. The
		// value then passes through encryptDES before going to getXinnengyuanUrl with cooType.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new CarStatusRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								cooType,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCarStatus()))), config, context);
	}

	/**新能源*/

	/**
	 * 一键送车充电提交接口
	 * @param username
	 * @param config
	 * @param context
	 */
	@Override
	public void getSendCar(String username, InternetConfig config, String cooType,
						   String lon, String lat, String tarName, Context context) {
		// Uses the same encrypted session password. The model receives lat before lon, the
		// opposite of the parameter list, so the SendCarRequestModel constructor decides which
		// value is which.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new SendCarRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								cooType,
								lat, lon, tarName,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getSendCar()))), config, context);
	}

	/**
	 * 获取充电桩列表
	 * @param username
	 * @param config
	 * @param context
	 */
	@Override
	public void getChargers(String username, InternetConfig config, String cooType,String lon,String lat,String range,String page,String pageSize,Context context) {
		// Encrypts the session password as above, then forwards lon, lat, range, page and pageSize
		// in signature order for a paged charger search.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ChargersRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								cooType,lon,lat,range,page,pageSize,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getChargers()))), config, context);

	}

	/**
	 * 注册校验
	 * @param field
	 * @param value
	 * @param isUpdate
	 * @param config
	 * @param context
	 */
	@Override
	public void checkRequest(String field, String value, String isUpdate, InternetConfig config, Context context) {
		// Reads no session and sends no username or password, only field, value and isUpdate. The
		// body carries nothing that depends on who is logged in.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new CheckRequestModel(field, value,
								isUpdate,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCheck()))), config, context);
	}




	/**
	 * 获取用户预约列表
	 * @param username
	 * @param page
	 * @param pageSize
	 * @param status
	 * @param config
	 * @param context
	 */
	@Override
	public void getMaintainHistoryRequest(String username, String page,
										  String pageSize, String status, InternetConfig config,
										  Context context) {
		// status filters the reservation list and page/pageSize page it. The password comes from
		// the session through encryptDES.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new MaintainHistoryRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								page, pageSize, status,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getMaintain()))), config, context);

	}

	/**
	 * 获取预约维修保养提交接口
	 * @param username
	 * @param acId
	 * @param serviceType
	 * @param currentMileage
	 * @param appointmentDate
	 * @param maintainingOptions
	 * @param config
	 * @param context
	 */

	@Override
	public void getMaintainRequest(String username, String acId,
								   String serviceType, String currentMileage, String appointmentDate,
								   String maintainingOptions, InternetConfig config, Context context) {
		// acId, serviceType, currentMileage, appointmentDate and maintainingOptions go into the
		// model in that order after the encrypted session password, under getMaintainSubmit.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new MaintainRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								acId, serviceType, currentMileage, appointmentDate, maintainingOptions,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getMaintainSubmit()))), config, context);

	}

	/**
	 * 我的积分
	 * @param username
	 * @param config
	 * @param context
	 */
	@Override
	public void getScoreInfoRequest(String username, InternetConfig config,
									Context context) {
		// The body is only username, the encrypted session password and the client tag; getScore
		// selects the operation.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new MyScoreRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getScore()))), config, context);

	}

	/**
	 * 积分记录
	 * @param username
	 * @param page
	 * @param pageSize
	 * @param typecode
	 * @param config
	 * @param context
	 */
	@Override
	public void getScoreListRequest(String username, String page,
									String pageSize, String typecode, InternetConfig config,
									Context context) {
		// typecode narrows the score history. page/pageSize page it, and the encrypted session
		// password authenticates as in the other score calls.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new MyScoreListRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								page, pageSize, typecode,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getScoreList()))), config, context);

	}
	/**********云上说***********/

	/**
	 * 云上说
	 * @param username
	 * @param page
	 * @param pageSize
	 */
	@Override
	public void getCloudSoundRequest(String username, String page, String pageSize, InternetConfig config, Context context) {
		// A paged list request using the encrypted session password and the getCloudSounds code.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new CloudSoundRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								page, pageSize, CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCloudSounds()))), config, context);
	}

	/**
	 * 周边4S店
	 * @param username
	 * @param config
	 * @param context
	 */
    @Override
	public void getRound4S(String username, InternetConfig config, String cooType,
						   String lon, String lat, String range, String areaCode, String page,
						   String searchKey, String searchType, String pageSize,Context context) {
		// The model gets searchKey and searchType before page, while the signature lists page
		// earlier. The Round4SRequestModel constructor order, not the parameter list, fixes each
		// value's slot.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new Round4SRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								cooType,lon,lat,range,areaCode,searchKey,
								searchType,page,pageSize,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getRound4S()))), config, context);

	}

	/**
	 * 获得里程金额换取规则（兑换率）
	 * @param username
	 * @param config
	 * @param context
	 */
    @Override
	public void getMileAccountRequest(String username, String mileageScope, String contentType, InternetConfig config, Context context) {
		// mileageScope and contentType follow the encrypted session password under getMileAccount.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new MileAccountRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								mileageScope,contentType,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getMileAccount()))), config, context);
	}

	/**
	 * 获取绿色环保值
	 * @param username
	 * @param config
	 * @param context
	 */
    @Override
	public void getEnvironmentalRequest(String username, InternetConfig config, Context context) {
		// Needs only username and the encrypted session password; getEnvironmental picks the
		// operation.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new EnvironmentRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getEnvironmental()))), config, context);
	}

	/**
	 * 系统时间
	 * @param config
	 * @param context
	 */
	@Override
	public void getSysTimeRequest(InternetConfig config, Context context) {
		// Like getSplashAds it sends an empty username, but it posts to getXinnengyuanUrl under
		// getSysTime. No session value is read.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel("", CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getSysTime()))), config, context);

	}

	/**
	 * 积分变更
	 * @param username
	 * @param password
	 * @param typecode
	 * @param increment
	 * @param remark
	 * @param config
	 * @param context
	 */
	@Override
	public void getScoreChangeRequest(String username, String password,
									  String typecode, String increment, String remark,
									  InternetConfig config, Context context) {
		// Encrypts the caller's password argument rather than the session "PASSWORD", so the
		// caller decides which credential is sent. increment and remark pass through as strings.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ScoreChangeRequestModel(username, XNYEncryptUtil.encryptDES(password),
								typecode, increment, remark,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getSoreChange()))), config, context);

	}

	/**
	 * 积分兑换
	 * @param username
	 * @param config
	 * @param context
	 */
    @Override
	public void getScoreExchangeRequest(String username, String scores, InternetConfig config, Context context) {
		// scores is the amount to exchange, sent as a string alongside the encrypted session
		// password.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ScoreExchangeRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								scores,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getSoreExchange()))), config, context);
	}

	//绑定手机
	@Override
	public void getBindPhone(String username, String password, String mobilePhone, String smsValidCode,
							  InternetConfig config, Context context) {
		// The password goes into BindPhoneRequestModel as the caller passed it, without
		// encryptDES, together with the mobile number and SMS code.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new BindPhoneRequestModel(username,password,mobilePhone, smsValidCode,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getBindPhone()))), config, context);
	}





	/**
	 * 校验验证码
	 * @param username
	 * @param mobilePhone
	 * @param smsValidCode
	 * @param config
	 * @param context
	 */
    @Override
	public void getCheckCode(String username, String mobilePhone, String smsValidCode,
							 InternetConfig config, Context context) {
		// Sends only username, mobile and the SMS code, with no password, so it does not depend on
		// the session.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new CheckCodeRequestModel(username,mobilePhone,smsValidCode,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCheckCode()))), config, context);
	}

	/**
	 * 取消维保
	 * @param username
	 * @param id
	 * @param config
	 * @param context
	 */
    @Override
	public void getCancelMaintainRequest(String username, String id,
										 InternetConfig config, Context context) {
    	// id names the reservation to cancel. The encrypted session password is required as in the
    	// other maintenance calls, and the code is getCANCELCode.
    	NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new CancelMaintainRequestModel(username, XNYEncryptUtil.encryptDES((String) session.getData("PASSWORD")),
								id,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCANCELCode()))), config, context);
    	
	}

	/**
	 * 考拉调频
	 * @param username
	 * @param config
	 * @param context
	 */

	@Override
	public void getFmMyStations(String username, InternetConfig config, Context context) {
		// The first call to the getKaolaUrl base URL. It uses the plain Context variant with the
		// shared RequestCommonModel body.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getKaolaUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getMyStations()))), config, context);

	}

	@Override
	public void getFmConcern(String username, String type, String tid, InternetConfig config, Fragment context) {
		// Uses asyncPostFragmentRequest and passes a Fragment where the Context calls pass a
		// Context. type and tid say what to follow.
		NetworkManager.getInstance().asyncPostFragmentRequest(ZURL.getKaolaUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ConcernRequestModel(username,type,tid,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getConcernStation()))), config, context);
	}

	@Override
	public void getFmInit(String username, String deviceid, String devicetype,String osversion,String network, String lon, String lat, InternetConfig config, Context context) {
		// Sends device details (deviceid, devicetype, osversion, network) and the position in one
		// InitRequestModel under getFmInit.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getKaolaUrl(),
				new RequestBaseModel(new Gson().toJson(
						new InitRequestModel(username,deviceid,devicetype,osversion,network,lon,lat,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getFmInit()))), config, context);
	}

	@Override
	public void getFmCategoryList(String username, String openid, String cid, String source, InternetConfig config, Fragment context) {
		// Also a Fragment call. The CategoryRequestModel body is built from username, openid and
		// source.
		NetworkManager.getInstance().asyncPostFragmentRequest(ZURL.getKaolaUrl(),
				new RequestBaseModel(new Gson().toJson(
						new CategoryRequestModel(username,openid,source,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCategory()))), config, context);
	}

	@Override
	public void getFmStationByCategory(String username, String openid, String cid, String page, InternetConfig config, Fragment context) {
		// Sends cid and page with openid to page through the stations of one category, again
		// through the Fragment variant.
		NetworkManager.getInstance().asyncPostFragmentRequest(ZURL.getKaolaUrl(),
				new RequestBaseModel(new Gson().toJson(
						new StationListRequestModel(username,openid,cid,page,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getStationByCategory()))), config, context);
	}

	@Override
	public void getFmProgramListByRadio(String username, String openid, String rid, String clockid, InternetConfig config, Fragment context) {
		// rid and clockid select the radio and the time slot. The request is dispatched through
		// the Fragment variant.
		NetworkManager.getInstance().asyncPostFragmentRequest(ZURL.getKaolaUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ProgramListByRadioRequestModel(username,openid,rid,clockid,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getProgramByStation()))), config, context);
	}

	@Override
	public void getFmProgramListByAlbum(String username, String openid, String aid, String page, InternetConfig config, Fragment context) {
		// aid and page select and page an album's programme list, through the Fragment variant.
		NetworkManager.getInstance().asyncPostFragmentRequest(ZURL.getKaolaUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ProgramListByAlbumRequestModel(username,openid,aid,page,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getProgramByAlbum()))), config, context);
	}
	/**
	 * Sends only the mobile number with the client tag, so it needs neither a username nor session
	 * state.
	 */
	@Override
	public void checkBindRequest(String mobile, InternetConfig config,
								 Context context) {
		NetworkManager.getInstance().asyncPostRequest(ZURL.getXinnengyuanUrl(),
				new RequestBaseModel(new Gson().toJson(
						new CheckBindRequestModel(mobile,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCheckBind()))), config, context);

	}



	@Override
	public void getActivity(String username, InternetConfig config, Context context) {
		// The first call to getActivityUrl, sending the shared RequestCommonModel body under
		// getActivity.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getActivityUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getActivity()))), config, context);
	}

	@Override
	public void getGift(String username, InternetConfig config, Context context) {
		// Same body and base URL as getActivity; only the getGifts code differs.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getActivityUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestCommonModel(username,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getGifts()))), config, context);
	}

	@Override
	public void getRealGiftUrl(String activityId, InternetConfig config, Context context) {
		// The body is keyed by activityId instead of a username, using RequestGiftUrlModel under
		// getGiftUrl.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getActivityUrl(),
				new RequestBaseModel(new Gson().toJson(
						new RequestGiftUrlModel(activityId,CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getGiftUrl()))), config, context);
	}

	@Override
	public void getModificationRequest(String username, String cityCode, String type,
			String part, String lon, String lat, String page, InternetConfig config, Context context) {
		// Back on getUrl. cityCode, type and part filter the list, lon/lat give the position and
		// page pages it.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new ModificationRequestModel(username, cityCode, type, part, lon, lat, page, CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getModificationCar()))), config, context);
	}

	@Override
	public void getWashCarRequest(String username, String type, String cityCode, String search,
			String lon, String lat, String page, InternetConfig config, Context context) {
		// search is a free-text filter sent along with type, cityCode, the position and page under
		// getWashCarShops.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new WashCarRequestModel(username, type, cityCode, search, lon, lat, page, CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getWashCarShops()))), config, context);
	}

	@Override
	public void getCheckCarRequest(String username, String cityCode, String type, String checkItem,
			String search, String lon, String lat, String page, InternetConfig config, Context context) {
		// Like getWashCarRequest with an extra checkItem between type and search; positional order
		// matters because all the values are Strings.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new CheckCarRequestModel(username, cityCode, type, checkItem, search, lon, lat, page, CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getCheckCarShops()))), config, context);
	}

	@Override
	public void getPrivilegeDetail(String username, String id, String type,
			InternetConfig config, Context context) {
		// id and type identify one privilege entry, sent with username under getPrivilegeDetail.
		NetworkManager.getInstance().asyncPostRequest(ZURL.getUrl(),
				new RequestBaseModel(new Gson().toJson(
						new PrivilegeDetailRequestModel(username, id, type, CLIENT_TYPE)),
						new Gson().toJson(
								new RequestHeaderModel("10001",ZURL.getPrivilegeDetail()))), config, context);
	}
}
