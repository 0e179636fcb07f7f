package cn.torderix.mobile.weiwang.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.image.imagefile.Image;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@InjectLayer(R.layout.photo_item)
public class PhotoViewActivity extends BaseActivity {
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ib_photo_back;
	@InjectView
	LinearLayout ll_photo_top;
	@InjectView
	LinearLayout ll_photo_bottom;
	@InjectView
	TextView tv_photo_page;

	@InjectView
	ViewPager view_pager;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button bt_photo_delete;
	SamplePagerAdapter samplePagerAdapter;
	List<Image> listImages;
	/**
	 * Position of the page on screen, seeded from the "POSITION" extra and updated in
	 * onPageSelected; it picks which image the delete button removes.
	 */
	private int index = 0;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;

	/**
	 * Any message hides both bars. Senders call removeMessages(0) before
	 * sendEmptyMessageDelayed(0, 3000), so only one hide is pending and the countdown restarts
	 * instead of stacking.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ll_photo_top.setVisibility(View.GONE);
			ll_photo_bottom.setVisibility(View.GONE);
		}
	};
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			index = position;
			// The label is one-based: position 0 in a list of 5 shows "1/5".
			tv_photo_page.setText((index + 1) + "/" + listImages.size());
			mhandler.removeMessages(0);
			mhandler.sendEmptyMessageDelayed(0, 3000);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@SuppressWarnings("unchecked")
	@InjectInit
	private void init() {
		// Both extras must be present: a missing "POSITION" fails when null is unboxed to int, and
		// a missing "IMAGES" fails at size().
		listImages = (List<Image>) getIntent().getSerializableExtra("IMAGES");
		int itempos = (Integer) getIntent().getExtras().get("POSITION");
		index = itempos;
		tv_photo_page.setText((index + 1) + "/" + listImages.size());
		initimage();
		samplePagerAdapter = new SamplePagerAdapter(listImages);
		view_pager.setAdapter(samplePagerAdapter);
		// The adapter must be set before setCurrentItem, or the pager has no pages to move to. The
		// listener is attached afterwards, so this first jump does not reach onPageSelected, which
		// is why the label is set by hand above.
		view_pager.setCurrentItem(itempos);
		view_pager.setOnPageChangeListener(mOnPageChangeListener);
	}

	private void initimage() {
		mImageLoader = ImageLoader.getInstance();
		mImageLoader
				.init(ImageLoaderConfiguration.createDefault(PhotoViewActivity.this));
		int defaultImageId = R.drawable.ico_img_default;
		// The default drawable covers loading, empty URIs and failures. Bitmaps are cached in
		// memory only, and each view is reset before loading so it does not keep an earlier image.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(defaultImageId)
				.showImageForEmptyUri(defaultImageId)
				.showImageOnFail(defaultImageId).cacheInMemory(true)
				.cacheOnDisc(false).resetViewBeforeLoading().build();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	public static class ImageLoadingListenerImpl extends
			SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so one set of already-shown URIs is shared by every listener
		 * and load. A URI fades in only on its first display.
		 */
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap bitmap) {
			if (bitmap != null) {
				try {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	class SamplePagerAdapter extends PagerAdapter {
		List<Image> listPhotos;

		public SamplePagerAdapter(List<Image> listImage) {
			listPhotos = listImage;
		}

		@Override
		public int getCount() {
			return listPhotos.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A new view is made for each page. destroyItem removes it again, and isViewFromObject
			// works because the view itself is the page key.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					int isVisible = ll_photo_bottom.getVisibility();
					// 0 is View.VISIBLE. A tap while the bars show hides them and cancels the
					// pending hide; otherwise it shows them and schedules a hide in 3000 ms.
					if (isVisible == 0) {
						ll_photo_top.setVisibility(View.GONE);
						ll_photo_bottom.setVisibility(View.GONE);
						mhandler.removeMessages(0);
					} else {
						ll_photo_top.setVisibility(View.VISIBLE);
						ll_photo_bottom.setVisibility(View.VISIBLE);
						mhandler.removeMessages(0);
						mhandler.sendEmptyMessageDelayed(0, 3000);
					}

				}
			});
			try {
				mImageLoader.displayImage("file://"+listPhotos.get(position).getPath(),
						photoView, mDisplayImageOptions, mImageLoadingListenerImpl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Now just add PhotoView to ViewPager and return it
			((ViewPager) container).addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged rebuild every page, so after a deletion the
		 * remaining images shift into place.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.ib_photo_back:
			setfinsh();
			break;
		case R.id.bt_photo_delete:
			// The entry leaves the list shared with the adapter only when the file was deleted, so
			// the pager, the label and the returned result match the disk. The button is disabled
			// once the list is empty.
			Boolean isSuccess=deleteFile(listImages.get(index).getPath());
			if(isSuccess){
				ToastUtil.showToast(this, "delete success!!!");
				listImages.remove(index);
				samplePagerAdapter.notifyDataSetChanged();
				tv_photo_page.setText((index + 1) + "/" + listImages.size());
				bt_photo_delete.setEnabled(!listImages.isEmpty());
			}else{
				ToastUtil.showToast(this, "delete fail!!!");
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setfinsh();
	}

	private void setfinsh() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// The cast needs the list's implementation to be Serializable. The caller gets the list
		// without any deleted entries.
		b.putSerializable("IMAGESRESULT", (Serializable) listImages);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean deleteFile(String path) {
		// 去通知系统删掉本地缓存数据
		boolean result = false;
		try {
			// The scan broadcast is sent before the delete, so the media scanner hears about the
			// path whatever the outcome.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File((path));
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			sendBroadcast(intent);
			// Returns true only when the path named an existing regular file that was removed.
			if (file.exists()) {
				if (file.isFile()) {
					result = file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();// 输出异常信息
		}
		return result;
	}

}
