/*
 * Two levels keyed by URL: one LRU in memory shared by all instances, and one file per URL on disk
 * named by the URL's hash in hex. get fills memory from disk on a hit, and download fills both.
 * AsyncImageView calls download from its worker pool.
 */
package cn.torderix.mobile.weiwang.view.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片缓存：内存缓存加上外部存储上的磁盘缓存目录 (/cltx/phonelink/image_web_cache，
 * MyApplication 启动时创建)。get 只读缓存，不访问网络，未缓存时返回 null；download 下载并缓存。
 */
public class WebImageCache {
	private static final String DISK_CACHE_PATH = "/cltx/phonelink/image_web_cache";

	/**
	 * The limit is in KB and is one eighth of the maximum heap, e.g. a 64 MB heap gives 8192 KB;
	 * sizeOf also counts in KB, so the units match.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};

	private String diskCachePath;

	public WebImageCache(Context context) {
		diskCachePath = Environment.getExternalStorageDirectory().getPath() + DISK_CACHE_PATH;
	}

	public Bitmap get(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			File file = getFile(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Downloads the image (blocking), keeps it in both caches and returns it; null when it could not
	 * be loaded.
	 */
	Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns null and caches nothing.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			try {
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			// The raw downloaded bytes are written to disk, not a re-encoded bitmap, so get later
			// decodes the same data.
			byte[] data = bytes.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			memoryCache.put(url, bitmap);
			File file = getFile(url);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure after the memory put, such as a disk write error, still returns the
			// bitmap; an earlier failure returns null unless the URL was already cached.
			return memoryCache.get(url);
		}
	}

	private File getFile(String url) {
		// For example, a hash of 255 gives the name "ff", and a hash of -1 gives "ffffffff".
		return new File(diskCachePath, Integer.toHexString(url.hashCode()));
	}
}
