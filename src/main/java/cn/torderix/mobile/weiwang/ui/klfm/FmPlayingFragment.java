/*
 * Drives an FM player screen: it binds to a media playback service through MusicUtils, listens for
 * playstatechanged and metachanged broadcasts, and mirrors the shared PlayList's current audio in
 * the title, cover, times, seek bar and buttons. Button taps go through click, which shakes and
 * disables the tapped control, then calls play, pre, next, setPlayType or showList. next and pre
 * ask PlayList to move, then stop the service and open the new playUrl. A Timer started by
 * creatTask polls the service every 500 ms and posts to a Handler for text updates. Every call on
 * the service checks mService for null, because it is only set once the service connection reports
 * back.
 */
package cn.torderix.mobile.weiwang.ui.klfm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayerUtils;
import cn.torderix.mobile.weiwang.ui.music.IMediaPlaybackService;
import cn.torderix.mobile.weiwang.ui.music.MusicUtils;
import cn.torderix.mobile.weiwang.utils.DateUtils;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.pc.util.Handler_Tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * fm页正在播放的fragment
 * 
 */
public class FmPlayingFragment extends FmBaseFragment implements PlayList.OnChangedListener{

	public final int HTTP_MYSTATION_LIST = 1;// 我的电台列表
	public final int HTTP_MYSTATION_HTTP_CONCERN = 2;// 添加删除收藏
	public final int HTTP_PROGRAM_LIST = 3;

	class Views{
		public TextView tv;
		public AsyncImageView iv;
		public TextView time_begin, time_end;
		public SeekBar seekBar;
		/**
		 * The injector wires the clicks of each of these five buttons to the click(View) method.
		 */
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		public Button pre_btn, play_btn, playtype_btn, next_btn, list_btn;
	}

	@InjectAll
	Views views;

	private Handler mHandler;

	private Animation shakeAnim;

	private View contentView;

	protected Timer mTimer;

	protected TimerTask mTimerTask;

	/**
	 * palytypeChange maps true to service repeat mode 0 and false to mode 1; setPlaytype_btn maps
	 * them back.
	 */
	private boolean playtype_flag = true;// true 列表循环 false 单曲循环 默认列表循环

	/**
	 * Changed only through setPlayOrPause. When true, the play icon is shown, so the next tap on
	 * play_btn starts playback and flips it to false.
	 */
	private boolean play_flag = true;// true 播放 false 暂停 默认播放

	public IMediaPlaybackService mService = null;

	/**
	 * While true, every seek bar progress change is sent to the service as a seek. It is set by
	 * touch start and stop, and also by setPlayOrPause.
	 */
	private boolean seekFromUser;

	// 标志是否正在缓冲
	private boolean playStatus = false;

	private MusicUtils.ServiceToken mToken;
	
