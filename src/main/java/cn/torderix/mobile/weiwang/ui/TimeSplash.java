/*
 * Splash screen that asks the server for jump advertisements. When any arrive, it replaces the
 * default image with an endlessly scrolling ViewPager of ad images plus indicator dots. The
 * request is sent from the injected init, and the injection library delivers the reply to resultOk
 * or resultErr. A handler advances the pager every three seconds. Tapping the default image or any
 * ad finishes the screen and starts TimeService, which init stopped on entry.
 */
package cn.torderix.mobile.weiwang.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.AccountAdBannerBean;
import cn.torderix.mobile.weiwang.model.response.AccountAdResponseModel;
import cn.torderix.mobile.weiwang.service.TimeService;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.List;

@InjectLayer(R.layout.activity_timesplash)
public class TimeSplash extends BasePushActivity {

	/**
	 * True when the server sent exactly two ads. The list is then doubled to four images while
	 * only two dots are shown, and dot selection uses the position modulo 2.
	 */
	private boolean BUG_FLAG = false;
	private Intent timeService = null;
	private List<AccountAdBannerBean> bannerBeans;

	/**
	 * Last selected pager position, kept up to date by onPageSelected; each auto-scroll tick moves
	 * to currentItem + 1.
	 */
	private int currentItem = 100;
	private DataPreferences dp;

	MyApplication myApp;
	@InjectAll
	Views v;

	private ViewPager vp_ad;
	private ImageView[] iv_ad_tips;

	private AsyncImageView[] iv_ads;

	/* 自动轮播消息 */
	private final int AUTO_MSG = 1;

	/**
	 * A single Message instance, sent once from resultOk to start the auto-scroll loop.
	 */
	Message msg = new Message();

