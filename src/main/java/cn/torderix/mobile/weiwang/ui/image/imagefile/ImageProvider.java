/*
 * Each getList call builds and returns a new list; the provider holds nothing but the context it
 * was given.
 */
package cn.torderix.mobile.weiwang.ui.image.imagefile;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库中读取手机中的所有图片，最新的在前。
 */
public class ImageProvider implements AbstructProvider {

	private Context mContext;

	public ImageProvider(Context context) {
		mContext = context;
	}

	@Override
	public List<Image> getList() {
		List<Image> list = new ArrayList<Image>();
		// Only the DATA column, each image's file path, is requested, and the ordering is left to
		// the provider.
		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor gives an empty list; the column index is looked up once, before the loop.
		if (cursor != null) {
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				list.add(new Image(cursor.getString(dataIndex)));
			}
			cursor.close();
		}
		return list;
	}
}
