/*
 * Implements every RequestEntryIF method with an empty body, so any call through it returns at
 * once without touching the network or reading its arguments, config or context. Nothing is stored
 * and no state is shared between calls, so instances are interchangeable and calls may come in any
 * order.
 */
package cn.torderix.mobile.weiwang.zhttp;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.pc.ioc.internet.InternetConfig;

import java.io.File;

/**
 * 体验用户的网络接口
 */
public class DemoUserRequestEntry implements RequestEntryIF {

    /**
     * Drops username and password; no login call goes out, and the config is never used.
     */
    @Override
    public void loginRequest(String username,String password, InternetConfig config,
            Context context) {
    }

    /**
     * The version string is ignored, so no version check happens on this path.
     */
    @Override
    public void getVersionRequest(String username, String version,
            InternetConfig config, Context context) {
    }

    /**
     * Neither the username nor the type filter is read; the call ends immediately.
     */
    @Override
    public void getOtherAppRequest(String username,String type,
            InternetConfig config,Context context) {
    }

    /**
     * The advertising query behaves the same way: type is accepted and dropped.
     */
    @Override
    public void getAdvertiseRequest(String username,String type,
            InternetConfig config,Context context) {
    }
    /**
     * lat comes before lon here, as in the interface; both are ignored.
     */
    @Override
    public void getMainWeatherRequest(String username,String lat,
            String lon,
            InternetConfig config,Context context) {
    }	
    /**
     * regId is not stored or sent anywhere, so no device registration results from this call.
     */
    @Override
    public void pushDeviceNo(String username,String regId,
            InternetConfig config,Context context) {
    }
    /**
     * Takes six strings plus config and context, and reads none of them.
     */
    @Override
    public void getWeatherRequest(String username,String lat, String lon,
            String cityId,String cityCode,String type,
            InternetConfig config,Context context) {
    }
    /**
     * The page arrives as a String, and nothing parses it because the body is empty.
     */
    @Override
    public void getAgencyRequest(String username,String province, String city,
            String name,String type,String page,
            String cityCode,InternetConfig config,Context context) {
    }
    /**
     * Car number, engine number and VIN are accepted without any check.
     */
    @Override
    public void getViolationRequset(String username,String carNo, String engineNo,
            String vin,InternetConfig config,Context context) {
    }
    @Override
    public void getCarBaseRequest(String username,InternetConfig config,Context context) {
    }
    /**
     * Unlike getMainWeatherRequest, lon comes before lat in this signature; neither is used.
     */
    @Override
    public void getVehicleRequest(String username,String lon,
            String lat,String remark,
            String address,String type,
            InternetConfig config,Context context) {
    }
    /**
     * The overall evaluation, the three sub-scores, contents, type and id are all dropped.
     */
    @Override
    public void getAppraiseRequest(String username,String evaluate,
            String evaluateOne,String evaluateTwo,String evaluateThree,
            String contents,String type,
            String id,InternetConfig config,Context context) {
    }
    /**
     * No lookup happens for the given id and type.
     */
    @Override
    public void getAppraiseQueryRequest(String username,String id,
            String type,
            InternetConfig config,Context context) {
    }
    /**
     * No SMS code is requested, so nothing is sent to the mobile number from here.
     */
    @Override
    public void getSmsRequest(String username,String mobile,
            String type,InternetConfig config,Context context) {
    }
    /**
     * The old password, new password and code are ignored, so no password changes.
     */
    @Override
    public void getPwdUpdateRequest(String username,String oldPassword,String newPassword,
            String mobilePhone,String type,String code,
            InternetConfig config,Context context) {
    }
    /**
     * The feedback text and phone number are discarded rather than sent.
     */
    @Override
    public void getFeedbackRequest(String username,String phone,
            String suggestions,InternetConfig config,Context context) {
    }
    /**
     * pageSize is a String like page; both go unused.
     */
    @Override
    public void getCar4sRequest(String username,String province, String city,
            String page,String pageSize,String name, String cityCode,
            InternetConfig config,Context context) {
    }
    /**
     * Buy date, typeId, engine, VIN and carModelTypeId are accepted and ignored.
     */
    @Override
    public void getBaseCarRequest(String username,String carNo, String buyDate,
            String typeId,String engine,String vin, String carModelTypeId,
            InternetConfig config,Context context) {
    }
    @Override
    public void getCarTypeRequest(String username,InternetConfig config,Context context) {
    }
    @Override
    public void getAccountRequest(String username,InternetConfig config,Context context) {
    }
    /**
     * The File is neither opened nor uploaded, so it stays untouched.
     */
    @Override
    public void getUploadRequest(String username,File file,String fileName,
            InternetConfig config,Context context) {
    }
    /**
     * Twelve profile fields plus config and context are received, and none are written anywhere.
     */
    @Override
    public void updateAccountRequest(String username,String name,
            String sex,String birthday,
            String phoneNum,String vocation,
            String profession,String maritalStatus,
            String familyMember,String address,
            String licenseDate,String inspection,
            InternetConfig config,Context context) {
    }
    @Override
    public void getInsuranceRequest(String username,
            InternetConfig config,Context context){

    }
    /**
     * date and dateEnd are accepted as plain strings with no range check.
     */
    @Override
    public void updateInsuranceRequest(String username,
            String name,String items,String  date,
            String dateEnd,
            InternetConfig config,Context context){

    }
    /**
     * The shop id is not sent.
     */
    @Override
    public void updateCar4sShopRequest(String username,String id,
            InternetConfig config,Context context){

    }
    /**
     * The longest signature in the interface: twenty-one strings are received and none of them
     * reach the network.
     */
    @Override
    public void getRegisterRequest(String username,String password,String mobile,
            String code,String dealerId,String sex,
            String name,String carTypeId,String carModelTypeId,String birthday,
            String vocation,String profession,String lpn, String vin,
            String engine,String buyTime,String maritalStatus,String familyMember,
            String address,String licenseDate,String inspection,
            InternetConfig config, Context context){

    }
    /**
     * The coupon id and type are dropped.
     */
    @Override
    public void getCouponRequest(String username,String id,String type,
            InternetConfig config, Context context){
    }
    /**
     * The coordinates and both phone numbers are ignored; here lon comes before lat.
     */
    @Override
    public void getUpLonandLatRequest(String username,String type,
            String lon,String lat,String mobile,String passvityPhone,InternetConfig config, Context context){
    }
    /**
     * carTypeId is not used to fetch anything.
     */
    @Override
    public void getConfigurationRequest(String username,String carTypeId,InternetConfig config, Context context){
    }
    @Override
    public void getVocationRequest(String username,InternetConfig config, Context context){
    }
    @Override
    public void getProfessionRequest(String username,InternetConfig config, Context context){
    }
    /**
     * Takes no username, only config and context, and does nothing with them.
     */
    @Override
    public void getSplashAds(InternetConfig config, Context context){
    }
    /**
     * Here config comes before cooType, unlike most methods, where it comes just before context.
     */
    @Override
    public void getCarStatus(String username,InternetConfig config,String cooType,Context context){

    }
    /**
     * The target name and coordinates are dropped, and nothing is dispatched.
     */
    @Override
    public void getSendCar(String username, InternetConfig config, String cooType,String lon,String lat,String tarName,Context context){

    }
    /**
     * range, page and pageSize all arrive as Strings and are not read.
     */
    @Override
    public void getChargers(String username, InternetConfig config, String cooType,String lon,String lat,String range,String page,String pageSize,Context context){

    }
    /**
     * field, value and isUpdate are ignored, and no check request is made.
     */
    @Override
    public void checkRequest(String field, String value,String isUpdate, InternetConfig config, Context context){

    }
    /**
     * The status and paging values are dropped.
     */
    @Override
    public void getMaintainHistoryRequest(String username,String page,
            String pageSize, String status, InternetConfig config, Context context){

    }