	@InjectInit
	private void init() {
		timeService = new Intent(TimeSplash.this, TimeService.class);
		// Stops TimeService while the splash is visible; a tap on an image starts it again when
		// the user leaves.
		stopService(timeService);

		myApp = (MyApplication) getApplication();
		dp = myApp.getDataPreferences();

		// The call is asynchronous and takes this activity as the receiver; the reply returns
		// through the @InjectHttpOk and @InjectHttpErr methods below.
		requestEntryIF.getAdvertiseRequest(dp.getUserName(), Constants.TYPE_JUMP, null, this);

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_default_ad:
			finish();
			timeService = new Intent(TimeSplash.this, TimeService.class);
			startService(timeService);
			break;
		default:
			break;
		}
	}

	private void initAdBanner(List<AccountAdBannerBean> bannerBeans) {

		v.vp_advertise.setVisibility(View.VISIBLE);
		vp_ad = v.vp_advertise;
		// The array is sized to the number of ads, but in the doubled case only the first two
		// slots are filled and added to the dot container.
		iv_ad_tips = new ImageView[bannerBeans.size()];
		int num;
		if (BUG_FLAG) {
			num = 2;
		} else {
			num = iv_ad_tips.length;
		}

		for (int i = 0; i < num; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			iv_ad_tips[i] = imageView;
			if (i == 0) {
				iv_ad_tips[i].setBackgroundResource(R.drawable.now_icon);
			} else {
				iv_ad_tips[i].setBackgroundResource(R.drawable.notnow_icon);
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			v.vg_advertise.addView(imageView, lp);
		}

		// Creates one image view per ad, each loading its picture from the bean's URL.
		iv_ads = new AsyncImageView[bannerBeans.size()];
		for (int i = 0; i < iv_ads.length; i++) {
			AsyncImageView imageView = new AsyncImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_ads[i] = imageView;
			imageView.setImageUrl(bannerBeans.get(i).getPciture());
		}

		vp_ad.setAdapter(new AdPagerAdapter());
		vp_ad.setOnPageChangeListener(new AdOnPageChangeListener());
		// Starting at length * 100 leaves room to swipe backwards. With 3 ads the pager opens on
		// position 300, which shows ad 0 because 300 % 3 = 0.
		vp_ad.setCurrentItem(iv_ads.length * 100);

	}

	/**
	 * selectItems arrives already reduced modulo the ad count. In the doubled case it is reduced
	 * again modulo 2, so ads 0 to 3 light dots 0, 1, 0, 1.
	 */
	private void setImageBackground(int selectItems) {
		int num;
		if (BUG_FLAG) {
			num = 2;
			for (int i = 0; i < num; i++) {
				if (i == selectItems % 2) {
					iv_ad_tips[i].setBackgroundResource(R.drawable.now_icon);
				} else {
					iv_ad_tips[i].setBackgroundResource(R.drawable.notnow_icon);
				}
			}
		} else {
			num = iv_ad_tips.length;
			for (int i = 0; i < num; i++) {
				if (i == selectItems) {
					iv_ad_tips[i].setBackgroundResource(R.drawable.now_icon);
				} else {
					iv_ad_tips[i].setBackgroundResource(R.drawable.notnow_icon);
				}
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			/* 自动播放和轮播条状态 */
			case AUTO_MSG:
				// Queues the next tick before moving the pager, so the loop repeats every 3000 ms
				// until onDestroy removes the pending messages.
				handler.sendEmptyMessageDelayed(AUTO_MSG, 3000);
				vp_ad.setCurrentItem(currentItem + 1);
				break;
			default:
				break;
			}
		}
	};

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Parses the body only when both the status and the key are 0.
		if (re != null && re.getStatus() == 0 && re.getKey() == 0) {
			AccountAdResponseModel result = (AccountAdResponseModel) JsonUtils.parseResponseArrayJson(
					re.getContentAsString(), AccountAdResponseModel.class.getName());
			// A failed parse shows a toast. An empty or missing list shows nothing and leaves the
			// default image in place.
			if (result == null) {
				Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
			} else if (result.getBeans() == null || result.getBeans().size() <= 0) {
			} else {
				bannerBeans = result.getBeans();

				// With two ads the pager would need the same view on both sides of the current
				// page. Appending the first and second beans again yields four separate image
				// views, so neighbouring positions never share one.
				if (bannerBeans.size() == 2) {
					bannerBeans.add(bannerBeans.get(0));
					bannerBeans.add(bannerBeans.get(1));
					BUG_FLAG = true;
				} else {
					BUG_FLAG = false;
				}
				v.iv_default_ad.setVisibility(View.GONE);
				initAdBanner(bannerBeans);
				// Starts the auto-scroll: the first tick runs at once, and each later tick follows
				// 3 seconds after the previous one.
				msg.what = AUTO_MSG;
				handler.sendMessage(msg);
			}
		}

	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		Toast.makeText(this, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		// Drops queued ticks so the handler no longer moves the pager after the activity is gone.
		handler.removeMessages(AUTO_MSG);
		super.onDestroy();
	}

	public class AdPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A single ad gives one fixed page. Otherwise the count is Integer.MAX_VALUE, so
			// positions grow practically without end and each maps back to an ad by modulo.
			return iv_ads.length == 1 ? iv_ads.length : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// destroyItem removes nothing, so an image view stays attached once added. Adding it
			// again throws, the catch ignores the exception, and the view already in the pager is
			// returned.
			try {
				((ViewPager) container).addView(iv_ads[position % iv_ads.length], 0);
				// Tapping any ad does what tapping the default image does: it finishes the screen
				// and starts TimeService.
				iv_ads[position % iv_ads.length].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
						timeService = new Intent(TimeSplash.this, TimeService.class);
						startService(timeService);
					}
				});
			} catch (Exception e) {

			}
			return iv_ads[position % iv_ads.length];
		}
	}

	/* 广告页切换时更新指示点 */
	public class AdOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the unbounded position back to an ad index. For example, position 301 with 3
			// ads selects dot 1.
			setImageBackground(position % iv_ads.length);
			currentItem = position;
		}
	}

	class Views {
		ViewPager vp_advertise;
		ViewGroup vg_advertise;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_default_ad;

	}
}
