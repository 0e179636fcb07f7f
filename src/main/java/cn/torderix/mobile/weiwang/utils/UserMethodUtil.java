/*
 * Maintains the start, end and accumulated effective times on a user statistics bean and then
 * saves it through UserMessageHttp. Times are digit strings from DateUtils.getCurrentSystemData,
 * compared and subtracted as longs. Type 1 moves the end time forward, types 2 and 3 add the gap
 * since the last end time to the effective time, and any other type resets the start time.
 */
package cn.torderix.mobile.weiwang.utils;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.statistics.model.UserMessageBean;
import cn.torderix.mobile.weiwang.zhttp.UserMessageHttp;

/**
 * 记录用户信息的类，方便提交
 */
public class UserMethodUtil {
	/**
	 * 按类型更新用户的开始、结束及有效时间并保存
	 */
	public static void saveOrUpdateBean(DataPreferences dp,UserMessageBean bean,int type,UserMessageHttp http){
		String currentDate = DateUtils.getCurrentSystemData();
		switch (type) {
		/***
		 * 已有开始时间时，更新结束时间
		 */
		case 1:
			if(bean.getStartTime() != null){
				if(bean.getEndTime() != null){
					// The end time only moves forward; a current time not later than it leaves the
					// bean unchanged.
					if(Long.parseLong(currentDate) > Long.parseLong(bean.getEndTime())){
						bean.setEndTime(currentDate);
					}
				}else{
					bean.setEndTime(currentDate);
				}
			}
			break;
			/***
			 * 累计有效时间，并更新结束时间
			 */
		case 2:
			// Nothing changes unless a start time exists and the current time is later than it.
			if(bean.getStartTime() != null && Long.parseLong(currentDate) > Long.parseLong(bean.getStartTime())){
				if(bean.getEndTime() != null){
					if(Long.parseLong(currentDate) > Long.parseLong(bean.getEndTime())){
						if(bean.getEffectTime() != null){
							bean.setEffectTime(String.valueOf(Long.parseLong(bean.getEffectTime())+Long.parseLong(currentDate)-Long.parseLong(bean.getEndTime())));
						}else{
							bean.setEffectTime(String.valueOf(Long.parseLong(currentDate)-Long.parseLong(bean.getEndTime())));
						}
					}
				}else{
					// With no end time yet, the effective time becomes now minus start, replacing
					// any previous value.
					bean.setEffectTime(String.valueOf(Long.parseLong(currentDate)-Long.parseLong(bean.getStartTime())));
				}
				bean.setEndTime(currentDate);
			}
			break;
			/***
			 * 累计有效时间，并更新结束时间
			 */
		case 3:
			// Unlike type 2, this branch does not compare the current time with the start time.
			if(bean.getEndTime() != null){
				if(Long.parseLong(currentDate) > Long.parseLong(bean.getEndTime())){
					if(bean.getEffectTime() != null){
						bean.setEffectTime(String.valueOf(Long.parseLong(bean.getEffectTime())+Long.parseLong(currentDate)-Long.parseLong(bean.getEndTime())));
					}else{
						bean.setEffectTime(String.valueOf(Long.parseLong(currentDate)-Long.parseLong(bean.getEndTime())));
					}
					bean.setEndTime(currentDate);
				}
			}else{
				bean.setEndTime(currentDate);
				bean.setEffectTime(String.valueOf(Long.parseLong(currentDate)-Long.parseLong(bean.getStartTime())));
			}

			break;
		default:
			bean.setStartTime(currentDate);
			break;
		}
		
		
		// The bean is saved for every type, even when no field changed.
		UserMessageHttp.saveUserOnline(dp,bean);
	}
}
