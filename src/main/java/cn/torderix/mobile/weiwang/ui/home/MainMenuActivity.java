/*
 * Hosts the app's home screen: a two-tab fragment area, an advertising carousel, a weather strip,
 * an unread-message badge, and the dialogs for app updates, phone binding and promotional
 * activities. init runs once after the layout is injected and shows the first tab. Through
 * initData it fires the other-app, advertising, account and version requests and starts location.
 * Every reply comes back through resultOk or resultErr and is routed by the integer key set on its
 * InternetConfig. A location fix triggers the weather request and the push-ID upload, and the ad
 * views, indicator dots and BUG_FLAG must stay in step between initAdBanner, the pager adapter and
 * setImageBackground.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.ActivityManager;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.CityHelper;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.event.ReflushMenuEvent;
import cn.torderix.mobile.weiwang.model.AccountAdBannerBean;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.model.Position;
import cn.torderix.mobile.weiwang.model.response.AccountAdResponseModel;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.model.response.ActivityListResponseModel;
import cn.torderix.mobile.weiwang.model.response.ActivityResponseModel;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.weiwang.model.response.OtherAppResponseModel;
import cn.torderix.mobile.weiwang.model.response.RealGiftUrlListResponseModel;
import cn.torderix.mobile.weiwang.model.response.RealGiftUrlResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.model.response.VersionResponseModel;
import cn.torderix.mobile.weiwang.ui.ActivityActivity;
import cn.torderix.mobile.weiwang.ui.BindPhoneDialog;
import cn.torderix.mobile.weiwang.ui.VideoActivity;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.account.BindPhoneActivity;
import cn.torderix.mobile.weiwang.ui.account.InformationActivity;
import cn.torderix.mobile.weiwang.ui.account.message.PushMessageActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseFragmentActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.login.LoginActivity;
import cn.torderix.mobile.weiwang.ui.searchservice.FragmentService;
import cn.torderix.mobile.weiwang.ui.account.SetUpActivity;
import cn.torderix.mobile.weiwang.ui.weather.WeatherActivity;
import cn.torderix.mobile.weiwang.ui.mycustom.DownloadApk;
import cn.torderix.mobile.weiwang.utils.ExampleUtil;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.InfoLayout;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;
import cn.torderix.mobile.weiwang.view.async.WebImageCache;
import cn.torderix.mobile.weiwang.zhttp.NetworkManager;
import cn.torderix.mobile.weiwang.zhttp.ZURL;
import cn.torderix.statistics.UserMessageHttp;
import cn.torderix.statistics.model.UserMessageBean;
import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@InjectLayer(R.layout.main_menu_weiwang)
public class MainMenuActivity extends BaseFragmentActivity {
	/**
	 * Unread push-message store for the current user, opened in init and queried on every onResume
	 * to drive the badge.
	 */
	PushMessageHelper messageDb;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	RadioButton rb_buttom_first, rb_buttom_service;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button btn_buttom_setting,btn_buttom_wode;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageView iv_title_right,iv_default_ad;
	
	/**
	 * Current location client. getLocation stops and replaces it, and onDestroy stops it if it is
	 * still running.
	 */
	private LocationClient mLocClient;
	/**
	 * Last accepted location fix. It stays null until the listener gets valid coordinates, and
	 * reloadWeather does nothing until then.
	 */
	private Position mylocation;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView  tv_message;
	
	
	private InfoLayout ll_weather;

	/**
	 * Shared slot reused by initData and the location listener. Each request gets a new instance,
	 * so the key set on one request never changes the config of another already sent.
	 */
	private InternetConfig config;

	private CityHelper cityDb;

	/**
	 * Banner list shown by the carousel. Click listeners read it by index, so it must stay aligned
	 * with iv_ads.
	 */
	private List<AccountAdBannerBean> bannerBeans;
	private ImageLoader mImageLoader;
	/**
	 * Keys that pair each request with its branch in resultOk and resultErr. Key 0 is not among
	 * them but has its own branch in both.
	 */
	private static final int HTTP_OTHER_APP = 1, HTTP_ADVERTISE = 2,HTTP_WEATHER = 3,HTTP_JPUSH = 4,HTTP_ACCOUNT = 5,HTTP_VERSION = 6,HTTP_GIFTCHECK = 7;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	private ViewPager vp_ad;
	/**
	 * One indicator dot per banner slot. When BUG_FLAG is set, only the first two slots are
	 * filled.
	 */
	private ImageView[] iv_ad_tips;
	/**
	 * One page view per banner. The adapter maps any virtual position to an index here with
	 * modulo.
	 */
	private AsyncImageView[] iv_ads;
	/**
	 * Shake animation for the message icon and badge, built in init and started in onResume only
	 * when unread messages exist.
	 */
	private TranslateAnimation animation;
	private AlertDialog.Builder loginBuilder;
	/**
	 * Fragment last passed to replaceFragment. onBackPressed reads it to decide between finishing
	 * and returning to the first tab.
	 */
	private Fragment currentFragment;

	private FragmentFirst hFragment;
	private FragmentService chFragment;
	/**
	 * Activity whose join button was pressed last. The HTTP_GIFTCHECK reply reads its title and
	 * id, so it must be set before that request goes out.
	 */
	private ActivityResponseModel selectedActivityBean;

	
	
	@InjectInit
	public void init() {
		// The first tab is shown right away, while the service tab is only created here and
		// attached when its radio button is clicked.
		hFragment = new FragmentFirst();
		replaceFragment(hFragment);
		chFragment = new FragmentService();
		
		// Registration lets onEventMainThread receive ReflushMenuEvent. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		messageDb = new PushMessageHelper(this, dp.getUserName());
		myApp.getActivityManager().pushActivity(this);
		cityDb = CityHelper.getInstance(this);
		// The shake moves 10 px left over 100 ms and then reverses, repeating until cleared or
		// cancelled.
		cityDb.initData();
		// 消息中心
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.ico_message);
		animation = new TranslateAnimation(0, -10, 0, 0);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(100);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		// initImageLoader runs after initData, but the activity dialogs below need mImageLoader,
		// so it must come before initActivityDialog.
		initData();
		initImageLoader();
		initLoginDialog();
		Intent intent = getIntent();
		if(intent!=null){
			// Each activity passed in the "activities" extra gets its own dialog, and all of them
			// are shown at once, stacking on top of each other.
			ActivityListResponseModel activityListBean = (ActivityListResponseModel) intent.getSerializableExtra("activities");
			if (activityListBean != null && activityListBean.getBeans() != null) {
				for (int i = 0; i < activityListBean.getBeans().size(); i++) {
					initActivityDialog(activityListBean.getBeans().get(i));
				}
			}
		}

		UserMessageHttp http = new UserMessageHttp(this, MyApplication.IS_USB,
				ZURL.getUserMessageUrl(),
				ZURL.getUploadUserMessage(), dp.getUserName(),
				"beiqiweiwang");
		// When the upload record check returns false, the usage data is uploaded in the
		// background. Otherwise a fresh app-time bean is started and stored on the application.
		userMessageManager.setLink(false);
		if (!http.isUploadMessageExit()) {
			http.uploadUserMessageAsync();
		} else {
			UserMessageBean bean = userMessageManager.initAppTime();
			((MyApplication) getApplication()).setBean(bean);
		}
	}

	private void initData() {
		// Four requests go out in sequence with keys HTTP_OTHER_APP, HTTP_ADVERTISE, HTTP_ACCOUNT
		// and HTTP_VERSION. Location starts between them, and its fix later adds HTTP_WEATHER and
		// HTTP_JPUSH. Rerunning this method through ReflushMenuEvent repeats all of it.
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_OTHER_APP);
		requestEntryIF.getOtherAppRequest(dp.getUserName(), "0", config, this);
		
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_ADVERTISE);
		requestEntryIF.getAdvertiseRequest(dp.getUserName(), null, config, this);
		
		getLocation();
		
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_ACCOUNT);
		requestEntryIF.getAccountRequest(dp.getUserName(), config, this);
		
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_VERSION);
		requestEntryIF.getVersionRequest(dp.getUserName(), getAppVersion(), config, this);
	}
	/**
	 * Records the fragment as current before committing. A fragment not yet added replaces the
	 * container's content on the back stack, and one already added is just shown.
	 */
	private void replaceFragment(Fragment newFragment) {
		currentFragment = newFragment;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction trasection = fragmentManager.beginTransaction();
		if (!newFragment.isAdded()) {
			try {
				trasection.addToBackStack(null);
				trasection.replace(R.id.fragment_container, newFragment);
				trasection.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			trasection.show(newFragment).commit();
		}
	}

	
	
	@Override
	public void onBackPressed() {
		// Leaving from the first tab closes the screen. From any other tab, back returns to the
		// first tab instead.
		if (currentFragment instanceof FragmentFirst) {
			finish();
		} else {
			replaceFragment(hFragment);
		}
	}
	
	/**
	 * Wraps the existing info_layout view each time a weather reply arrives. The click to open
	 * WeatherActivity is wired only when there is data to show.
	 */
	private void initWeather(MainWeatherResponseModel bean) {
		ll_weather = new InfoLayout(findViewById(R.id.info_layout));
		if (bean != null) {
			ll_weather.initView(bean);
			ll_weather.getView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MainMenuActivity.this, WeatherActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		
		// Both the message icon and the badge open the message list and cancel the shake. onResume
		// restarts the shake if unread messages remain.
		case R.id.iv_title_right://消息中心
			Intent push_intent = new Intent(this,PushMessageActivity.class);
			startActivity(push_intent);
			animation.cancel();
			break;
			
			
		case R.id.tv_message:
			push_intent = new Intent(this,PushMessageActivity.class);
			startActivity(push_intent);
			animation.cancel();
			break;
			
		
		case R.id.rb_buttom_first:
				replaceFragment(hFragment);
			break;
		case R.id.rb_buttom_service:
				replaceFragment(chFragment);
			break;

		case R.id.btn_buttom_setting:
			Intent inten = new Intent(this,SetUpActivity.class);
			startActivity(inten);
			break;
		case R.id.btn_buttom_wode:
			Intent inten1 = new Intent(this,InformationActivity.class);
			startActivity(inten1);
			break;
		default:
			break;
		}
	}

	

	private void initVersionDialog(final VersionResponseModel versionBean) {
		final Dialog updatedialog = new Dialog(this, R.style.version_dialog);
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.version_land, null);
		TextView describe = (TextView)contentView.findViewById(R.id.tv_version_describe);
		describe.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The server marks line breaks with four underscores, so "a____b" becomes two lines.
		String newDes =versionBean.getDescribe().replace("____", "\n"); 
		describe.setText(newDes);
		Button yes = (Button)contentView.findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DownloadApk download = new DownloadApk(versionBean.getVersionUrl(),versionBean.getVersion(), MainMenuActivity.this);
				download.showDownloadDialog();
			}
		});
		updatedialog.setContentView(contentView);
		// For a forced update, the dialog cannot be dismissed with back, and declining closes this
		// screen too. Otherwise declining only dismisses the dialog.
		if(VersionResponseModel.FORCE.equals(versionBean.getConstraintUpdate())){
			updatedialog.setCancelable(false);
			Button no = (Button)contentView.findViewById(R.id.no);
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updatedialog.dismiss();
					MainMenuActivity.this.finish();
				}
			});
		}else{
			updatedialog.setCancelable(true);
			Button no = (Button)contentView.findViewById(R.id.no);
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updatedialog.dismiss();
				}
			});
		}
		updatedialog.show();
	}
	/**
	 * Builds one promotional dialog. Joining remembers the activity, asks for its real gift URL
	 * under HTTP_GIFTCHECK, and closes the dialog. The reply is handled in resultOk.
	 */
	private void initActivityDialog(final ActivityResponseModel activityBean) {
		final Dialog activityDialog = new Dialog(this, R.style.version_dialog);
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_activity, null);
		TextView time = (TextView)contentView.findViewById(R.id.tv_time);
		Button join = (Button)contentView.findViewById(R.id.btn_join);
		ImageView close = (ImageView)contentView.findViewById(R.id.iv_close);
		time.setText(activityBean.getLimit());
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				activityDialog.dismiss();
			}
		});
		join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				selectedActivityBean = activityBean;
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				config.setContent_type_web("application/json");
				config.setKey(HTTP_GIFTCHECK);
				requestEntryIF.getRealGiftUrl(activityBean.getId(), config, MainMenuActivity.this);
				activityDialog.dismiss();				
			}
		});
		activityDialog.setContentView(contentView);
		ImageView img = (ImageView)contentView.findViewById(R.id.iv_bg);
		// Loads the activity picture with bg_act as the placeholder, empty-URI and failure image.
		mImageLoader.displayImage(activityBean.getPicUrl(), img,mDisplayImageOptions, mImageLoadingListenerImpl);
		activityDialog.show();
	}
	
	
	

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Key 0 matches no HTTP_ constant. A result of "1" clears the stored usage preferences and
		// starts a new app-time bean.
		if (re.getKey() == 0) {
			if (re.getContentAsString() != null) {
				ResultResponseModel om = (ResultResponseModel) JsonUtils.parseResponseDataJson(
						re.getContentAsString(), ResultResponseModel.class.getName());
				if (om!=null&&om.getResult().equals("1")) {
					userMessageManager.clearDataPrefernce();
					UserMessageBean bean = userMessageManager.initAppTime();
					((MyApplication) getApplication()).setBean(bean);
				}
			}
		} else if (re.getKey() == HTTP_OTHER_APP) {
			if (re.getContentAsString() != null) {
				OtherAppResponseModel om = (OtherAppResponseModel) JsonUtils.parseResponseArrayJson(
						re.getContentAsString(), OtherAppResponseModel.class.getName());
				if (om != null&&om.getBean()!=null&&om.getBean().size()>0) {
					// Each menu entry's useUrl is a "package;activity" pair. Only five exact pairs
					// are matched, and each stores its download URL under its own preference key.
					// Other entries are ignored.
					for(MenuBean menu:om.getBean()){
						if(menu.getUseUrl().equals("com.sogou.map.android.sogounav;com.sogou.map.android.maps.SplashActivity")){
							dp.setString("sogou_download", menu.getProgramUrl());
						}else if(menu.getUseUrl().equals("com.edog;com.edog.activity.SplashActivity")){
							dp.setString("kaola_download", menu.getProgramUrl());
						}else if(menu.getUseUrl().equals("com.ss.android.article.news;com.ss.android.article.news.activity.SplashActivity")){
							dp.setString("toutiao_download", menu.getProgramUrl());
						}else if(menu.getUseUrl().equals("com.UCMobile;com.UCMobile.main.UCMobile")){
							dp.setString("uc_download", menu.getProgramUrl());
						}else if(menu.getUseUrl().equals("com.tencent.qqmusic;com.tencent.qqmusic.activity.AppStarterActivity")){
							dp.setString("qq_download", menu.getProgramUrl());
						}
					}
				}
			}
		} else if (re.getKey() == HTTP_ADVERTISE) {
			if (re.getContentAsString() != null) {
				AccountAdResponseModel am = (AccountAdResponseModel) JsonUtils.parseResponseArrayJson(
						re.getContentAsString(), AccountAdResponseModel.class.getName());
				if (am != null&&am.getBeans()!=null&&am.getBeans().size()>0) {
					iv_default_ad.setVisibility(View.GONE);
					bannerBeans = am.getBeans();
				    // With exactly two banners, the list is doubled to A,B,A,B so the pager has
				    // four distinct views. The current page and both its neighbours then map to
				    // different instances, while BUG_FLAG keeps the dots at two.
				    if(bannerBeans.size() == 2){
				    	bannerBeans.add(bannerBeans.get(0));
				    	bannerBeans.add(bannerBeans.get(1));
				    	BUG_FLAG = true;
				    }else{
				    	BUG_FLAG = false;
				    }
					initAdBanner(bannerBeans);
				}
			}
		}  else if (re.getKey() == HTTP_WEATHER) {
				// The weather reply also closes the loading dialog opened by getLocation, whether
				// or not it parses.
				loadingDialog.dismiss();
				if (re.getContentAsString() != null) {
					MainWeatherResponseModel mm = (MainWeatherResponseModel) JsonUtils.parseResponseDataJson(
							re.getContentAsString(), MainWeatherResponseModel.class.getName());
					if (mm != null) {
						initWeather(mm);
					}
				}
		}else if (re.getKey() == HTTP_ACCOUNT) {
			AccountResponseModel ar = (AccountResponseModel) JsonUtils.parseResponseDataJson(
							re.getContentAsString(), AccountResponseModel.class.getName());
			if ( ar!= null) {
				imageUrl = ar.getPicUrl();
				dp.setUrl(imageUrl);
				dp.setPhone(ar.getPhoneNum());
				session.setData("session_acount", ar);
				// A phone status of "0" offers the bind-phone dialog, unless the
				// "bind_phone_alert" preference is already true.
				if(ar.getPhoneStatus().equals("0")){
					final BindPhoneDialog bpd =new BindPhoneDialog(this,R.style.version_dialog);
					bpd.setClickListener(new BindPhoneDialog.ClickListenerInterface() {
						public void doConfirm() {
							Intent intent = new Intent(MainMenuActivity.this,BindPhoneActivity.class);
							startActivity(intent);
						}
						public void doCancel() {
						}
					});
					if(!dp.getBoolean("bind_phone_alert"))
					bpd.show();
				}
			}
		}else if (re.getKey() == HTTP_VERSION) {
			VersionResponseModel versionBean = (VersionResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), VersionResponseModel.class.getName());
			// Any difference between the installed and the server version string triggers the
			// dialog, not only a higher one. It is shown only when auto-login is on.
			if ( versionBean!= null && !(ExampleUtil.isEmpty(versionBean.getVersion()))) {
				if(!getAppVersion().equals(versionBean.getVersion())){
					if(dp.isAutoLogin())
					initVersionDialog(versionBean);
				}
			}
		}else if(re.getKey() == HTTP_GIFTCHECK){
			RealGiftUrlListResponseModel result = (RealGiftUrlListResponseModel)JsonUtils.parseResponseArrayJson(re.getContentAsString(), RealGiftUrlListResponseModel.class.getName());
			// Success needs isSuccessful equal to "true" in any case and at least one bean. Only
			// the first bean's visitUrl is used. Anything else shows the "starting soon" toast.
			if(result != null && result.getResonseCommon().getIsSuccessful().equalsIgnoreCase("true")
					&& result.getBeans() != null && !result.getBeans().isEmpty()){
				String url = result.getBeans().get(0).getVisitUrl();
				if(!StringUtils.isEmpty(url)){
					Intent intent = new Intent(MainMenuActivity.this, ActivityActivity.class);
					intent.putExtra("title", selectedActivityBean.getTitle());
					intent.putExtra("url", url);
					intent.putExtra("id", selectedActivityBean.getId());
					startActivity(intent);
				}else{
					Toast.makeText(mContext, "抽奖活动链接不存在！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(mContext, "活动即将开始！", Toast.LENGTH_LONG).show();
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		if (re.getKey() == 0) {
			System.out.println("-------------------------------");
		} else if (re.getKey() == HTTP_OTHER_APP) {
			Log.i("III", "获取第三方app菜单信息失败");
		} else if (re.getKey() == HTTP_ADVERTISE) {
			Log.i("III", "获取主页广告信息失败");
		}  else if (re.getKey() == HTTP_WEATHER) {
			// A failed weather request must also close the loading dialog, or it would stay on
			// screen.
			loadingDialog.dismiss();
			Log.i("III", "获取主页天气信息失败");
		}else if (re.getKey() == HTTP_JPUSH) {
			Log.i("III", "jpushid上传失败");
		}else if (re.getKey() == HTTP_ACCOUNT) {
			Log.i("III", "用户基本信息获取失败");
		}
	}

	/****
	 * 获取位置信息
	 */
	private void getLocation() {
		// Stops any earlier client before creating a new one, so a refresh does not leave two
		// clients reporting.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getApplicationContext());
	    class MyLocationListenner implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null, negative, or Double.MIN_VALUE coordinates count as no fix. The dialog is
				// dismissed and the client keeps polling every 5000 ms until a usable fix arrives.
				if (location == null||location.getLatitude()<0||location.getLongitude()<0||
						location.getLatitude() == Double.MIN_VALUE ||location.getLongitude() == Double.MIN_VALUE) {
					// 暂无定位：不挡住菜单，继续等下一次定位
					loadingDialog.dismiss();
					return;
				}
					mylocation = new Position();
					mylocation.setLatitude(location.getLatitude());
					mylocation.setLongitude(location.getLongitude());
					// After the first good fix, the client stops, so the weather and push-ID
					// upload below run once per getLocation call.
					mLocClient.stop();
					// Saved as latitude and longitude joined by an underscore, for example
					// "39.9_116.4".
					String latlon = location.getLatitude()+"_"+location.getLongitude();
					dp.setLatLon(latlon);
					reloadWeather();
					String regId = JPushInterface.getRegistrationID(myApp);
					config = new InternetConfig();
					config.setCharset("utf-8");
					config.setKey(HTTP_JPUSH);
					requestEntryIF.pushDeviceNo(dp.getUserName(), regId,config, MainMenuActivity.this);
					Log.i("III", "设备信息上传成功, 用户的JPush："+regId);
			}
		}
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The loading dialog is shown after start and closed by the weather reply, by its error,
		// or by a rejected fix.
		loadingDialog.show(null);
	}

	/**
	 * Only prepares the builder. Choosing login opens LoginActivity and closes this screen, and
	 * cancel does nothing.
	 */
	private void initLoginDialog() {
		loginBuilder = new AlertDialog.Builder(this);
		loginBuilder.setTitle("您尚未登录，请登录后再访问？");
		loginBuilder.setPositiveButton("登录",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								cn.torderix.mobile.weiwang.ui.home.MainMenuActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
		loginBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
	}
	private String imageUrl = "";
	private String getAppVersion(){
		// Returns "" when the package lookup fails, which then differs from any non-empty server
		// version.
		String versionName = "";
		PackageManager pm = getPackageManager();  
	    PackageInfo info;
		try {
			info = pm.getPackageInfo(getPackageName(), 0);
		    versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
	    return versionName;
	}
	
	private boolean BUG_FLAG = false;
	/**
	 * Builds the dots and page views for the given list. With BUG_FLAG, four views get only two
	 * dots. Ad type "1" loads a remote picture, and any other type shows the video icon. Click
	 * listeners look up bannerBeans by index.
	 */
	private void initAdBanner(List<AccountAdBannerBean> banners) {
		FrameLayout fl_advertise=(FrameLayout)findViewById(R.id.fl_advertise);
		fl_advertise.setVisibility(View.VISIBLE);
		ViewGroup vg_advertise = (ViewGroup) findViewById(R.id.vg_advertise);
		// Clears dots from an earlier build, since a refresh calls this again.
		vg_advertise.removeAllViews();
		vp_ad = (ViewPager) findViewById(R.id.vp_advertise);
		iv_ad_tips = new ImageView[banners.size()];
		int num = 0;
		if(BUG_FLAG){
			num = 2;
		}else{
			num = iv_ad_tips.length;
		}
		for (int i = 0; i < num; i++) {
			ImageView imageview = new ImageView(this);
			imageview.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			iv_ad_tips[i] = imageview;
			if (i == 0) {
				iv_ad_tips[i].setImageResource(R.drawable.ico_now);
			} else {
				iv_ad_tips[i].setImageResource(R.drawable.ico_not_now);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			vg_advertise.addView(imageview, layoutParams);
			}
		iv_ads = new AsyncImageView[banners.size()];
		for (int i = 0; i < iv_ads.length; i++) {
			AsyncImageView imageView = new AsyncImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_ads[i] = imageView;
			if(banners.get(i).getAdType().equals("1")){
				imageView.setImageUrl(banners.get(i).getPciture());
				WebImageCache mCache = new WebImageCache(this);
				// Requests the picture through WebImageCache as well as through the view itself.
				mCache.get(banners.get(i).getPciture());
			}else{
				imageView.setImageResource(R.drawable.ico_menu_vedio);
			}
			final int now = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Banners without a URL ignore clicks. Otherwise the click is recorded by
					// banner id before type "1" opens a web page with statistics off and other
					// types open the video player.
					if (bannerBeans.get(now).getUrl() != null
							&& !"".equals(bannerBeans.get(now).getUrl())) {
						AccountAdBannerBean adBean = bannerBeans.get(now);
						userMessageManager.pushAdvertise(bannerBeans.get(now).getId());
						if ("1".equals(adBean.getAdType())) {
							Intent intent = new Intent(MainMenuActivity.this,
									WebCommonActivity.class);
							Bundle bund = new Bundle();
							bund.putString("title", "广告");
							bund.putString("url", bannerBeans.get(now).getUrl());
							bund.putBoolean(BaseFunctionActivity.STATISTICS,
									false);
							intent.putExtras(bund);
							startActivity(intent);
						} else {
							Intent intent = new Intent(MainMenuActivity.this,
									VideoActivity.class);
							Bundle bund = new Bundle();
							bund.putString("url", adBean.getUrl());
							intent.putExtras(bund);
							startActivity(intent);
						}
					}
				}
			});
		}
		vp_ad.setAdapter(new AdPagerAdapter());
		vp_ad.setOnPageChangeListener(new AdOnPageChangeListener());
		// Starts deep in the virtual range so the user can swipe left at once. With 3 banners it
		// starts at 300, and 300 % 3 = 0 shows the first banner.
		vp_ad.setCurrentItem(iv_ads.length * 100);
	}

	/**
	 * Expects a real banner index. With BUG_FLAG it folds the four views onto two dots: index 3 %
	 * 2 = 1 lights dot 1, which is banner B again.
	 */
	private void setImageBackground(int selectItems) {
		int num = 0;
		if(BUG_FLAG){
			num = 2;
			for (int i = 0; i < num; i++) {
				if (i == selectItems%2) {
					iv_ad_tips[i].setImageResource(R.drawable.ico_now);
				} else {
					iv_ad_tips[i].setImageResource(R.drawable.ico_not_now);
				}
			}
			return;
		}
		num = iv_ad_tips.length;
		for (int i = 0; i < num; i++) {
			if (i == selectItems) {
				iv_ad_tips[i].setImageResource(R.drawable.ico_now);
			} else {
				iv_ad_tips[i].setImageResource(R.drawable.ico_not_now);
			}
		}
	}

	public class AdOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		} 
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Reduces the virtual position to a banner index. For example, 403 with four views
			// gives 3.
			setImageBackground(position % iv_ads.length);
		}
	}

	public class AdPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A single banner gets one page and no swiping. Otherwise the count is effectively
			// endless for circular paging.
			if(iv_ads.length == 1){
				return 1;
			}
			return Integer.MAX_VALUE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		/**
		 * Views are never removed here, so the same instances are reused as positions come and go.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			// Adding a view that already sits in the pager throws, and that is caught, so the same
			// instance is returned either way.
			try {
				((ViewPager) container).addView(iv_ads[position
						% iv_ads.length], 0);
			} catch (Exception e) {
			}
			return iv_ads[position % iv_ads.length];
		}
	}

	private void initImageLoader() {
		// Initialises the global loader with default settings. Every image falls back to bg_act
		// and is cached in memory and on disk.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		int defaultImageId = R.drawable.bg_act;
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(defaultImageId)
				.showImageForEmptyUri(defaultImageId)
				.showImageOnFail(defaultImageId).cacheInMemory().cacheOnDisc()
				.resetViewBeforeLoading().build();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	/**
	 * Records each image URI the first time it finishes loading. The list is static and
	 * synchronised, so it is shared across all instances and threads.
	 */
	public static class ImageLoadingListenerImpl extends
			SimpleImageLoadingListener {
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			try {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						displayedImages.add(imageUri);
					}
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the current usage bean, then uploads usage data synchronously before the screen is
		// gone. Upload errors are only printed.
		MyApplication app = (MyApplication) getApplication();
		UserMessageBean bean = app.getBean();
		if (bean != null) {
			userMessageManager.saveOrUpdateBean(bean,3);
		}
		try {
			UserMessageHttp http = new UserMessageHttp(this,
					MyApplication.IS_USB, ZURL.getUserMessageUrl(),
					ZURL.getUploadUserMessage(), dp.getUserName(),
					"beiqiweiwang");
			http.uploadUserMessageSync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mLocClient.isStarted()){
			mLocClient.stop();
		}
		// Turns off demo mode in NetworkManager, then unregisters from EventBus and removes this
		// screen from the activity stack that init pushed it onto.
		NetworkManager.getInstance().setDemo(false);
		EventBus.getDefault().unregister(this);
		myApp.getActivityManager().popActivity(this);
	}

	
	@Override
	protected void onResume() {
		// Refreshes the badge on every return to the screen. Zero unread hides the badge and stops
		// the shake, and any other count shows the number and shakes both views.
		super.setDataPreferences(dp);
		int count = messageDb.queryUnreadCount();
		if (count== 0) {
			tv_message.clearAnimation();
			iv_title_right.clearAnimation();
			tv_message.setVisibility(View.GONE);
		} else {
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText(count + "");
			iv_title_right.startAnimation(animation);
			tv_message.startAnimation(animation);
		}
		// Weather is refreshed on each resume, but only once a location fix exists.
		reloadWeather();
		super.onResume();
	}
	
	private void reloadWeather(){
		// Sends the last fix as separate latitude and longitude strings under HTTP_WEATHER.
		if(mylocation != null){
			InternetConfig config = new InternetConfig();
			config.setCharset("utf-8");
			config.setKey(HTTP_WEATHER);
			requestEntryIF.getMainWeatherRequest(dp.getUserName(), String.valueOf(mylocation.getLatitude()),String.valueOf(mylocation.getLongitude()), config, MainMenuActivity.this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Time of the last back press in milliseconds. Starting at 0 makes the first press always show
	 * the hint.
	 */
	long exitTime=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second back press within 2000 ms closes this screen and every activity in the
			// stack, and a slower one only repeats the hint. The back key is always consumed here.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showToast(this, "再按一次退出");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				ActivityManager.getInstance().popAllActivity();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	
	/**
	 * Runs on the main thread for each ReflushMenuEvent and redoes the whole startup fetch,
	 * including restarting location.
	 */
	public void onEventMainThread(ReflushMenuEvent event) {
		initData();
	}
	
	
}
