/*
 * Builds the fixed menu entries for the home screens and launches whatever an entry points to.
 * initBeans recreates the shared static beans from preferences and a string resource, and
 * initMenus and initHMenus insert them at fixed positions of the caller's list. initPopMenus
 * builds its own local beans instead. openApp dispatches on the bean's type: an external app by
 * component (offering a download when it is absent), an in-app activity by class name, an action
 * string, the add-menu screen, or a web page built from the stored location. isAppExist and
 * installApp support the external-app cases.
 */
package cn.torderix.mobile.weiwang.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.service.TimeService;
import cn.torderix.mobile.weiwang.ui.home.MainMenuAddActivity;
import cn.torderix.mobile.weiwang.ui.luntai.LuntaiActivity;
import cn.torderix.mobile.weiwang.ui.mycustom.CustomDialog;
import cn.torderix.mobile.weiwang.ui.mycustom.DownloadApk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * 负责创建菜单实例，打开APP、外链等以实现菜单的不同功能
 */
public class MenuUtils {
	/**
	 * Static beans shared by all callers. Each initBeans call replaces them with new instances, so
	 * lists built earlier keep the older objects.
	 */
	private static MenuBean webBean,shopBean,maintainBean,musicBean,sogouBean,ucBean,
	serviceBean,washCarBean,ruleBean,luntaiBean,toutiaoBean,phoneBean,weatherBean,assistantBean,driveBean,kaolaBean;
	/**
	 * The static builders below call initBeans themselves, so no instance is needed to use them.
	 */
	public MenuUtils(){
		initBeans();
	}
	/**
	 * Inserts ten entries at indexes 0 to 9 and shifts any existing elements after them. For
	 * example, a list that arrives with two items leaves with twelve, and the old items end up at
	 * 10 and 11. The list must be non-null and mutable.
	 */
	public static List<MenuBean> initMenus(List<MenuBean> menus){
		initBeans();
		menus.add(0,webBean);
		menus.add(1,shopBean);
		menus.add(2,serviceBean);
		menus.add(3,assistantBean);
		menus.add(4,driveBean);
		menus.add(5,ruleBean);
		menus.add(6,toutiaoBean);
		menus.add(7,luntaiBean);
		menus.add(8,kaolaBean);
		menus.add(9,sogouBean);
		return menus;
	}
	
	/**
	 * 初始化横向列表
	 */
	public static List<MenuBean> initHMenus(List<MenuBean> menus){
		// Uses the same insertion scheme as initMenus, with eleven entries at indexes 0 to 10 in a
		// different order.
		initBeans();
		menus.add(0,sogouBean);
		menus.add(1,musicBean);
		menus.add(2,kaolaBean);
		menus.add(3,serviceBean);
		menus.add(4,phoneBean);
		menus.add(5,weatherBean);
		menus.add(6,ucBean);
		menus.add(7,assistantBean);
		menus.add(8,ruleBean);
		menus.add(9,shopBean);
		menus.add(10,webBean);


		
		return menus;
	}
	/**
	 * 初始化弹出菜单列表
	 */
	public static List<MenuBean> initPopMenus(List<MenuBean> menus){
		// Unlike the other builders, these beans are local and created fresh on every call. Each
		// is type 3, so openApp starts it by class name.
		MenuBean customerBean = new MenuBean();
		customerBean.setName("礼宾客服");
		customerBean.setDrawable("2130837666");
		customerBean.setIsDefault(true);
		customerBean.setClassName("cn.torderix.mobile.weiwang.ui.customerService.CustomerServiceActivity");
		customerBean.setType(3);
		
		MenuBean ruleBean = new MenuBean();
		ruleBean.setDrawable("2130837701");
		ruleBean.setName("违章查询");
		ruleBean.setIsDefault(true);
		ruleBean.setClassName("cn.torderix.mobile.weiwang.ui.regulation.ViolationActivity");
		ruleBean.setType(3);
		
		MenuBean assistantBean = new MenuBean();
		assistantBean.setDrawable("2130837636");
		assistantBean.setName("车辆救援");
		assistantBean.setIsDefault(true);
		assistantBean.setClassName("cn.torderix.mobile.weiwang.ui.assistance.VehicleRescueActivity");
		assistantBean.setType(3);
		
		MenuBean weatherBean = new MenuBean();
		weatherBean.setDrawable("2130837713");
		weatherBean.setName("出行天气");
		weatherBean.setIsDefault(true);
		weatherBean.setClassName("cn.torderix.mobile.weiwang.ui.weather.WeatherActivity");
		weatherBean.setType(3);
		
		menus.add(0,customerBean);
		menus.add(1,ruleBean);
		menus.add(2,weatherBean);
		
		return menus;
	}

