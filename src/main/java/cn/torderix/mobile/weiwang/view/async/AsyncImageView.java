/*
 * Each setImageUrl call records the URL and checks the cache, memory then disk, on the calling
 * thread. On a miss it downloads on a shared pool and posts the bitmap back to the main looper.
 */
package cn.torderix.mobile.weiwang.view.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片的 ImageView：有缓存 (WebImageCache) 时直接显示，否则在后台下载、缓存后显示。
 * 下载期间换了地址 (列表复用) 时，旧图片不再显示。
 */
public class AsyncImageView extends ImageView {

	/**
	 * Shared by every instance, so at most four downloads run at once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(4);

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private String url;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(final String url) {
		// Stored before the empty check, so an empty URL still makes any pending download for the
		// old URL be ignored.
		this.url = url;
		if (url == null || url.length() == 0) {
			return;
		}
		final WebImageCache cache = new WebImageCache(getContext());
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = cache.download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Compares with the field when the result arrives; a failed download
						// (null) leaves the current image.
						if (loaded != null && url.equals(AsyncImageView.this.url)) {
							setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}
}
