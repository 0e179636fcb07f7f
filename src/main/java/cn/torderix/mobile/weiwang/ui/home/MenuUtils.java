/*
 * Builds the home-screen menu entries and carries out the action behind a tapped entry. initBeans
 * recreates every MenuBean held in the static fields, and initMenus or initHMenus call it first,
 * then insert a fixed selection at the front of the caller's list. openApp dispatches on the
 * bean's type. Activities inside this app are started by class. Other apps are started by package
 * and class once isAppExist finds them among launcher activities, and are offered for download
 * when not found. installApp copies a bundled APK out of assets to external storage and hands it
 * to the package installer.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.service.BackGroundService;
import cn.torderix.mobile.weiwang.ui.mycustom.DownloadApk;
import cn.torderix.mobile.weiwang.view.CustomDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class MenuUtils {
	/**
	 * Shared static beans are overwritten by every initBeans call, so beans returned by an earlier
	 * call are different objects from the ones held now.
	 */
	private static MenuBean phoneBean;
	private static MenuBean musicBean;
	private static MenuBean imageBean;
	private static MenuBean weatherBean;
	private static MenuBean kaolaBean;
	private static MenuBean ruleBean;
	private static MenuBean assistantBean;
	private static MenuBean videoBean;
	private static MenuBean serviceBean;
	private static MenuBean maintainBean;
	private static MenuBean washCarBean;
	private static MenuBean ucBean;
	private static MenuBean toutiaoBean;
	private static MenuBean luntaiBean;
	private static MenuBean webBean;
	private static MenuBean sogouBean;
	private static MenuBean shopBean;
	private static MenuBean driveBean;
	/**
	 * Request code used when openApp type 5 opens MainMenuAddActivity for a result; the calling
	 * activity gets it back in onActivityResult.
	 */
	public final static int REQUEST_ADD_H = 1;

	public MenuUtils() {
		initBeans();
	}

	/**
	 * Inserts ruleBean, weatherBean and assistantBean at indexes 0 to 2 and shifts existing
	 * entries back, so [X] becomes [rule, weather, assistant, X]. The list is changed in place and
	 * also returned. Because the indexes rise one by one, this also works on an empty list.
	 */
	public static List<MenuBean> initMenus(List<MenuBean> menus) {
		initBeans();
		menus.add(0, ruleBean);
		menus.add(1, weatherBean);
		menus.add(2, assistantBean);
		return menus;
	}

	/**
	 * Same scheme with seven shortcuts at indexes 0 to 6, from phoneBean to weatherBean. Each call
	 * builds fresh beans first, so lists filled by separate calls never share bean objects.
	 */
	public static List<MenuBean> initHMenus(List<MenuBean> menus) {
		initBeans();
		//添加常用功能菜单
		menus.add(0, phoneBean);
		menus.add(1, musicBean);
		menus.add(2, imageBean);
		menus.add(3, videoBean);
		menus.add(4,sogouBean);
		menus.add(5,kaolaBean);
		menus.add(6,weatherBean);

		return menus;
	}

	/**
	 * Type 3 marks activities inside this app, which openApp opens by class name. sogouBean is
	 * type 6, an outside app addressed by package and activity name.
	 */
	private static void initBeans() {
		phoneBean = new MenuBean();
		phoneBean.setDrawable("2130837830");
		phoneBean.setName("电话");
		phoneBean.setIsDefault(true);
		phoneBean.setClassName("cn.torderix.mobile.weiwang.ui.callphone.view.PhoneActivity");
		phoneBean.setType(3);
		musicBean = new MenuBean();
		musicBean.setDrawable("2130837825");
		musicBean.setName("音乐");
		musicBean.setIsDefault(true);
		musicBean.setClassName("cn.torderix.mobile.weiwang.ui.music.MusicActivity");
		musicBean.setType(3);
		imageBean = new MenuBean();
		imageBean.setDrawable("2130837812");
		imageBean.setName("图片");
		imageBean.setIsDefault(true);
		imageBean.setClassName("cn.torderix.mobile.weiwang.ui.image.ImageActivity");
		imageBean.setType(3);
		kaolaBean = new MenuBean();
		kaolaBean.setDrawable("2130837813");
		kaolaBean.setName("考拉FM");
		kaolaBean.setIsDefault(true);
		kaolaBean.setClassName("cn.torderix.mobile.weiwang.ui.klfm.FmMainActivity");
		kaolaBean.setType(3);
		videoBean = new MenuBean();
		videoBean.setDrawable("2130837837");
		videoBean.setName("视频");
		videoBean.setIsDefault(true);
		videoBean.setClassName("cn.torderix.mobile.weiwang.ui.media.JieVideoActivity");
		videoBean.setType(3);
		sogouBean = new MenuBean();
		sogouBean.setDrawable("2130837835");
		sogouBean.setName("搜狗导航");
		sogouBean.setIsDefault(true);
		sogouBean.setPackageName("com.sogou.map.android.sogounav");
		sogouBean.setClassName("com.sogou.map.android.maps.SplashActivity");
		sogouBean.setUseUrl("com.sogou.map.android.sogounav;com.sogou.map.android.maps.SplashActivity");
		sogouBean.setType(6);
		// The download address is read from preferences under sogou_download each time the beans
		// are built, so a changed value takes effect on the next initMenus, initHMenus or
		// constructor call.
		sogouBean.setProgramUrl(MyApplication.getInstance().getDataPreferences().getString("sogou_download"));
		sogouBean.setPopup(0);

		weatherBean = new MenuBean();
		weatherBean.setDrawable("2130837840");
		weatherBean.setName("天气");
		weatherBean.setIsDefault(true);
		weatherBean.setClassName("cn.torderix.mobile.weiwang.ui.weather.HWeatherActivity");
		weatherBean.setType(3);

		ruleBean = new MenuBean();
		ruleBean.setDrawable("2130837701");
		ruleBean.setName("违章查询");
		ruleBean.setIsDefault(true);
		ruleBean.setClassName("cn.torderix.mobile.weiwang.ui.regulation.ViolationActivity");
		ruleBean.setType(3);
		assistantBean = new MenuBean();
		assistantBean.setDrawable("2130837636");
		assistantBean.setName("车辆救援");
		assistantBean.setIsDefault(true);
		assistantBean.setClassName("cn.torderix.mobile.weiwang.ui.assistance.VehicleRescueActivity");
		assistantBean.setType(3);
	}

	/**
	 * Returns true only if className is set and some launcher activity matches both that activity
	 * name and the bean's package name. A null className gives false without any query. Sorting by
	 * display name does not change the outcome, since every entry is checked.
	 */
	public static boolean isAppExist(MenuBean item, Context context) {
		boolean flag = false;
		String className = item.getClassName();
		String packageName = item.getPackageName();
		if (className != null) {
			PackageManager pckManager = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> apps = pckManager.queryIntentActivities(
					intent, 1);
			Collections.sort(apps,
					new ResolveInfo.DisplayNameComparator(pckManager));
			for (ResolveInfo reInfo : apps) {
				String activityName = reInfo.activityInfo.name;
				String pn = reInfo.activityInfo.packageName;
				if (className.equals(activityName) && packageName.equals(pn)) {
					flag = true;
				}
			}

		}
		return flag;
	}

	/**
	 * programUrl is used here as an asset file name: it is the source inside assets and also the
	 * file name under updateApkFile.
	 */
	public static void installApp(MenuBean item, Context context) {
		String desDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/cltx/phonelink/updateApkFile";
		File desFile = new File(desDir);
		if (!desFile.exists()) {
			desFile.mkdirs();
		}
		 boolean flag = copyApkFromAssets(context, item.getProgramUrl(),desDir + "/" + item.getProgramUrl());
		 // The installer is launched only when the copy finished; on failure nothing is shown to
		 // the user.
		 if(flag){
			 Intent intent = new Intent(Intent.ACTION_VIEW);
			 // NEW_TASK is needed because context may not be an Activity.
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 intent.setDataAndType(Uri.parse("file://"+desDir + "/" + item.getProgramUrl()),"application/vnd.android.package-archive");
			 context.startActivity(intent);
		 }
	}

	/**
	 * Streams the asset to path in 1024-byte chunks until read reports end of stream. Returns true
	 * only after the whole copy and both closes succeed; any IOException leaves it false and is
	 * printed.
	 */
	private static boolean copyApkFromAssets(Context context, String fileName,
			String path) {
		boolean copyIsFinish = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(fileName);
			File file = new File(path);
			// An existing file is not an error here, since FileOutputStream truncates it before
			// writing.
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing again in finally releases the streams when an exception skipped the explicit
			// closes above.
			closeQuietly(fos);
			closeQuietly(is);
		}
		return copyIsFinish;
	}

	/**
	 * Ignores null, for a stream that was never opened, and prints close failures instead of
	 * throwing them.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Types other than 1, 3, 4, 5 and 6 do nothing.
	 */
	public static void openApp(MenuBean item, final Activity activity) {

		switch (item.getType()) {
		case 1:
			
			if (isAppExist(item, activity)) {
				// In USB mode BackGroundService is started before the outside app is launched;
				// type 6 below takes the same launch path without this step.
				if(MyApplication.IS_USB){
					Intent service = new Intent(activity,BackGroundService.class);
			        activity.startService(service);
				}
				
				Intent intent = new Intent();
				ComponentName comp = new ComponentName(item.getPackageName(),
						item.getClassName());
				intent.setComponent(comp);
				intent.setAction(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else {
				// Without a download address, a missing app is silently ignored.
				if(item.getProgramUrl()!=null&&!"".equals(item.getProgramUrl())){
					String programUrl = item.getProgramUrl();
					// The file name is the text after the last slash, so dl/apps/nav.apk gives
					// nav.apk. With no slash, lastIndexOf returns -1 and the whole string is kept.
					DownloadApk da = new DownloadApk(item.getProgramUrl(),programUrl.substring(programUrl.lastIndexOf("/")+1),activity);
					da.showDownloadDialog("应用尚未安装，是否下载？");
				}
			}
			break;
		case 3:
			try {
				// Type 3 resolves className by reflection to a class in this app; an unknown name
				// is only printed.
				Intent intent = new Intent(activity, 
						Class.forName(item.getClassName()));
				activity.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 4: {
			// For type 4 the className field holds an intent action string, not a class.
			Intent intent = new Intent(item.getClassName());
			activity.startActivity(intent);
			break;
		}
		case 5:
			DataPreferences dp = ((MyApplication)activity.getApplication()).getDataPreferences();
			// add_app_alert records that the user ticked the don't-show-again box; until it is
			// true, the warning dialog comes before the add screen.
			boolean isShow = dp.getBoolean("add_app_alert", false);
			if(!isShow){
				CustomDialog mdialog = new CustomDialog(activity, "提示", "手机应用映射至车机屏幕可能会因分辨率及交互设计产生变形或操作不便等问题影响到您的行车安全，行车过程中请谨慎使用","以后不再显示", new CustomDialog.OnCustomDialogListener() {

					@Override
					public void back(boolean isChecked) {
						// Stores the box state and then opens the add screen either way, so an
						// unticked box brings the dialog back next time.
						dp.setBoolean("add_app_alert", isChecked);
						Intent intent = new Intent(activity,MainMenuAddActivity.class);
						activity.startActivityForResult(intent,REQUEST_ADD_H);
					}
				});
				mdialog.show();
			}else{
				Intent intent = new Intent(activity,MainMenuAddActivity.class);
				activity.startActivityForResult(intent,REQUEST_ADD_H);
			}
			break;
		case 6:
			if (isAppExist(item, activity)) {
				Intent intent = new Intent();
				ComponentName comp = new ComponentName(item.getPackageName(),
						item.getClassName());
				intent.setComponent(comp);
				intent.setAction(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else {
				if(item.getProgramUrl()!=null&&!"".equals(item.getProgramUrl())){
					String programUrl = item.getProgramUrl();
					DownloadApk da = new DownloadApk(item.getProgramUrl(),programUrl.substring(programUrl.lastIndexOf("/")+1),activity);
					da.showDownloadDialog("应用尚未安装，是否下载？");
				}
			}
			break;
		}
	}

}
