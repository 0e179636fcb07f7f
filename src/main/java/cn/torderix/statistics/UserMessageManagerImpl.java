/*
 * Records usage statistics in shared preferences as one online record and a JSON array of
 * operation records, each stored in a normal or a link slot chosen by isLink. initAppTime starts
 * the online record and sets the upload flag to false, and saveOrUpdateBean moves that record's
 * end and effect time forward. A function record is made by onFunctionCreate, timed by paired
 * onFunctionResume and onFunctionPause calls, and appended by onFunctionDestory.
 * clearDataPrefernce empties the slots after an upload.
 */
package cn.torderix.statistics;

import android.content.Context;

import cn.torderix.statistics.model.UserMessageBean;

import com.android.pc.ioc.util.DateUtils;

public class UserMessageManagerImpl implements IUserMessageManager {

	/**
	 * The function record timed between onFunctionCreate and onFunctionDestory; each create
	 * replaces it, so one instance tracks one function at a time.
	 */
	private UserMessageBean bean;
	private Context context;
	private boolean isLink;

	public UserMessageManagerImpl(Context context, boolean isLink) {
		super();
		this.context = context;
		this.isLink = isLink;
	}

	@Override
	public UserMessageBean initAppTime() {
		UserMessageBean bean = new UserMessageBean();
		// Type 0 reaches the default branch, which sets the start time.
		saveOrUpdateBean(bean, 0);
		if (isLink) {
			ALSDataPreferences.getInstance(context).setBoolean("upload_link", false);
		} else {
			ALSDataPreferences.getInstance(context).setBoolean("upload", false);
		}
		return bean;
	}

	@Override
	public void saveOrUpdateBean(UserMessageBean bean, int type) {
		// Every branch compares times as longs, so this value and any stored start, end or effect
		// must be numeric strings.
		String currentDate = DateUtils.getCurrentSystemData();
		switch (type) {
		case 1:
			if (bean.getStartTime() != null) {
				if (bean.getEndTime() != null) {
					if (Long.parseLong(currentDate) > Long.parseLong(bean.getEndTime())) {
						bean.setEndTime(currentDate);
					}
				} else {
					bean.setEndTime(currentDate);
				}
			}
			break;
		case 2:
			// For example, start 1000, end 1500, effect 300 and now 1800 give effect 600 and end
			// 1800. With no end yet, effect becomes now minus start. If now is not past end, end
			// is still reset to now and effect is unchanged.
			if (bean.getStartTime() != null && Long.parseLong(currentDate) > Long.parseLong(bean.getStartTime())) {
				if (bean.getEndTime() != null) {
					if (Long.parseLong(currentDate) > Long.parseLong(bean.getEndTime())) {
						if (bean.getEffectTime() != null) {
							bean.setEffectTime(String.valueOf(Long.parseLong(bean.getEffectTime())
									+ Long.parseLong(currentDate) - Long.parseLong(bean.getEndTime())));
						} else {
							bean.setEffectTime(String.valueOf(Long.parseLong(currentDate)
									- Long.parseLong(bean.getEndTime())));
						}
					}
				} else {
					bean.setEffectTime(String.valueOf(Long.parseLong(currentDate) - Long.parseLong(bean.getStartTime())));
				}
				bean.setEndTime(currentDate);
			}
			break;
		case 3:
			// Accumulates like case 2 but does not check the start; when there is no end yet, the
			// start must be set or parsing it throws.
			if (bean.getEndTime() != null) {
				if (Long.parseLong(currentDate) > Long.parseLong(bean.getEndTime())) {
					long effect = bean.getEffectTime() != null ? Long.parseLong(bean.getEffectTime()) : 0l;
					bean.setEffectTime(String.valueOf(effect + Long.parseLong(currentDate)
							- Long.parseLong(bean.getEndTime())));
					bean.setEndTime(currentDate);
				}
			} else {
				bean.setEndTime(currentDate);
				bean.setEffectTime(String.valueOf(Long.parseLong(currentDate) - Long.parseLong(bean.getStartTime())));
			}
			break;
		default:
			bean.setStartTime(currentDate);
			break;
		}
		saveUserOnline(bean);
	}

