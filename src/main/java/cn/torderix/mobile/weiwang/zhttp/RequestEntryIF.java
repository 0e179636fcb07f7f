/*
 * Declares the app's server calls, one void method per endpoint. Apart from the File of
 * getUploadRequest, every data argument is a String, page and pageSize included, followed by an
 * InternetConfig and either a Context or, for five of the FM calls, a Fragment. No method returns
 * a value. DemoUserRequestEntry implements each method with an empty body, and ServiceFactory
 * hands out instances typed as this interface.
 */
package cn.torderix.mobile.weiwang.zhttp;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.pc.ioc.internet.InternetConfig;

import java.io.File;

/**
 * Callers obtain implementations through ServiceFactory.getRequestEntry.
 */
public interface RequestEntryIF {
    //用户接口
    public void checkBindRequest(String mobile, InternetConfig config, Context context);
    /** 登录接口 */
    public void loginRequest(String username,String password, InternetConfig config, Context context);
    /**
     * 获取版本信息
     */
    public void getVersionRequest(String username,String version,	InternetConfig config,Context context);	
    /**
     * 获取其他应用列表
     */
    public void getOtherAppRequest(String username,String type,InternetConfig config,Context context);	
    /**
     * 获取广告位
     */
    public void getAdvertiseRequest(String username,String type,	InternetConfig config,Context context);
    /**
     * 主页获取天气
     */
    public void getMainWeatherRequest(String username,String lat,String lon,InternetConfig config,Context context);
    //推送
    /**
     * 上传设备信息
     */
    public void pushDeviceNo(String username,String regId,InternetConfig config,Context context);
    //天气
    /**
     * 获取天气
     */
    public void getWeatherRequest(String username,String lat,String lon,String cityId,String cityCode,String type,InternetConfig config,Context context);	
    //附近4s店
    public void getAgencyRequest(String username, String province, String city,
    		String name, String type, String page,String cityCode,InternetConfig config,Context context);
    /**
     * Shares its leading arguments with getAgencyRequest but adds pageSize and drops type, and
     * name now follows pageSize, so positional callers must not carry over the old order.
     */
    public void getCar4sRequest(String username, String province, String city,
    		String page, String pageSize, String name,String cityCode,InternetConfig config,Context context);
   
    /**
     * 获取违章数据
     */
    public void getViolationRequset(String username,String carNo,String engineNo,String vin,InternetConfig config,Context context);	
    //基础车型搜索
    public void getCarBaseRequest(String username,InternetConfig config,Context context);
    /**
     * lon comes before lat here, the reverse of getMainWeatherRequest and getWeatherRequest.
     */
    public void getVehicleRequest(String username,String lon,String lat,String remark,String address,
            String type,InternetConfig config,Context context);	
    /**
     * Eight strings: an overall evaluate value, three sub-scores, free-text contents, type and the
     * id.
     */
    public void getAppraiseRequest(String username,String evaluate,String evaluateOne,String evaluateTwo,String evaluateThree,String contents,String type,String id,InternetConfig config,Context context);	
    /**
     * Queries by the same id and type pair that getAppraiseRequest sends.
     */
    public void getAppraiseQueryRequest(String username,String id,String type,InternetConfig config,Context context);
    /**
     * 获取验证码
     */
    public void getSmsRequest(String username,String mobile,String type,InternetConfig config,Context context);	
    /**
     * 修改密码
     */
    public void getPwdUpdateRequest(String username,String oldPassword,String newPassword,String mobilePhone,String type,String 
    		code,	InternetConfig config,Context context);	
    /**
     * 意见反馈
     */
    public void getFeedbackRequest(String username,String phone,
			String suggestions,InternetConfig config,Context context);
    /**
     * 获取车辆基础信息
     */
    public void getBaseCarRequest(String username,String carNo,String buyDate,
			String typeId, String engine,String vin,  String carModelTypeId ,InternetConfig config,Context context);
    /**
     * 获取车辆类型
     */
    public void getCarTypeRequest(String username,InternetConfig config,Context context);
    /**
     * 获取账户信息
     */
    public void getAccountRequest(String username,InternetConfig config,Context context);
    /**
     * The only method that takes a File; fileName is passed separately from the File itself.
     */
    public void getUploadRequest(String username,File file,String fileName,InternetConfig config,Context context);	
    /**
     * 修改账户信息
     */
    public void updateAccountRequest(String username,String name,String sex,
    		String birthday,String phoneNum,String vocation,String profession,
    		String maritalStatus,String familyMember,
    		String address,String licenseDate,String inspection,InternetConfig config,Context context);	
    /**
     * 获取投保信息
     */
    public void getInsuranceRequest(String username,InternetConfig config,Context context);
    /**
     * 修改投保信息
     */
    public void updateInsuranceRequest(String username,String name,
    		String items,String date,String dateEnd,InternetConfig config,Context context);
    /**
     * Takes only the shop id beyond the username.
     */
    public void updateCar4sShopRequest(String username,String id,InternetConfig config,Context context);
    /**
     * 首次注册
     */
    public void getRegisterRequest(String username,String password, String mobile, String code,String dealerId,String sex, 
    		String name,String carTypeId,String carModelTypeId,String birthday,String vocation,String profession,
    		String lpn,String vin,String engine,String buyTime,String maritalStatus,String familyMember,
    		String address,String licenseDate,String inspection,InternetConfig config,Context context);
    /**
     * 活动优惠券
     */
    public void getCouponRequest(String username,String id, String type,
    		InternetConfig config,Context context);
    /**
     * 上传经纬度
     */
    public void getUpLonandLatRequest(String username,String type,String lon, String lat,
    		String mobile,String passvityPhone, InternetConfig config,Context context);
    /**
     * 获取车型配置
     */
    public void getConfigurationRequest(String username,String carTypeId, InternetConfig config,Context context);
    /**
     * 获取职业列表
     */
    public void getVocationRequest(String username,InternetConfig config,Context context);
    /**
     * Has the same arguments as getVocationRequest.
     */
    public void getProfessionRequest(String username,InternetConfig config,Context context);
    /**
     * Has no username parameter, only config and context.
     */
    public void getSplashAds(InternetConfig config,Context context);
    /**
     * 获取车辆状态
     */
    public void getCarStatus(String username ,InternetConfig config,String cooType,Context context);
    /**
     * config is the second argument here, before cooType, as in getCarStatus and getSendCar;
     * range, page and pageSize are Strings.
     */
    public void  getChargers(String username ,InternetConfig config,String cooType,String lon,String lat,String range,String page,String pageSize,Context context);
    /**
     * 获取远程发车
     */
    public void getSendCar(String username ,InternetConfig config,String cooType,String lon,String lat,String tarName,Context context);

