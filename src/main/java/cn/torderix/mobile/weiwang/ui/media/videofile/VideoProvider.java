/*
 * Queries MediaStore's external video table for four columns and turns each row into a Video. The
 * list comes back in the order the query sorted it.
 */
package cn.torderix.mobile.weiwang.ui.media.videofile;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库中读取手机中的所有视频，按标题排列。
 */
public class VideoProvider implements AbstructProvider {

	private Context mContext;

	public VideoProvider(Context context) {
		mContext = context;
	}

	@Override
	public List<Video> getList() {
		List<Video> list = new ArrayList<Video>();
		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
						MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE },
				null, null, MediaStore.Video.Media.TITLE);
		// A null cursor gives an empty list rather than null, so callers can call size() directly.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The column indexes follow the projection order: 0 path, 1 title, 2 duration, 3
				// size.
				list.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
						cursor.getLong(3)));
			}
			cursor.close();
		}
		return list;
	}
}