	@Override
	public void clearDataPrefernce() {
		ALSDataPreferences dp = ALSDataPreferences.getInstance(context);
		if (dp != null) {
			if (isLink) {
				dp.setUserOnlineLink("");
				dp.setUserOperateLink("");
				dp.setBoolean("upload_link", true);
			} else {
				dp.setUserOnline("");
				dp.setUserOperate("");
				dp.setBoolean("upload", true);
			}
		}
	}

	private void saveUserOnline(UserMessageBean bean) {
		ALSDataPreferences dp = ALSDataPreferences.getInstance(context);
		String str = JsonUtils.parseJson(bean);
		if (isLink) {
			dp.setUserOnlineLink(str);
		} else {
			dp.setUserOnline(str);
		}
	}

	private void addUserOperate(UserMessageBean bean) {
		ALSDataPreferences dp = ALSDataPreferences.getInstance(context);
		if (isLink) {
			String str = dp.getUserOperateLink();
			str = parseJsonStr(str, bean);
			dp.setUserOperateLink(str);
		} else {
			String str = dp.getUserOperate();
			str = parseJsonStr(str, bean);
			dp.setUserOperate(str);
		}
	}

	private String parseJsonStr(String str, UserMessageBean bean) {
		// Appends to the stored array text without parsing it. Empty text gives "[x]"; otherwise
		// the last character, expected to be "]", is cut and ",x]" is added, so "[a]" becomes
		// "[a,b]".
		if ("".equals(str)) {
			str = "[" + JsonUtils.parseJson(bean) + "]";
		} else {
			str = str.substring(0, str.length() - 1);
			str += "," + JsonUtils.parseJson(bean) + "]";
		}
		return str;
	}

	/**
	 * Set by onFunctionResume and reset by onFunctionPause, so each pause adds only the span since
	 * the latest resume.
	 */
	private long resumeTime = 0l;


	@Override
	public UserMessageBean onFunctionCreate(String title_name,int f_type) {
		bean = new UserMessageBean();
		bean.setStartTime(System.currentTimeMillis() + "");
		bean.setType("3");
		bean.setFunctionType(f_type);
		bean.setName(title_name);
		bean.setEffectTime("0");
		return bean;
	}

	@Override
	public void onFunctionResume() {
		resumeTime = System.currentTimeMillis();
	}

	@Override
	public void onFunctionPause() {
		// Needs a prior onFunctionCreate and onFunctionResume. For example, resuming at 5000 and
		// pausing at 8000 with effect "2000" gives "5000".
		long effectTime = Long.parseLong(bean.getEffectTime());
		effectTime += (System.currentTimeMillis() - resumeTime);
		bean.setEffectTime(effectTime + "");
		resumeTime = 0l;
	}

	@Override
	public void onFunctionDestory() {
		// Effect time is not updated here, so only time already closed by onFunctionPause is
		// counted.
		bean.setEndTime(System.currentTimeMillis() + "");
		addUserOperate(bean);
	}

	@Override
	public UserMessageBean pushOtherApp(String appName) {
		UserMessageBean userBean = creatUserMessageBean(appName, "4");
		addUserOperate(userBean);
		return userBean;
	}

	@Override
	public UserMessageBean pushAdvertise(String adId) {
		UserMessageBean userBean = creatUserMessageBean(adId, "5");
		addUserOperate(userBean);
		return userBean;
	}

	private UserMessageBean creatUserMessageBean(String name, String Type) {
		UserMessageBean userBean = new UserMessageBean();
		userBean.setStartTime(System.currentTimeMillis() + "");
		userBean.setType(Type);
		userBean.setName(name);
		return userBean;
	}

	public boolean isLink() {
		return isLink;
	}

	public void setLink(boolean isLink) {
		this.isLink = isLink;
	}

}
