/*
 * Runs in two steps: the InjectBefore hook sets the title name first, then the InjectInit method
 * reads it back and loads the video list once. That one list is shared by the adapter, which draws
 * the rows, and by the item listener, which plays the tapped entry in the VideoView. The back
 * button's click handler closes the screen.
 */
package cn.torderix.mobile.weiwang.ui.media;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.media.videofile.AbstructProvider;
import cn.torderix.mobile.weiwang.ui.media.videofile.Video;
import cn.torderix.mobile.weiwang.ui.media.videofile.VideoProvider;
import cn.torderix.mobile.weiwang.utils.DateUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.List;

/**
 * 视频（车机主菜单的“视频”）：列出手机中的视频，点一个即在列表旁播放。
 */
@InjectLayer(R.layout.jie_video)
public class JieVideoActivity extends BaseFunctionActivity {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;
	@InjectView
	TextView title_name;
	@InjectView
	ListView jievideolistfile;
	@InjectView
	VideoView video_view;

	/**
	 * Filled once in init and never reloaded, so videos added while the screen is open appear only
	 * when it is created again.
	 */
	private List<Video> videos;

	@Override
	@InjectBefore
	protected void initUpdateLog() {
		setTitleName("视频");
	}

	@InjectInit
	private void init() {
		title_name.setText(getTitleName());
		AbstructProvider provider = new VideoProvider(this);
		videos = provider.getList();
		// An empty list still gets an adapter, so after the toast the screen shows an empty list
		// rather than failing.
		if (videos.size() == 0) {
			ToastUtil.showToast(mContext, "您手机中没有视频");
		}
		jievideolistfile.setAdapter(new VideoAdapter());
		jievideolistfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter draws from, so it is always in range.
				// Setting a new path replaces whatever video is playing.
				video_view.setVideoPath(videos.get(position).getPath());
				video_view.start();
			}
		});
	}

	/**
	 * Only base_title_back is bound to this handler, so every call closes the screen.
	 */
	public void click(View v) {
		finish();
	}

	private class VideoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id; this is stable because the list never changes
			// after init.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and a new row is inflated only when there is none to reuse.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.video_list_view, parent, false);
			}
			// Each call rewrites the title, time and size, so a recycled row never keeps another
			// video's text. The duration in milliseconds goes through DateUtils, and the size in
			// bytes through formatFileSize.
			Video video = videos.get(position);
			((TextView) convertView.findViewById(R.id.video_title)).setText(video.getTitle());
			((TextView) convertView.findViewById(R.id.video_time)).setText(DateUtils.getMinSecFromLong(video.getDuration()));
			((TextView) convertView.findViewById(R.id.video_size)).setText(Formatter.formatFileSize(mContext, video.getSize()));
			return convertView;
		}
	}
}