    /**
     * Has no username; field, value and isUpdate are all Strings, the isUpdate flag included.
     */
    public void checkRequest(String field,String value,String isUpdate,InternetConfig config,Context context);
    /**
     * 获取保养历史
     */
    public void getMaintainHistoryRequest(String username,String page, 
    		String pageSize, String status,InternetConfig config,Context context);
    /**
     * 维护预约
     */
    public void getMaintainRequest(String username,String acId, String serviceType,String currentMileage,  
    		String appointmentDate, String maintainingOptions,InternetConfig config,Context context);
    /**
     * 获取积分
     */
    public void getScoreInfoRequest(String username,InternetConfig config,Context context);
    /**
     * 获取积分列表
     */
    public void getScoreListRequest(String username, String page,  
            String pageSize, String typecode ,InternetConfig config,Context context);
    /**
     * Paged by page and pageSize strings, with no typecode filter, unlike getScoreListRequest.
     */
    public void getCloudSoundRequest(String username,String page, String pageSize,InternetConfig config,Context context);
    /**
     * 公里数使用情况
     */
    public void getMileAccountRequest(String username, String mileageScope,  
            String contentType,InternetConfig config,Context context);
    /**
     * Needs only the username besides config and context.
     */
    public void getEnvironmentalRequest(String username,InternetConfig config,Context context);
    /**
     * 获取汽车4S店
     */
    public void getRound4S(String username, InternetConfig config, String cooType,String lon,String lat,String range,String areaCode, String page,String searchKey,String searchType,String pageSize,Context context);
    /**
     * 获取系统当前时间
     */
	public void getSysTimeRequest(InternetConfig config, Context context);
	/**
	 * 获取fm信息
	 */
	public void getFmInit(String username,String deviceid, String devicetype, String osversion,
			String network, String lon, String lat, InternetConfig config,
			Context context);
	/**
	 * 积分变更
	 */
	public void getScoreChangeRequest(String username, String password, String typecode,
			String increment, String remark, InternetConfig config, Context context);
	/**
	 * 绑定手机号
	 */
	public void getBindPhone(String username, String password,
			String mobilePhone, String smsValidCode, InternetConfig config, Context context);
	/**
	 * Takes the same phone and code pair as getBindPhone, but without the password.
	 */
	public void getCheckCode(String username, String mobilePhone, String smsValidCode,
			InternetConfig config, Context context);
	/**
	 * 积分兑换
	 */
	public void getScoreExchangeRequest(String username, String scores,
			InternetConfig config, Context context);
	/**
	 * 取消保养
	 */
	public void getCancelMaintainRequest(String username, String id,
			InternetConfig config, Context context);
	/**
	 * 获取个人收听列表
	 */
	public void getFmMyStations(String username, InternetConfig config, Context context);
	/**
	 * 个人收听操作
	 */
	public void getFmConcern(String username, String type, String tid, 
			InternetConfig config, Fragment context);
	/**
	 * 获取电台节目列表
	 */
	public void getFmProgramListByRadio(String username, String openid,
			String rid, String clockid, InternetConfig config, Fragment context);
	/**
	 * Has the same shape as getFmProgramListByRadio, with aid in place of rid.
	 */
	public void getFmProgramListByAlbum(String username, String openid,
			String aid,String clockid,InternetConfig config, Fragment context);
	/**
	 * 分类获取电台列表
	 */
	public void getFmCategoryList(String username, String openid, String cid,
			String source, InternetConfig config, Fragment context);
	/**
	 * Paged by page alone, with no pageSize.
	 */
	public void getFmStationByCategory(String username, String openid, String cid,
			String page, InternetConfig config, Fragment context);
	/**
	 * Takes a Context, while the FM calls just above take a Fragment.
	 */
	public void getActivity(String username, InternetConfig config,Context context);
	/**
	 * 查看有无礼包
	 */
	public void getGift(String username, InternetConfig config, Context context);
	/**
	 * 查看实物礼包领取页面url
	 */
	public void getRealGiftUrl(String activityId, InternetConfig config, Context context);
	/**
	 * 改装店列表
	 */
	public void getModificationRequest(String username, String cityCode, String type,
			String part, String lon, String lat, String page, InternetConfig config, Context context);
	/**
	 * 洗车店列表
	 */
	public void getWashCarRequest(String username, String type, String cityCode, String search,
			String lon, String lat, String page, InternetConfig config, Context context);
	/**
	 * 检车点列表
	 */
	public void getCheckCarRequest(String username, String cityCode, String type, String checkItem,
			String search, String lon, String lat, String page, InternetConfig config, Context context);
	/**
	 * 特惠商户详情（洗车、检车、改装）
	 */
	public void getPrivilegeDetail(String username, String id, String type,
			InternetConfig config, Context context);

}
