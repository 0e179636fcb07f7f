/*
 * Shows the device's images in a grid and opens the tapped one in PhotoViewActivity. init loads
 * the list from ImageProvider, binds it to an ImageListViewAdapter and warns when it is empty.
 * PhotoViewActivity receives the whole list with the tapped position and may return an updated
 * list. onActivityResult writes that list back into the same list object before refreshing the
 * grid. The title bar shows a weather view built from session data and a back button wired to
 * click.
 */
package cn.torderix.mobile.weiwang.ui.image;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.image.adapter.ImageListViewAdapter;
import cn.torderix.mobile.weiwang.ui.image.imagefile.AbstructProvider;
import cn.torderix.mobile.weiwang.ui.image.imagefile.Image;
import cn.torderix.mobile.weiwang.ui.image.imagefile.ImageProvider;
import cn.torderix.mobile.weiwang.ui.media.component.LoadedImage;
import cn.torderix.mobile.weiwang.ui.weather.WeatherActivity;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.TitleWeather;
import cn.torderix.statistics.model.UserMessageBean;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class ImageActivity extends BaseFunctionActivity {

	/**
	 * Put into the Bundle whole on each tap, and refilled in place by onActivityResult.
	 */
	List<Image> listImages;
	ImageListViewAdapter mImageListViewAdapter;

	/**
	 * Counted once in init and not updated when onActivityResult changes the list.
	 */
	int imageSize;

	public ImageActivity instance = null;

	@Override
	@InjectBefore
	protected void initUpdateLog() {
		setTitleName(getString(R.string.function_picture));
	}

	/**
	 * Holder for the views of local_images, injected into v; the base_title_back annotation binds
	 * its clicks to the click method by name.
	 */
	class Views {
		View video_view;

		TextView title_name, first_letter_overlay;
		ImageView alphabet_scroller;
		GridView gv_imgs;
		@InjectBinder(listeners =OnClick.class,method="click")
		ImageButton base_title_back;

	}

	@InjectAll
	Views v;

	@InjectBefore
	public void create() {
		if (MyApplication.IS_USB||getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.local_images);
		} else {
			setContentView(R.layout.local_images);
		}
	}

	@InjectInit
	private void init() {
		initTitle();

		AbstructProvider provider = new ImageProvider(this);
		listImages = provider.getList();
		imageSize = listImages.size();

		mImageListViewAdapter = new ImageListViewAdapter(this, listImages);
		if (mImageListViewAdapter != null) {
			v.gv_imgs.setAdapter(mImageListViewAdapter);
			v.gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(ImageActivity.this, PhotoViewActivity.class);
					Bundle bundle = new Bundle();
					// The cast works only when the list returned by the provider is Serializable.
					bundle.putSerializable("IMAGES", (Serializable) listImages);
					bundle.putInt("POSITION", position);
					intent.putExtras(bundle);
					try {
						// Request code 1 is the case handled in onActivityResult. A failed launch
						// shows an error toast instead of crashing.
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						Toast.makeText(ImageActivity.this, "打开图片错误", Toast.LENGTH_LONG).show();
					}
				}
			});
			mImageListViewAdapter.notifyDataSetChanged();
		}
		if (imageSize == 0) {
			ToastUtil.showToast(mContext,"您手机中没有图片 ");
		}
	}

	private void initTitle() {

		v.title_name.setText("图片");
		// The title text is hidden; the base_title area shows TitleWeather instead, built from
		// whatever the session holds under session_weather.
		v.title_name.setVisibility(View.GONE);
		// 天气模块
		MainWeatherResponseModel bean = (MainWeatherResponseModel) myApp
				.getSession().getData("session_weather");
		TitleWeather ll_weather = new TitleWeather(findViewById(R.id.base_title), bean);
		ll_weather.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserMessageBean bean = new UserMessageBean();
				bean.setName("出行天气");
				bean.setStartTime(System.currentTimeMillis() + "");
				bean.setType("6");
				Intent intent = new Intent(ImageActivity.this, WeatherActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Other ids fall to default and do nothing.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Snapshots bitmaps of the grid cells currently attached, not of the whole list: 12
		// visible cells out of 200 images give 12 LoadedImage entries. Each child is cast to
		// ImageView and its drawable to BitmapDrawable.
		final GridView grid = v.gv_imgs;
		final int count = grid.getChildCount();
		final LoadedImage[] list = new LoadedImage[count];

		for (int i = 0; i < count; i++) {
			// This local v hides the Views field v inside the loop.
			final ImageView v = (ImageView) grid.getChildAt(i);
			list[i] = new LoadedImage(((BitmapDrawable) v.getDrawable()).getBitmap());
		}

		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Clears and refills listImages instead of replacing it, so the list object handed to
			// the adapter in init is the one being updated.
			if (resultCode == RESULT_OK) {
				// 返回需要更新
				listImages.clear();
				listImages.addAll((List<Image>) data.getSerializableExtra("IMAGESRESULT"));
				mImageListViewAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Destroys the shared ImageLoader singleton when this screen goes away, before the base
		// class teardown.
		ImageLoader.getInstance().destroy();
		super.onDestroy();
	}
}
