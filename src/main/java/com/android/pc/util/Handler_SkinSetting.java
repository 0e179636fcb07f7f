/*
 * Sets an activity's window background from an image file at a given path, and falls back to a
 * drawable resource id when no image can be loaded. Callers get one through getInstance or the
 * constructor and then call initSkins or toggleSkins. The two differ only in that toggleSkins
 * catches any Throwable raised while applying the bitmap.
 */
package com.android.pc.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * 设置Activity背景的本地主题
 * 
 */
public class Handler_SkinSetting {
	public static final String SKIN_PREF = "Handler_SkinSetting";
	private Activity mActivity;
	private String mPath;
	private int drawable;

	public Handler_SkinSetting(Activity activity, String path, int drawable) {
		mActivity = activity;
		mPath = path;
		this.drawable = drawable;
	}

	public static Handler_SkinSetting getInstance(Activity activity,
			String path, int drawable) {
		return new Handler_SkinSetting(activity, path, drawable);
	}

	/**
	 * Returns null when the path is null or empty, when the file is missing, or when BitmapFactory
	 * cannot decode it.
	 */
	public Bitmap getCurrentSkinRes() {
		Bitmap bitmap = null;
		if (!EmptyUtil.isNullOrEmpty(mPath)) {
			if (Handler_File.isFileExist(mPath)) {
				bitmap = BitmapFactory.decodeFile(mPath);
			}
		}
		return bitmap;
	}

	/**
	 * 设置皮肤
	 */
	@SuppressWarnings("deprecation")
	public void toggleSkins() {
		Bitmap currentSkinRes = getCurrentSkinRes();
		if (currentSkinRes != null) {
			mActivity.getWindow().setBackgroundDrawable(null);
			try {
				mActivity.getWindow().setBackgroundDrawable(
						new BitmapDrawable(mActivity.getResources(),
								getCurrentSkinRes()));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if (drawable > 0) {
			mActivity.getWindow().setBackgroundDrawableResource(drawable);
		}
	}

	/**
	 * 设置皮肤
	 */
	@SuppressWarnings("deprecation")
	public void initSkins() {
		Bitmap currentSkinRes = getCurrentSkinRes();
		if (currentSkinRes != null) {
			mActivity.getWindow().setBackgroundDrawable(null);
			mActivity.getWindow().setBackgroundDrawable(
					new BitmapDrawable(mActivity.getResources(),
							getCurrentSkinRes()));

		} else if (drawable > 0) {
			mActivity.getWindow().setBackgroundDrawableResource(drawable);
		}
	}
}
