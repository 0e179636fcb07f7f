package cn.torderix.mobile.weiwang.ui.music;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.weiwang.ui.weather.HWeatherActivity;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.TitleWeather;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐列表
 * 
 */
@InjectLayer(R.layout.my_music)
public class MusicListActivity extends MusicBaseActivity {

	/**
	 * Bound by the injection library from the layout; init relies on these fields already being
	 * set, since it uses them at once.
	 */
	@InjectAll
	Views v;

	private List<MusicBean> musicBeans;
	/**
	 * Album key to album-art bitmap; a key maps to null when the album has no art, and the adapter
	 * treats a null value and a missing key the same way.
	 */
	private Map<String, Bitmap> bit_pictures;

	@InjectInit
	private void init() {
		initTitle();
		// Both loads query MediaStore on the calling thread and have to finish before setAdapter,
		// because the adapter reads musicBeans and bit_pictures directly.
		bit_pictures = loadPics();
		musicBeans = loadSongs();
		v.title_name.setVisibility(View.GONE);
		v.lv_music.setAdapter(new MusicListAdapter());
		v.lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				PackageManager pm = mContext.getPackageManager();
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The tapped position arg2 indexes musicBeans directly, which lines up because the
				// adapter's getItem and getView use the same list in the same order.
				Uri uri = Uri.parse("file://"
						+ musicBeans.get(arg2).getMusicPath()); // 音频文件路径
				i.setDataAndType(uri, "audio/*");
				// When several players qualify and none is set as default, the returned entry
				// belongs to the system's chooser, which is why the next check looks at its
				// package name.
				ResolveInfo info = pm.resolveActivity(i,
						PackageManager.MATCH_DEFAULT_ONLY);
				if (info != null && !"android".equals(info.activityInfo.packageName)) { // 结果是Android则说明没有默认的音乐播放应用，交给系统选择
					// With a default player found, that player is started with the file.
					ComponentName comp = new ComponentName(
							info.activityInfo.packageName, info.activityInfo.name);

					Intent intent = new Intent();
					intent.setComponent(comp);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "audio/*");
					// FLAG_ACTIVITY_NEW_TASK starts the player in its own task rather than on top
					// of this activity's task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					startActivity(i);
				}
			}
		});
	}

	private void initTitle() {
		v.title_name.setText("音乐");
		v.title_name.setVisibility(View.GONE);
		// The weather model is read from the application session under the key session_weather and
		// handed to TitleWeather; tapping that header opens HWeatherActivity.
		MainWeatherResponseModel bean = (MainWeatherResponseModel) myApp
				.getSession().getData("session_weather");
		TitleWeather ll_weather = new TitleWeather(
				findViewById(R.id.base_title), bean);
		ll_weather.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MusicListActivity.this,
						HWeatherActivity.class);
				startActivity(intent);
			}
		});
	}

	class Views {
		/**
		 * Clicks on the back button are routed by the injection library to click(View), which
		 * handles only that id.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		ListView lv_music;
		TextView title_name;
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the album-key to bitmap map from the external album table; a null cursor or one with
	 * no rows yields an empty map, and a non-null cursor is closed on every path.
	 */
	public Map<String, Bitmap> loadPics() {

		// 获取ContentResolver
		ContentResolver resolver = getContentResolver();
		// 获得专辑中的图片
		Cursor album_cursor = resolver.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null,
				null);
		Map<String, Bitmap> bit_pictures = new HashMap<String, Bitmap>();
		if (album_cursor != null && album_cursor.getCount() > 0) {
			album_cursor.moveToFirst();
			while (!album_cursor.isAfterLast()) {
				// 获得专辑图片路径
				int album_art_ind = album_cursor
						.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART);
				String albumArt = album_cursor.getString(album_art_ind);
				// 获得专辑key
				int album_art_key = album_cursor
						.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY);
				String albumKey = album_cursor.getString(album_art_key);
				// 如果未查询到该专辑下的图片则填空
				if (albumArt == null || "".equals(albumArt)) {
					bit_pictures.put(albumKey, null);
				} else {
					// Each art file is decoded without sampling options, and every bitmap stays
					// referenced through bit_pictures for the activity's lifetime.
					Bitmap bitmap = BitmapFactory.decodeFile(albumArt);
					bit_pictures.put(albumKey, bitmap);
				}
				album_cursor.moveToNext();
			}
			album_cursor.close();
			return bit_pictures;
		} else if (album_cursor != null) {
			album_cursor.close();
		}
		return bit_pictures;
	}

	/**
	 * Reads each external audio row larger than 80000 bytes into a MusicBean; a null or empty
	 * cursor shows a toast and returns an empty list.
	 */
	public List<MusicBean> loadSongs() {
		int count = 0;
		List<MusicBean> musicBeans = new ArrayList<MusicBean>();
		MusicBean musicBean;
		ContentResolver musicResolver = getContentResolver();
        Cursor musicCursor = musicResolver.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null, MediaStore.Audio.Media.SIZE + ">80000", null, null);
        int temp = 0;
		if ( (musicCursor != null)&&(musicCursor.getCount()>0) ) {
			musicCursor.moveToFirst();
			// The do-while body runs at least once, which the count check above allows because
			// moveToFirst then lands on a real row.
			do {
				musicBean = new MusicBean();
				++count;
				// 获取音频地址;
				int dataIndex = musicCursor
						.getColumnIndex(MediaStore.Audio.Media.DATA);
				String musicPath = musicCursor.getString(dataIndex);
				musicBean.setMusicPath(musicPath);
				// 获取音频名字;
				int titleIndex = musicCursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE);
				String musicName = musicCursor.getString(titleIndex);
				musicBean.setMusicName(musicName);
				// 获得专辑名字
				int album_index = musicCursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM);
				String musicAlbum = musicCursor.getString(album_index);
				musicBean.setMusicAlbum(musicAlbum);
				// 获得艺术家名字
				int artist_index = musicCursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				String musicArtist = musicCursor.getString(artist_index);
				musicBean.setMusicArtist(musicArtist);
				// 获得专辑key
				int album_key_index = musicCursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY);
				String albumKey = musicCursor.getString(album_key_index);
				musicBean.setMusicAlbumKey(albumKey);
				// 获得播放时长
				String musicTime = "";
				int duration_index = musicCursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION);
				// Duration is in milliseconds: 185000 gives temp 185000 % 60000 = 5000, then 5
				// seconds, and time 3 minutes, so the string becomes 03:05.
				int time = musicCursor.getInt(duration_index);
				temp = time % 60000;
				temp = temp / 1000;
				time = time / 60000;
				if (time == 0) {
					musicTime = "00:";
				} else {
					// Minutes under ten get a leading zero; ten or more are written as they are,
					// so 75 minutes prints as 75:xx and no hours field is added.
					if (time > 0 && time < 10) {
						musicTime = "0" + time + ":";
					} else {
						musicTime = time + ":";
					}
				}
				// Seconds are padded to two digits, so 7 seconds becomes 07.
				if (temp < 10) {
					musicTime = musicTime + "0" + temp;
				} else {
					musicTime = musicTime + temp;
				}
				musicBean.setMusicTime(musicTime);
				musicBeans.add(musicBean);
				musicCursor.moveToNext();
			} while (!musicCursor.isAfterLast());
		} else {
			ToastUtil.showToast(mContext, "您手机中没有可播放的音乐");
		}
		if (musicCursor != null) {
			musicCursor.close();
		}
		return musicBeans;
	}

	private class MusicListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return musicBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return musicBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			MusicBean bean = musicBeans.get(position);
			// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.my_music_list_item, null);
				holder.tv_music = (TextView) convertView
						.findViewById(R.id.tv_music_name);
				holder.tv_artist = (TextView) convertView
						.findViewById(R.id.tv_artist);
				holder.iv_music = (ImageView) convertView
						.findViewById(R.id.iv_music);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_music.setText(bean.getMusicName());
			holder.tv_artist.setText(bean.getMusicArtist());
			// A missing album key and an album without art both return null here, so either case
			// shows ico_music_default.
			if (bit_pictures.get(bean.getMusicAlbumKey()) != null) {
				holder.iv_music.setImageBitmap(bit_pictures.get(bean
						.getMusicAlbumKey()));
			} else {
				holder.iv_music.setImageResource(R.drawable.ico_music_default);
			}
			return convertView;
		}
	}

	private class ViewHolder {
		TextView tv_music;
		TextView tv_artist;
		ImageView iv_music;
	}
}