    /**
     * appointmentDate and maintainingOptions go unused; the call ends immediately.
     */
    @Override
    public void getMaintainRequest(String username,String acId, String serviceType,
            String currentMileage, String appointmentDate, String maintainingOptions,
            InternetConfig config, Context context){

    }

    @Override
    public void getScoreInfoRequest(String username, InternetConfig config, Context context){

    }

    /**
     * typecode and the paging values are ignored.
     */
    @Override
    public void getScoreListRequest(String username, String page,
            String pageSize, String typecode, InternetConfig config, Context context){

    }
    /**
     * page and pageSize are not read.
     */
    @Override
    public void getCloudSoundRequest(String username, String page,
            String pageSize, InternetConfig config, Context context) {

    }
    /**
     * mileageScope and contentType are dropped.
     */
    @Override
    public void getMileAccountRequest(String username, String mileageScope,
            String contentType, InternetConfig config, Context context) {

    }
    @Override
    public void getEnvironmentalRequest(String username,
            InternetConfig config, Context context) {
    }
    /**
     * Ten strings are received, with config placed third; none of them are used.
     */
    @Override
    public void getRound4S(String username,
            InternetConfig config, String cooType,String lon,String lat,String range,String areaCode, String page,String searchKey,String searchType,String pageSize,Context context) {

    }
	/**
	 * Takes nothing apart from config and context; nothing is requested.
	 */
	@Override
	public void getSysTimeRequest(InternetConfig config, Context context) {
		
	}
	/**
	 * The device details and coordinates are discarded.
	 */
	@Override
	public void getFmInit(String username,String deviceid, String devicetype,
			String osversion, String network, String lon,
			String lat, InternetConfig config, Context context) {
		
	}
	/**
	 * password, increment and remark are ignored, so no score changes.
	 */
	@Override
	public void getScoreChangeRequest(String username, String password,
			String typecode, String increment, String remark,
			InternetConfig config, Context context) {
		
	}
	/**
	 * The SMS code is not verified and no number is bound.
	 */
	@Override
	public void getBindPhone(String username, String password,
			String mobilePhone, String smsValidCode, InternetConfig config,
			Context context) {
		
	}
	/**
	 * The code is not checked against anything.
	 */
	@Override
	public void getCheckCode(String username, String mobilePhone, String smsValidCode,
			InternetConfig config, Context context) {
		
	}
	/**
	 * The scores value is neither parsed nor sent.
	 */
	@Override
	public void getScoreExchangeRequest(String username, String scores,
			InternetConfig config, Context context) {
		
	}
	/**
	 * The id is dropped, and nothing is cancelled.
	 */
	@Override
	public void getCancelMaintainRequest(String username, String id,
			InternetConfig config, Context context) {
		
	}
	@Override
	public void getFmMyStations(String username, InternetConfig config, Context context) {
		
	}
	/**
	 * Takes a Fragment instead of a Context, as the FM calls below do; the body is still empty.
	 */
	@Override
	public void getFmConcern(String username, String type, String tid,
			InternetConfig config, Fragment context) {
		
	}
	/**
	 * openid, rid and clockid are ignored.
	 */
	@Override
	public void getFmProgramListByRadio(String username, String openid,
			String rid, String clockid, InternetConfig config, Fragment context) {
		
	}
	/**
	 * Mirrors the radio variant, with aid in place of rid; empty.
	 */
	@Override
	public void getFmProgramListByAlbum(String username, String openid,
			String aid, String clockid, InternetConfig config, Fragment context) {
		
	}
	/**
	 * cid and source are dropped.
	 */
	@Override
	public void getFmCategoryList(String username, String openid, String cid,
			String source, InternetConfig config, Fragment context) {
		
	}
	/**
	 * page arrives as a String and is not used.
	 */
	@Override
	public void getFmStationByCategory(String username, String openid, String cid,
			String page, InternetConfig config, Fragment context) {
		
	}
	/**
	 * There is no username here, only the mobile number, and it is ignored.
	 */
	@Override
	public void checkBindRequest(String mobile, InternetConfig config, Context context) {
		
	}
	@Override
	public void getActivity(String username, InternetConfig config, Context context) {
		
	}
	@Override
	public void getGift(String username, InternetConfig config, Context context) {
		
	}
	/**
	 * Keyed by activityId instead of username; the id is ignored.
	 */
	@Override
	public void getRealGiftUrl(String activityId, InternetConfig config, Context context) {
		
	}
	/**
	 * part, the coordinates and page are dropped.
	 */
	@Override
	public void getModificationRequest(String username, String cityCode, String type,
			String part, String lon, String lat, String page, InternetConfig config, Context context) {
	}

	/**
	 * The search text and coordinates are ignored.
	 */
	@Override
	public void getWashCarRequest(String username, String type, String cityCode, String search,
			String lon, String lat, String page, InternetConfig config, Context context) {
	}

	/**
	 * checkItem is one filter more than the wash-car variant takes; none of the filters are used.
	 */
	@Override
	public void getCheckCarRequest(String username, String cityCode, String type, String checkItem,
			String search, String lon, String lat, String page, InternetConfig config, Context context) {
	}

	/**
	 * id and type are not looked up.
	 */
	@Override
	public void getPrivilegeDetail(String username, String id, String type,
			InternetConfig config, Context context) {
	}
}
