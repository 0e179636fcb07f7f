/*
 * Decodes a drawable in RGB_565, which uses 2 bytes per pixel and has no alpha. It then scales the
 * result to a width given in dp, keeping the aspect ratio.
 */
package cn.torderix.mobile.weiwang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 读取图片资源并缩放到 sizeDp 宽（高度按比例）。
	 */
	public static Bitmap readBitmap(Context context, int resId, int sizeDp) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opt);
		int width = DensityUtil.dip2px(context, sizeDp);
		// Example: a 200x100 image scaled to 300 px wide gives 300*100/200 = 150 px high; integer
		// division rounds down.
		int height = width * bitmap.getHeight() / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