	private long p_time_cut = 0;
	private long mLastSeekEventTime;
	/**
	 * A negative value makes refreshNow read the live position from the service.
	 */
	private long mPosOverride = -1;
	private boolean mFromTouch = false;
	private long mDuration;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.view_player, container, false);
		// Fills the annotated views holder from contentView; every views.* access depends on this
		// having run.
		Handler_Inject.injectOrther(this, contentView);
		// onProgramChange is called back through this registration when the list's current audio
		// changes.
		PlayList.getInstance().setOnListViewPullListener(this);
		return contentView;
	}

	@InjectInit
	private void init() {
		// 绑定播放服务并注册播放状态、音频信息变更的广播
		try {
			// mService is assigned only in osc's onServiceConnected, so it can still be null right
			// after this returns.
			mToken = MusicUtils.bindToService(getActivity(), osc);
			IntentFilter f = new IntentFilter();
			f.addAction("com.android.music.playstatechanged");
			f.addAction("com.android.music.metachanged");
			// Paired with unregisterReceiver in onDestroyView.
			getActivity().registerReceiver(mStatusListener, new IntentFilter(f));
		} catch (Exception e) {
			e.printStackTrace();
		}

		views.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					if (mService != null) {
						seekFromUser = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				try {
					if (mService != null) {
						seekFromUser = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (seekFromUser) {
					try {
						if (mService != null) {
							// Assumes a seek bar scale of 0 to 100. For example, progress 25 with
							// a duration of 200000 ms seeks to 50000 ms.
							int p = (int) (seekBar.getProgress() / 100.0f * ((int) mService
									.duration()));
							mService.seek(p);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Played by startAnim on whichever button was tapped.
		shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_x);
	}

	private ServiceConnection osc = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName classname, IBinder obj) {
			mService = IMediaPlaybackService.Stub.asInterface(obj);
			// Syncs playtype_flag and its icon with the repeat mode the service already holds.
			setPlaytype_btn();
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
		}
	};

	/**
	 * 更新进度条
	 * 
	 * @return 下次刷新的间隔毫秒数
	 */
	private long refreshNow() {
		if (mService == null) {
			return 500;
		}
		try {
			long pos = mPosOverride < 0 ? mService.position() : mPosOverride;
			if ((pos >= 0) && (mDuration > 0)) {
				views.time_begin.setText(MusicUtils.makeTimeString(getActivity(), pos / 1000));
				int progress = (int) (1000 * pos / mDuration);
				views.seekBar.setProgress(progress);

				if (mService.isPlaying()) {
					views.time_begin.setVisibility(View.VISIBLE);
				} else {
					return 500;
				}
			} else {
				views.time_begin.setText("--:--");
				views.seekBar.setProgress(1000);
			}
			// calculate the number of milliseconds until the next full second,
			// so
			// the counter can be updated at just the right time
			long remaining = 1000 - (pos % 1000);
			// approximate how often we would need to refresh the slider to
			// move it smoothly
			int width = views.seekBar.getWidth();
			if (width == 0)
				width = 320;
			long smoothrefreshtime = mDuration / width;

			if (smoothrefreshtime > remaining)
				return remaining;
			if (smoothrefreshtime < 20)
				return 20;
			return smoothrefreshtime;
		} catch (RemoteException ex) {
		}
		return 500;
	}

	/**
	 * 接受系统广播，改变播放状态
	 */
	private BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				if (action.equals("com.android.music.metachanged")) {
					if (mService != null) {
						// A track change only needs the displayed title, cover, times and button
						// state refreshed.
						playUrl();
					}
				} else if (action.equals("com.android.music.playstatechanged")) {
					if (mService != null) {
						// Undoes the disabling done by startAnim for the tapped control.
						setClickableAgein();
						if (mService.isPlaying()) {
							views.play_btn
									.setBackgroundResource(R.drawable.pause);
						} else {
							views.play_btn
									.setBackgroundResource(R.drawable.play);
							// A program played to its end: the next one, or the same again (setPlay).
							if (mService.duration() > 0 && mService.position() >= mService.duration()) {
								// setPlay moves to the next program in list-loop mode, or calls
								// singlePlay in single mode.
								setPlay();
							}
						}
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 刷新当前播放音频的信息
	 */
	public void playUrl() {
		// Nothing is updated when PlayList has no current audio.
		if (PlayList.getInstance().getAudio() != null && PlayList.getInstance().getAudio() != null) {

			String ss = "";
			if (!TextUtils.isEmpty(PlayList.getInstance().getAudio().title)) {
				ss += PlayList.getInstance().getAudio().title;
			}
			// A null or empty title falls back to the placeholder text.
			if (!TextUtils.isEmpty(ss)) {
				views.tv.setText(ss);
			} else {
				views.tv.setText("暂无播放信息");
			}

			try {
				if (PlayList.getInstance().getAudio().coverUrl != null) {
					views.iv.setImageUrl(PlayList.getInstance().getAudio().coverUrl);
				} else {
					views.iv.setImageResource(R.drawable.images);
				}
				// The cover and title are set even without a service; the times, play state and
				// timer below need mService.
				if (mService == null) {
					return;
				}
				// The end time is written only when the list entry reports a positive duration,
				// but the text itself comes from the service's duration.
				if (PlayList.getInstance().getAudio().duration > 0) {// 时间
					views.time_end.setText(DateUtils
							.getMinSecFromLong(mService.duration()));
				}

				// Playing shows the pause icon and turns off seekFromUser; paused shows the play
				// icon and turns it on.
				if (mService.isPlaying()) {
					setPlayOrPause(false);
				} else {
					setPlayOrPause(true);
				}

				// Clearing playStatus lets play, next and pre proceed again; creatTask then
				// restarts the polling timer.
				playStatus = false;
				creatTask();

			} catch (RemoteException e) {
				e.printStackTrace();
				System.out.println("-===============" + e.getMessage() + "----------------");
			}
		}
	}

	/**
	 * 上一首或者下一首的时候播放
	 */
	private void setPlay() {
		// 归零
		resetViewText();
		// In single mode, singlePlay only consults PlayList.curAudio and, on result 1, refreshes
		// the display through playUrl.
		if (playtype_flag) {
			next();
		} else {
			singlePlay();
		}
	}

	/**
	 * 重置该fragment
	 */
	private void recreate() {
		if (PlayerUtils.getInstance() == null
				|| PlayList.getInstance().getAudio() == null) {
			return;
		}
		creatTask();
		next();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The cast assumes the hosting activity is an FmMainActivity.
		if (!hidden)
			((FmMainActivity) getActivity()).closePopupwin();
	}

	private void startAnim(View view) {
		// All five animations are cleared so that only the tapped button shakes.
		views.pre_btn.clearAnimation();
		views.play_btn.clearAnimation();
		views.playtype_btn.clearAnimation();
		views.next_btn.clearAnimation();
		views.list_btn.clearAnimation();
		view.startAnimation(shakeAnim);

		try {
			if (mService != null) {
				// The tapped control stays disabled until a playstatechanged broadcast, the
				// end-of-track message, or a next/pre that finds no further item. playtype and
				// list are always left clickable.
				view.setClickable(false);
			}
			views.playtype_btn.setClickable(true);
			views.list_btn.setClickable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	};

	public void click(View v) {
		switch (v.getId()) {
		case R.id.playtype_btn:
			// Each branch is guarded by isFastClick, so rapid repeated taps are dropped.
			if (!Handler_Tools.isFastClick()) {
				startAnim(views.playtype_btn);
				setPlayType();
			}
			break;
		case R.id.pre_btn:
			if (!Handler_Tools.isFastClick()) {
				startAnim(views.pre_btn);
				pre();
			}
			break;
		case R.id.play_btn:
			if (!Handler_Tools.isFastClick()) {
				startAnim(views.play_btn);
				play();
			}
			break;
		case R.id.next_btn:
			if (!Handler_Tools.isFastClick()) {
				startAnim(views.next_btn);
				next();
			}
			break;
		case R.id.list_btn:
			if (!Handler_Tools.isFastClick()) {
				startAnim(views.list_btn);
				showList();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * 播放，暂停
	 */
	public void play() {
		// Playback is refused while playStatus marks a load, or when PlayList has no current
		// audio.
		if (playStatus) {
			Toast.makeText(getActivity(), "音频加载中，请稍后！",
					Toast.LENGTH_SHORT).show();
		} else if (PlayList.getInstance() == null
				|| PlayList.getInstance().getAudio() == null) {
			Toast.makeText(getActivity(), "当前无播放电台", Toast.LENGTH_SHORT).show();
		} else {
			try {
				if (mService != null) {
					// The icon is flipped first, and play() is only sent if the service is not
					// already playing. The pause branch always sends pause().
					if (play_flag) {
						setPlayOrPause(!play_flag);

						if (mService != null && !mService.isPlaying()) {
							mService.play();
						}
					} else {
						setPlayOrPause(!play_flag);
						mService.pause();
					}

				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 列表循环切换
	 */
	public void setPlayType() {
		if (PlayList.getInstance() == null
				|| PlayList.getInstance().getAudio() == null) {
			Toast.makeText(getActivity(), "当前无播放电台", Toast.LENGTH_SHORT).show();
		} else {
			// Both branches pass the negation, so this simply toggles between list loop and single
			// repeat.
			if (playtype_flag) {
				palytypeChange(!playtype_flag);
			} else {
				palytypeChange(!playtype_flag);
			}
		}
	}

	public void palytypeChange(boolean play_type) {
		if (PlayList.getInstance() == null
				|| PlayList.getInstance().getAudio() == null) {
			Toast.makeText(getActivity(), "当前无播放电台", Toast.LENGTH_SHORT).show();
		} else {
			// The flag and icon change even when the service is unbound; only the repeat-mode call
			// is skipped then.
			playtype_flag = play_type;
			if (play_type) {
				try {
					views.playtype_btn
							.setBackgroundResource(R.drawable.circulation);
					if (mService != null)
						mService.setRepeatMode(0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					views.playtype_btn
							.setBackgroundResource(R.drawable.danqu);
					if (mService != null)
						mService.setRepeatMode(1);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setPlaytype_btn() {
		if (mService != null) {
			try {
				// Mode 1 means single repeat; any other value is treated as list loop. On a
				// RemoteException, the flag and icon are left as they were.
				switch (mService.getRepeatMode()) {
				case 1:
					views.playtype_btn
							.setBackgroundResource(R.drawable.danqu);
					playtype_flag = false;
					break;
				default:
					views.playtype_btn
							.setBackgroundResource(R.drawable.circulation);
					playtype_flag = true;
					break;
				}
			} catch (RemoteException e) {

			}
		}
	}

	private void setPlayOrPause(boolean play_flag_) {
		play_flag = play_flag_;
		if (play_flag_) {
			views.play_btn.setBackgroundResource(R.drawable.play);
			// While the play icon is shown, any progress change on the seek bar is forwarded to
			// the service as a seek.
			seekFromUser = true;
		} else {
			views.play_btn.setBackgroundResource(R.drawable.pause);
			seekFromUser = false;
		}
	}

	/**
	 * 
	 * 切歌控制
	 */
	public void singlePlay() {
		int play_flag_ = PlayList.getInstance().curAudio();
		// Result 1 refreshes the display, while -16 and 0 show toasts. Any other value does
		// nothing.
		switch (play_flag_) {
		case 1:
			playUrl();
			break;

		case -16:
			Toast.makeText(getActivity(), "节目清单为空", Toast.LENGTH_SHORT).show();
			break;

		case 0:
			Toast.makeText(getActivity(), "当前电台不存在！", Toast.LENGTH_SHORT)
			.show();
			break;
		}
	}

	public void next() {
		if (playStatus) {
			Toast.makeText(getActivity(), "音频加载中，请稍后！",
					Toast.LENGTH_SHORT).show();
		} else {

			try {
				if (mService != null) {
					// Result 1 switches the track. -24 means there is no later item, and it is the
					// only case that re-enables the buttons here. -16 and 0 only toast, and any
					// other result is ignored.
					int play_flag_ = PlayList.getInstance().next();
					switch (play_flag_) {
					case 1:
						// playStatus is raised before the service calls. playUrl, called just
						// below, clears it again when a current audio exists, and the catch clears
						// it on a RemoteException.
						playStatus = true;
						mService.stop();
						mService.openFile(PlayList.getInstance().getAudio().playUrl);
						playUrl();
						break;

					case -16:
						Toast.makeText(getActivity(), "节目清单为空",
								Toast.LENGTH_SHORT).show();
						break;
					case -24:
						Toast.makeText(getActivity(), "已经是最后一首！",
								Toast.LENGTH_SHORT).show();
						setClickableAgein();
						break;
					case 0:
						Toast.makeText(getActivity(), "下一首不存在！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}

			} catch (RemoteException e) {
				e.printStackTrace();
				// Resetting the flag keeps a failed switch from blocking play, next and pre.
				playStatus = false;
			}
		}
	}

	/**
	 * 
	 * 列表
	 */
	public void showList() {
		// 根据电台加载节目列表
		openFmListDialog(PlayList.getInstance().getStationBean(), PlayList.getInstance().getProgramBeanList(), true);
	}

	public void pre() {
		if (playStatus) {
			Toast.makeText(getActivity(), "音频加载中，请稍后！",
					Toast.LENGTH_SHORT).show();
		} else {

			try {
				if (mService != null) {
					// Mirrors next, with -23 meaning there is no earlier item.
					int play_flag_ = PlayList.getInstance().pre();
					switch (play_flag_) {
					case 1:
						playStatus = true;
						mService.stop();
						mService.openFile(PlayList.getInstance().getAudio().playUrl);
						playUrl();
						break;

					case -16:
						Toast.makeText(getActivity(), "节目清单为空",
								Toast.LENGTH_SHORT).show();
						break;
					case -23:
						Toast.makeText(getActivity(), "已经是第一首！",
								Toast.LENGTH_SHORT).show();
						setClickableAgein();
						break;
					case 0:
						Toast.makeText(getActivity(), "上一首不存在！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}

			} catch (RemoteException e) {
				e.printStackTrace();
				playStatus = false;
			}
		}
	}

	private void creatTask() {
		// Cancelling first ensures that only one polling task runs at a time.
		cancelTimeTask();
		mTimer = new Timer();
		if (mHandler == null) {
			// Handler() attaches to the looper of the calling thread, so the first creatTask call
			// must come from the UI thread for handleMessage to touch views.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Message 0 refreshes the elapsed-time text. Message 1 means the track reached
					// 100%: it shows the play icon and re-enables the buttons.
					if (msg.what == 0) {
						if (mService != null) {
							try {
								views.time_begin
								.setText(DateUtils.getMinSecFromLong(mService
										.position()));
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					} else if (msg.what == 1) {
						setPlayOrPause(true);
						setClickableAgein();

					}
				}
			};
		}
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's thread and does nothing while the service is missing or not
				// playing.
				if (mService != null) {
					try {
						if (mService.isPlaying()) {
							long pos = mService.position();
							long dur = mService.duration();
							if (dur > 0) {
								// Integer percent: position 45000 with duration 180000 gives 25.
								// It reaches 100 only once the position is at least the duration.
								int progress = (int) (100 * pos / dur);
								views.seekBar.setProgress(progress);
								views.seekBar.setSecondaryProgress(progress);
								if (progress == 100) {
									mHandler.sendEmptyMessage(1);
								}
							}
							mHandler.sendEmptyMessage(0);

						}

					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

			}
		};
		// The first run is immediate, then it repeats every 500 ms.
		mTimer.schedule(mTimerTask, 0, 500);
	}

	/** 取消任务 **/
	private void cancelTimeTask() {
		if (null != mTimer) {
			// A cancelled Timer cannot be reused, which is why creatTask always builds a new one.
			mTimer.cancel();
		}
		if (null != mTimerTask) {
			mTimerTask.cancel();
		}
	}

	private void resetViewBtn() {
		palytypeChange(true);
		setPlayOrPause(true);
	}

	private void resetViewText() {
		// setPlay calls this to zero both times and both seek bar progresses before switching
		// programs.
		views.time_begin.setText("00:00");
		views.time_end.setText("00:00");
		views.seekBar.setProgress(0);
		views.seekBar.setSecondaryProgress(0);
	}

	@Override
	public void onDestroyView() {
		// After teardown, mService is null, so later broadcasts, timer ticks and clicks skip their
		// service calls.
		getActivity().unregisterReceiver(mStatusListener);
		MusicUtils.unbindFromService(mToken);
		mService = null;
		super.onDestroyView();
	}

	private void releaceMedia() {
	}

	@Override
	public void onDialogDissmiss() {
	
		
	}

	/**
	 * 当前播放音频变更
	 */
	@Override
	public void onProgramChange() {
		// Reopens the new current URL on the service. playUrl runs even when unbound, so the title
		// and cover still update.
		if (mService != null && PlayList.getInstance().getAudio() != null) {
			try {
				mService.stop();
				mService.openFile(PlayList.getInstance().getAudio().playUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		playUrl();
	}

	private void setClickableAgein() {
		// Restores the three buttons that startAnim may disable. playtype_btn and list_btn are
		// never left disabled.
		views.next_btn.setClickable(true);
		views.play_btn.setClickable(true);
		views.pre_btn.setClickable(true);
	}
}
