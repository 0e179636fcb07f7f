/*
 * Each getView hands the file path to the process-wide ImageLoader, with placeholder options and
 * one shared listener. That listener fades a picture in only the first time its URI completes.
 */
package cn.torderix.mobile.weiwang.ui.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.image.imagefile.Image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Grid of local pictures: each cell is an ImageView loaded from file://path by the image loader.
 */
public class ImageListViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<Image> images;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	private final ImageLoadingListenerImpl listener = new ImageLoadingListenerImpl();
	private final int cellSize;

	public ImageListViewAdapter(Context context, List<Image> images) {
		this.context = context;
		this.images = images;
		imageLoader = ImageLoader.getInstance();
		// The loader is a singleton; it is initialised with defaults only if nothing else in the
		// process configured it first.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// One placeholder drawable covers loading, empty and failed URIs; cacheInMemory keeps
		// decoded bitmaps for scrolling back.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ico_img_default)
				.showImageForEmptyUri(R.drawable.ico_img_default).showImageOnFail(R.drawable.ico_img_default)
				.cacheInMemory().build();
		// 120 dp converted to pixels: at density 2.0 each cell is 240 px high.
		cellSize = (int) (120 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Image getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are always ImageViews created below, so the cast holds and only the
		// picture is replaced.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageLoader.displayImage("file://" + images.get(position).getPath(), imageView, options, listener);
		return imageView;
	}

	/** Fades a picture in the first time its URI finishes loading in this process. */
	public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so it is shared by every adapter and outlives them. It only
		 * grows, by one entry per distinct URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// Later loads of the same URI, such as scrolling back to a cached cell, show without a
			// fade.
			if (bitmap != null && view instanceof ImageView && !displayedImages.contains(imageUri)) {
				// The fade lasts 500 ms.
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