	/**
	 * 检测APP是否安装
	 */
	public static boolean isAppExist(MenuBean bean,Context context){
		// Compares the bean against every launcher activity on the device; both the activity class
		// name and the package name must match. A null class name returns false without querying
		// the package manager.
		String className = bean.getClassName();
    	String beanPackageName = bean.getPackageName();
    	boolean isExist = false;
        if ( className != null ) {
                PackageManager pm = context.getPackageManager() ;
                Intent mainIntent = new Intent(  Intent.ACTION_MAIN ,  null ) ;
                mainIntent .addCategory( Intent. CATEGORY_LAUNCHER ) ;
                List <ResolveInfo > reList = pm .queryIntentActivities ( mainIntent , PackageManager. GET_ACTIVITIES ) ;
                // Sorting only orders the list by display name and does not change which entry
                // matches.
                Collections .sort (reList, new ResolveInfo. DisplayNameComparator ( pm ) );
                for (ResolveInfo reInfo : reList ) {
                	String activityName = reInfo. activityInfo .name ;
                	String packageName = reInfo. activityInfo .packageName ;
            		if (className.equals(activityName) && beanPackageName.equals(packageName) ) {
            			isExist = true;
            			break;
            		}
                }
        }
        return isExist;
	}
	/***
	 * 安装app
	 */
	public static void installApp(MenuBean bean,Context context){
    	// Treats programUrl as an asset file name, not a download address as in openApp. It copies
    	// that asset into a fixed folder on external storage and opens the system installer on it;
    	// nothing starts if the copy fails.
    	String localPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/cltx/phonelink/updateApkFile";
    	File logFile = new File( localPath);
    	// The folder tree is created on first use so that createNewFile has a parent directory.
    	if(!logFile.exists())
    		logFile.mkdirs();
    	boolean isOk = copyApkFromAssets(context, bean.getProgramUrl(), localPath+"/"+bean.getProgramUrl());
    	if(isOk){
    		Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A file URI with the package-archive MIME type lets the system installer handle the
			// copied file.
			intent.setDataAndType(Uri.parse("file://" + localPath+"/"+bean.getProgramUrl()), "application/vnd.android.package-archive");
			context.startActivity(intent);
    	}
	}
	/**
	 * 把asset目录下的apk复制到指定路径
	 */
	private static boolean copyApkFromAssets(Context context, String fileName, String path) {
		// Returns true only when the whole asset has been streamed to path. Any IOException is
		// printed and yields false, and the finally block closes whichever streams were opened.
		boolean copyIsFinish = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(fileName);            
			File file = new File(path);
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies in 1 KB chunks until read reports no more bytes.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return copyIsFinish;
	}
	/***
	 * 打开APP
	 * 按菜单类型打开外部应用、内置页面或外链
	 *
	 */
		public static void openApp(MenuBean bean, Activity activity){
			// Types 1 and 6 launch an installed external app or offer its download. Types 2 and 3
			// start an in-app activity by class name, and type 2 also passes url and title. Type 4
			// uses the class name as an action, type 5 opens the add-menu screen, type 7 builds a
			// location-based page and type 8 opens LuntaiActivity. Any other type opens nothing.
			switch (bean.getType()) {
			case 1:
				if(isAppExist(bean, activity)){
					Intent intent =new Intent();
					ComponentName comp = new ComponentName(bean.getPackageName(),bean.getClassName());
					intent.setComponent(comp);
					intent.setAction("android.intent.action.MAIN");
					// NEW_TASK makes the other app run in its own task rather than on this
					// activity's back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}else {
					// When the app is missing, a download is offered only if a download URL is
					// configured; otherwise the tap does nothing. The file name is the text after
					// the last slash, so "x/y/app.apk" gives "app.apk".
					if(bean.getProgramUrl()!=null&&!"".equals(bean.getProgramUrl())){
						String downloadPath = bean.getProgramUrl();
						DownloadApk downloadTask = new DownloadApk(bean.getProgramUrl(),downloadPath.substring(downloadPath.lastIndexOf("/")+1), activity);
						downloadTask.showDownloadDialog("应用尚未安装，是否下载？");
					}
				}
				break;
			case 2:
				try {
					// A class name that cannot be loaded is only logged, and nothing opens.
					Intent intent = new Intent(activity, Class.forName(bean.getClassName()));
					Bundle bund = new Bundle();
					bund.putString("url", bean.getUrl());
					bund.putString("title", bean.getName());
					intent.putExtras(bund);
					activity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					Intent intent = new Intent(activity, Class.forName(bean.getClassName()));
					activity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 4: {
				// Here the class name is used as an intent action string, not as a class.
				Intent intent = new Intent( bean.getClassName());
				activity.startActivity(intent);
				break;
			}
			case 5:
				 // dp is final because the dialog listener reads it after this method returns.
				 final DataPreferences dp = ((MyApplication) activity.getApplication()).getDataPreferences();
				 // The listener stores the dialog's boolean as add_app_alert and then opens the
				 // add screen. Once the flag is true, the warning is skipped and the screen opens
				 // directly.
				 boolean saveAlert = dp.getBoolean("add_app_alert",false);
				 if(!saveAlert){
						CustomDialog mdialog = new CustomDialog(activity,"提示","手机应用映射至车机屏幕可能会因分辨率及交互设计产生变形或操作不便等问题影响到您的行车安全，行车过程中请谨慎使用","以后不再显示", new CustomDialog.OnCustomDialogListener() {
							
							@Override
							public void back(boolean b) {
								dp.setBoolean("add_app_alert", b);
								Intent intent1 = new Intent(activity,MainMenuAddActivity.class);
								// Request code 1 lets the calling activity recognise the add
								// screen's result.
								activity.startActivityForResult(intent1, 1);
							}
						});
						mdialog.show();
				 }else{
					 
					 Intent intent2 = new Intent(activity,MainMenuAddActivity.class);
					 activity.startActivityForResult(intent2, 1);
				 }
				break;
			case 6:
				if(isAppExist(bean, activity)){
					Intent intent =new Intent();
					ComponentName comp = new ComponentName(bean.getPackageName(),bean.getClassName());
					intent.setComponent(comp);
					intent.setAction("android.intent.action.MAIN");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}else {
					if(bean.getProgramUrl()!=null&&!"".equals(bean.getProgramUrl())){
						String downloadPath = bean.getProgramUrl();
						DownloadApk downloadTask = new DownloadApk(bean.getProgramUrl(),downloadPath.substring(downloadPath.lastIndexOf("/")+1), activity);
						downloadTask.showDownloadDialog("应用尚未安装，是否下载？");
					}
				}
				
				break;
			case 7:
				try {
					Intent intent11 = new Intent(activity, Class.forName(bean.getClassName()));
					Bundle bund = new Bundle();
					// The stored location is read as "lat_lon": the part before the underscore
					// becomes lat and the part after becomes lng. For example, "39.9_116.4" gives
					// lat=39.9 and lng=116.4. With no stored location, the url stays empty.
					String latlon = MyApplication.getInstance().getDataPreferences().getLatLon();
					String phone = MyApplication.getInstance().getDataPreferences().getPhone();
					String url="";
					if(latlon != null && !latlon.equals("")){
						String[] location = latlon.split("_");
						url = "http://h5.edaijia.cn/app/index.html?os=android&lng="+location[1]+"&lat="+location[0]+"&from=YOUR_EDAIJIA_FROM_ID&phone="+phone;
					}
					bund.putString("url", url);
					bund.putString("title", "代驾服务");
					intent11.putExtras(bund);
					activity.startActivity(intent11);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;	
			case 8:
				Intent intent12 = new Intent(activity,LuntaiActivity.class);
				intent12.putExtra("url", bean.getUrl());
				activity.startActivity(intent12);
				break;
			default:
				break;
			}
			
			// After any type, the timing service is stopped unless the bean's popup value is 1.
			// Among the beans built in this class, only ucBean sets it to 1.
			if(bean.getPopup()!=1){
				Intent intentTime = new Intent(activity,TimeService.class);
				activity.stopService(intentTime);
			}
			
		}
		
		
		/**
		 * Recreates every static bean. The download URLs for external apps are read from
		 * preferences at call time, so an updated value is picked up by the next initMenus or
		 * initHMenus call.
		 */
		private static void initBeans(){
			kaolaBean = new MenuBean();
			kaolaBean.setDrawable("2130837673");
			kaolaBean.setName("考拉FM");
			kaolaBean.setIsDefault(true);
			kaolaBean.setPackageName("com.edog");
			kaolaBean.setClassName("com.edog.activity.SplashActivity");
			// useUrl packs the package and activity as "package;class".
			kaolaBean.setUseUrl("com.edog;com.edog.activity.SplashActivity");
			kaolaBean.setType(6);
			kaolaBean.setProgramUrl(MyApplication.getInstance().getDataPreferences().getString("kaola_download"));
			
			driveBean = new MenuBean();
			driveBean.setName("E代驾");
			driveBean.setIsDefault(true);
			driveBean.setClassName("cn.torderix.mobile.weiwang.ui.WebCommonActivity");
			// openApp ignores this url for type 7 and builds its own from the stored location and
			// phone.
			driveBean.setUrl("http://h5.edaijia.cn/newapp/index.html?os=android&lng=116.40409691630805&lat=39.91146618677774&from=test&phone=12345678901");
			driveBean.setDrawable("2130837667");
			driveBean.setType(7);
			
			weatherBean = new MenuBean();
			weatherBean.setDrawable("2130837713");
			weatherBean.setName("出行天气");
			weatherBean.setIsDefault(true);
			weatherBean.setClassName("cn.torderix.mobile.weiwang.ui.weather.WeatherActivity");
			weatherBean.setType(3);
			
			ruleBean = new MenuBean();
			ruleBean.setDrawable("2130837701");
			ruleBean.setName("违章查询");
			ruleBean.setIsDefault(true);
			ruleBean.setClassName("cn.torderix.mobile.weiwang.ui.regulation.ViolationActivity");
			ruleBean.setType(3);
			
			shopBean = new MenuBean();
			shopBean.setName("网点查询");
			shopBean.setIsDefault(true);
			shopBean.setClassName("cn.torderix.mobile.weiwang.ui.agency.AgencyActivity");
			shopBean.setDrawable("2130837709");
			shopBean.setType(3);
			
			assistantBean = new MenuBean();
			assistantBean.setDrawable("2130837636");
			assistantBean.setName("车辆救援");
			assistantBean.setIsDefault(true);
			assistantBean.setClassName("cn.torderix.mobile.weiwang.ui.assistance.VehicleRescueActivity");
			assistantBean.setType(3);
			
			sogouBean = new MenuBean();
			sogouBean.setDrawable("2130837704");
			sogouBean.setName("搜狗导航");
			sogouBean.setIsDefault(true);
			sogouBean.setPackageName("com.sogou.map.android.sogounav");
			sogouBean.setClassName("com.sogou.map.android.maps.SplashActivity");
			sogouBean.setUseUrl("com.sogou.map.android.sogounav;com.sogou.map.android.maps.SplashActivity");
			sogouBean.setType(6);
			sogouBean.setProgramUrl(MyApplication.getInstance().getDataPreferences().getString("sogou_download"));
			sogouBean.setPopup(0);
			
			ucBean = new MenuBean();
			ucBean.setDrawable("2130837691");
			ucBean.setName("UC浏览器");
			ucBean.setIsDefault(true);
			ucBean.setPackageName("com.UCMobile");
			ucBean.setClassName("com.UCMobile.main.UCMobile");
			ucBean.setUseUrl("com.UCMobile;com.UCMobile.main.UCMobile");
			ucBean.setType(6);
			ucBean.setProgramUrl(MyApplication.getInstance().getDataPreferences().getString("uc_download"));
			ucBean.setPopup(1);
			
			toutiaoBean = new MenuBean();
			toutiaoBean.setDrawable("2130837690");
			toutiaoBean.setName("今日头条");
			toutiaoBean.setIsDefault(true);
			toutiaoBean.setPackageName("com.ss.android.article.news");
			toutiaoBean.setClassName("com.ss.android.article.news.activity.SplashActivity");
			toutiaoBean.setUseUrl("com.ss.android.article.news;com.ss.android.article.news.activity.SplashActivity");
			toutiaoBean.setType(6);
			toutiaoBean.setProgramUrl(MyApplication.getInstance().getDataPreferences().getString("toutiao_download"));
			toutiaoBean.setPopup(0);
			
			serviceBean = new MenuBean();
			serviceBean.setDrawable("2130837684");
			serviceBean.setName("客服热线");
			serviceBean.setIsDefault(true);
			serviceBean.setClassName("cn.torderix.mobile.weiwang.ui.customerService.CustomerServiceActivity");
			serviceBean.setType(3);
			
			washCarBean = new MenuBean();
			washCarBean.setDrawable("2130837701");
			washCarBean.setName("特惠信息");
			washCarBean.setIsDefault(true);
			washCarBean.setClassName("cn.torderix.mobile.weiwang.ui.privilege.PrivilegeActivity");
			washCarBean.setType(3);
			
			maintainBean = new MenuBean();
			maintainBean.setDrawable("2130837701");
			maintainBean.setName("爱车养护");
			maintainBean.setIsDefault(true);
			maintainBean.setClassName("cn.torderix.mobile.weiwang.ui.maintain.CarMaintianMainActivity");
			maintainBean.setType(3);
			
			webBean = new MenuBean();
			webBean.setDrawable("2130837693");
			webBean.setName("官方网站");
			webBean.setClassName("cn.torderix.mobile.weiwang.ui.WebCommonActivity");
			webBean.setIsDefault(true);
			// The site address comes from a string resource.
			webBean.setUrl(MyApplication.getInstance().getString(R.string.official_website));
			webBean.setType(2);
			
			luntaiBean = new MenuBean();
			luntaiBean.setDrawable("2130837686");
			luntaiBean.setName("麦轮胎");
			luntaiBean.setClassName("cn.torderix.mobile.weiwang.ui.luntai.LuntaiActivity");
			luntaiBean.setIsDefault(true);
			// For type 8, openApp starts LuntaiActivity directly, so the class name set here is
			// not read.
			luntaiBean.setType(8);
			
			
			phoneBean = new MenuBean();
			phoneBean.setDrawable("2130837688");
			phoneBean.setName("电话");
			phoneBean.setIsDefault(true);
			phoneBean.setClassName("cn.torderix.mobile.weiwang.ui.callphone.CallPhoneActivity");
			phoneBean.setType(3);
			
			musicBean = new MenuBean();
			musicBean.setDrawable("2130837687");
			musicBean.setName("音乐");
			musicBean.setIsDefault(true);
			musicBean.setClassName("cn.torderix.mobile.weiwang.ui.music.MusicActivity");
			musicBean.setType(3);
		}
}
