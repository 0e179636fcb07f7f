/*
 * Plays local audio files through a bound music service and shows them as a flat song list and as
 * artist and album groups. onCreate queries the media store into musicList, builds the three tabs
 * from that list, and binds the service with the first song's path; the binder arrives later
 * through conn. Every track change goes through changeMusic, which resets, unbinds and stops the
 * old service and binds again with the new path, while runThread waits for the new binder and
 * hands it the seek bar and end-of-song callback. musicid, isPlaying, loop_flag and the clickAble
 * latch are shared by the buttons, list clicks, call-state listener and audio-focus listener.
 */
package cn.torderix.mobile.weiwang.ui.music;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：音乐播放器
 */
public class MusicActivity extends Activity
{
	/**
	 * Rows from loadSongs, each a map of string fields; a row's index equals its "id" value, which
	 * up, next and the list clicks rely on.
	 */
	private List<Map<String, String>> musicList = new ArrayList<Map<String, String>>();// 音乐集合
	private String musicAlbum;// 音乐专辑
	private String musicArtist;// 音乐艺术家
	/**
	 * Scratch fields overwritten for every cursor row in loadSongs; only the values put into each
	 * row map are kept per song.
	 */
	private String musicPath;
	private String musicAlbumKey;
	private String musicAlbumArtPath;
	private int musicTime;
	private String musicName;
	private ListView lv_sing;// 歌曲列表
	private TextView tv_musicname;// 音乐名称，如：bad boy 
	private TextView tv_displayername;// 歌手，如周杰伦
	private SeekBar seekBar;

	private ImageView img_up;
	private ImageView img_pause;
	private ImageView img_next;
	private ImageView img_menu;
	private ImageView img_loop;
	private ImageView img_abcd;

	/**
	 * Set by conn once the service connects, and cleared in changeMusic and on disconnect; callers
	 * check it for null, except start, whose catch absorbs the failure.
	 */
	private IMusic binder;// 服务接口
	private SimpleAdapter adapter;// 列表适配器
	private long mExitTime = 0;// 退出
	private ExpandableListView pand_artist;
	private ExpandableListView pand_zhuanji;
	private TextView text_musicplayer;
	private TextView text_musicname;
	private ImageView img_zj;
	private ImageButton img_toHmainactivity;//返回主页的图标按钮
	private ImageView iv_suoyougequ;
	private ImageView iv_yishujia;
	private ImageView iv_zhuanji;

	private static final int DEFAULT_MUSIC_ID = -1;
	/**
	 * Index into musicList of the selected song; at -1 the pause button starts the first song and
	 * up wraps to the last.
	 */
	private int musicid = DEFAULT_MUSIC_ID; //当前播放的musicId，默认为-1
	private Intent serviceIntent;
	/**
	 * Mirrors the play state for the UI: the pause drawable is shown while false and the start
	 * drawable while true.
	 */
	private boolean isPlaying = false;//音乐播放状态，默认false,表示暂停
	/**
	 * Loop mode chosen by the user; runThread sends it again after each rebind, and next keeps the
	 * loop icon unhighlighted while it is false.
	 */
	private boolean loop_flag = false;
	/**
	 * Counter that hands out sequential ids in loadSongs, so ids run 0, 1, 2 in cursor order.
	 */
	private int size = 0;
	public static MusicActivity instance = null;
	/**
	 * Latch against overlapping track changes: up, next and list clicks clear it and ignore clicks
	 * while it is false; it is set again once runThread has the new binder, or at once when there
	 * is no binder to switch.
	 */
	private boolean clickAble = true;
	/**
	 * Per-artist child lists, parallel to the group list built in initView; chile_zhuanji does the
	 * same per album.
	 */
	private List<List<Map<String,String>>> chile_artist;
	private List<List<Map<String,String>>> chile_zhuanji;
	private SimpleExpandableListAdapter artistAdapter;
	private String action ;
	private SimpleExpandableListAdapter albumAdapter;
	private AudioManager mAudioMgr;
	/**
	 * Stays null at API level 7 and below, where requestAudioFocus does nothing.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
	/**
	 * Created with the activity so onDestroy can unregister the same instance onCreate registered.
	 */
	private PhoneStateListener phoneStateListener = new MyPhoneStateListener();
	/**
	 * Songs are loaded and the UI built before binding, because the bind intent needs the first
	 * song's path; with no songs, no button events are attached and no service is bound.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_main);
		action = getString(R.string.music_service) ;
		MusicActivity.instance = this;

		//监听电话，当有电话时，暂停歌曲的播放
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        try
        {
            
	

		musicList = loadSongs();// 加载歌曲列表
		this.initView();// 初始化界面	
		if(musicList.size()>0){
				initEvent();// 初始化事件
	
			// serviceIntent also tells onDestroy whether to unbind, so it is assigned only when
			// bindService is actually called.
			serviceIntent = new Intent();
			serviceIntent.setAction(action);
			serviceIntent.setPackage(getPackageName());
			serviceIntent.putExtra("path", musicList.get(0).get("musicPath"));//播放列表中的第0首歌曲
			// Binding is asynchronous: binder stays null until conn.onServiceConnected runs.
			this.bindService(serviceIntent, conn, Activity.BIND_AUTO_CREATE);
			
		}
        }catch(Exception e)
        {
        	e.printStackTrace();
        }


		// The focus listener is built here, before onResume passes it to requestAudioFocus.
		if (Build.VERSION.SDK_INT > 7) {
			mAudioFocusChangeListener = new OnAudioFocusChangeListener() {
				
				@Override
				public void onAudioFocusChange(int focusChange) {
					// On loss the service is paused and isPlaying cleared; on gain playback
					// restarts only if isPlaying is still true.
					if (focusChange == AudioManager.AUDIOFOCUS_LOSS){ // 失去焦点
						if(binder!=null){
							binder.dopause();
							img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
							isPlaying = false;
						}
					}
					else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {  // 获得焦点 
						if(binder!=null&&isPlaying){
							binder.dostart();
							img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.start));
							isPlaying = true;
						}
					} 
				}
			};
		}
	}
	@Override
	protected void onResume() {
		// Focus is requested on every resume; later changes reach the listener built in onCreate.
		requestAudioFocus(); 
		super.onResume();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent()
	{	
		// up and next take the clickAble latch; the play button does not, since it only toggles or
		// starts the first song.
		img_up.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
					if(clickAble){
						clickAble = false;
					up(v);
					}
			}
		});
		img_pause.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
					// With musicid at -1, next(null) moves it to 0 and plays the first row;
					// musicList is non-empty whenever these listeners exist.
					if(musicid==DEFAULT_MUSIC_ID){
					next(null);
					}else{
						start(v);
					}
			}
		});
		img_next.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
					if(clickAble){
						clickAble = false;
					next(v);
					}
			}
		});
		img_loop.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				if(binder!=null){

					// Loop and ordered modes exclude each other: each button sets loop_flag, tells
					// the service and swaps both icons so only the active mode is highlighted.
					loop_flag = true;
					binder.doloop();
					
					img_abcd.setImageResource(R.drawable.music_abcd);
					img_loop.setImageResource(R.drawable.music_xunhuan_lanse);
				
				}
			}
		});
		img_abcd.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				if(binder!=null){

					loop_flag = false;
					binder.doabcd();


					
					img_abcd.setImageResource(R.drawable.music_lanseabcd);
					img_loop.setImageResource(R.drawable.music_xunhuan);
				}

			}
		});


	}

	/**
	 * 初始化界面
	 */
	public void initView()
	{
		// Must run after loadSongs, because the song adapter and the artist and album groups are
		// built from musicList as it stands now.
		seekBar = (SeekBar) this.findViewById(R.id.seekBar1);
		pand_artist = (ExpandableListView) findViewById(R.id.expand);
		pand_zhuanji = (ExpandableListView) findViewById(R.id.expand_zhuanji);
		img_zj = (ImageView) this.findViewById(R.id.img_zj);
		text_musicplayer = (TextView) this.findViewById(R.id.text_musicplayer);
		text_musicname = (TextView) this.findViewById(R.id.text_musicname);
		img_up = (ImageView) this.findViewById(R.id.img_up);
		img_pause = (ImageView) this.findViewById(R.id.img_pause);
		img_next = (ImageView) this.findViewById(R.id.img_next);
		img_menu = (ImageView) this.findViewById(R.id.img_menu);
		img_loop = (ImageView) this.findViewById(R.id.img_loop);
		img_abcd = (ImageView) this.findViewById(R.id.img_abcd);
		
		lv_sing = (ListView) this.findViewById(R.id.lv_sing);
		//图片下面的字
		iv_suoyougequ = (ImageView)this.findViewById(R.id.music_iv_suoyougequ);
		iv_yishujia = (ImageView)this.findViewById(R.id.music_iv_yishujia);
		iv_zhuanji = (ImageView)this.findViewById(R.id.music_iv_zhuanji);
		
		//返回主页的图标按钮
		img_toHmainactivity = (ImageButton)this.findViewById(R.id.music_tohmainactivity);
		
		
		//===================所有歌曲tabHost============================
		TabHost button2=(TabHost) this.findViewById(R.id.table);
		// setup() is required for a TabHost found in a layout; the tags spec1 to spec3 are matched
		// in the change listener below.
		button2.setup();
		TabHost.TabSpec localTabSpec=button2.newTabSpec("spec1");
		View vew3=View.inflate(this, R.layout.tab_item3, null);
		localTabSpec.setIndicator(vew3);
		localTabSpec.setContent(R.id.linear3);
		button2.addTab(localTabSpec);
		
		//===================艺术家tabHost============================
		TabHost.TabSpec localTabSpec2=button2.newTabSpec("spec2");

		// Only the indicator under the selected tab is visible, and the first tab starts selected.
		iv_suoyougequ.setVisibility(View.VISIBLE);//显示第一个标签下的字
		iv_yishujia.setVisibility(View.INVISIBLE);
		iv_zhuanji.setVisibility(View.INVISIBLE);
		View  vew=View.inflate(this, R.layout.tab_item, null);
		localTabSpec2.setIndicator(vew);
		localTabSpec2.setContent(R.id.linear1);
		button2.addTab(localTabSpec2);
		

		//===================专辑tabHost============================
		TabHost.TabSpec localTabSpec3=button2.newTabSpec("spec3");

		View  vew2=View.inflate(this, R.layout.tab_item2, null);
		localTabSpec3.setIndicator(vew2);
		localTabSpec3.setContent(R.id.linear2);
		button2.addTab(localTabSpec3);
		
		
		button2.setOnTabChangedListener(new OnTabChangeListener(){

			@Override
			public void onTabChanged(String arg0) {
				// Any tag other than spec1 and spec2 is treated as the album tab.
				if(arg0.equals("spec1")){
					iv_suoyougequ.setVisibility(View.VISIBLE);//只显示当前标签下的字
					iv_yishujia.setVisibility(View.INVISIBLE);
					iv_zhuanji.setVisibility(View.INVISIBLE);
				}
				else if(arg0.equals("spec2")){
					iv_suoyougequ.setVisibility(View.INVISIBLE);
					iv_yishujia.setVisibility(View.VISIBLE);
					iv_zhuanji.setVisibility(View.INVISIBLE);
				}
				else{
					iv_suoyougequ.setVisibility(View.INVISIBLE);
					iv_yishujia.setVisibility(View.INVISIBLE);
					iv_zhuanji.setVisibility(View.VISIBLE);
				}
				
			}		
		});
		
		//返回主页
		img_toHmainactivity.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				Intent intenttohome = new Intent();
				intenttohome.setClass(MusicActivity.this, HMainMenuActivity.class);
				startActivity(intenttohome);
				
			}
			
		});
		

		// The keys map musicList fields onto song_item views; musicRating carries the media store
		// _ID.
		adapter = new SimpleAdapter(getApplicationContext(), musicList,
				R.layout.song_item, new String[]
				{ "musicName", "musicArtist", "musicTime",
			"musicPath" ,"musicRating"}, new int[]
			{ R.id.tv_name, R.id.tv_songer,
			R.id.tv_time, R.id.tv_musicPath ,R.id.tv_musicRating});
		lv_sing.setAdapter(adapter);
		
		lv_sing.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{	
				if(clickAble){
					clickAble = false;
				
					Map<String, String> m = new HashMap<String, String>();
					m = (Map<String, String>) adapter.getItem(arg2);			
					// Clicking the current song toggles play and pause; another song sets musicid
					// and switches only if a binder exists, otherwise only musicid changes.
					if(musicid==Integer.parseInt(m.get("id"))){
						start(null);
						clickAble = true;
					}else{
						musicid = Integer.parseInt(m.get("id"));
						if (binder!=null)
						{
							changeMusic(m);
						}
						// The latch is released right away here rather than waiting for runThread.
						clickAble = true;
					}
				}
			}
		});

		// In onCreate this runs before bindService, so binder is null and the paused icon is
		// shown.
		if(binder!=null){
			img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.start));
		}else{
			img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
		}
		List<Map<String, String>> lis = new ArrayList<Map<String, String>>();
		chile_artist = new ArrayList<List<Map<String,String>>>();
		List<Map<String, String>> l ;
		Map<String, String> mc= new HashMap<String, String>();
		Map<String, String> m=new HashMap<String, String>();
		// First pass: collects each distinct artist name once, in first-seen order, using m as a
		// seen-set.
		for (int i = 0; i < musicList.size(); i++) {
			Map<String, String> pmap=new HashMap<String, String>();
			String displayName = musicList.get(i).get("displayName");
			if(m.get(displayName)==null){
			m.put(displayName, displayName);
			pmap.put("name", displayName);
			lis.add(pmap);
			}
		}
		m=new HashMap<String, String>();
		// Second pass: for each artist, scans every song and copies the fields the child rows and
		// changeMusic need. Example: songs by X, Y, X give groups [X, Y] with children [[song 0,
		// song 2], [song 1]].
		for (int j = 0; j < lis.size(); j++) {
			String entry = lis.get(j).get("name");
			l = new ArrayList<Map<String,String>>();
			for (int i = 0; i < musicList.size(); i++) {
				String displayName = musicList.get(i).get("displayName");
				if(entry.equals(displayName)){
					
					mc = new HashMap<String, String>();
					mc.put("musicName", musicList.get(i).get("musicName"));
					mc.put("musicTime", musicList.get(i).get("musicTime"));
					mc.put("path", musicList.get(i).get("path"));
					mc.put("id", musicList.get(i).get("id"));
					mc.put("musicAlbumImage", musicList.get(i).get("musicAlbumImage"));
					mc.put("musicArtist", musicList.get(i).get("musicArtist"));
					l.add(mc);
				}
			}
			chile_artist.add(l);
		}
		
		// Group rows show name; child rows show musicName and musicTime.
		artistAdapter = new SimpleExpandableListAdapter(this, lis, R.layout.expandlist,
				new String[]{"name"}, new int[]{R.id.tv_music_item1},chile_artist, R.layout.expandlist2, new String[]{"musicName","musicTime"}, new int[]{R.id.tv_music_item1,R.id.tv_music_item2});
		pand_artist.setAdapter(artistAdapter);
		pand_artist.setOnChildClickListener(new OnChildClickListener()
		{
			
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
				// arg2 is the group position and arg3 the child position, so the clicked row is
				// chile_artist[arg2][arg3], whose id is its index in musicList.
				if (clickAble) {
					clickAble = false;
					if(musicid==Integer.parseInt(chile_artist.get(arg2).get(arg3).get("id"))){
						start(null);
						clickAble = true;
					}else{
					Map<String, String> m = new HashMap<String, String>();
					m = (Map<String, String>) adapter.getItem(arg3);
						musicid = Integer.parseInt(chile_artist.get(arg2).get(arg3).get("id"));
						if(binder!=null){
							changeMusic(chile_artist.get(arg2).get(arg3));
						}
						clickAble = true;
					}
				}
				// Returning false leaves the click unconsumed by this listener.
				return false;
			}
		});
		// Album grouping repeats the artist scheme with musicAlbum as the key and also copies
		// musicAlbum into each child row.
		List<Map<String, String>> lis_zhuanji = new ArrayList<Map<String, String>>();
		chile_zhuanji = new ArrayList<List<Map<String,String>>>();
		Map<String, String> mc_zhuangji= new HashMap<String, String>();
		Map<String, String> m_zhuanji=new HashMap<String, String>();
		for (int i = 0; i < musicList.size(); i++) {
			Map<String, String> pmap_zhuanji=new HashMap<String, String>();
			String musicAlbum = musicList.get(i).get("musicAlbum");
			if(m_zhuanji.get(musicAlbum)==null){
			m_zhuanji.put(musicAlbum, musicAlbum);
			pmap_zhuanji.put("name", musicAlbum);
			lis_zhuanji.add(pmap_zhuanji);
			}
		}
		m_zhuanji=new HashMap<String, String>();
		for (int j = 0; j < lis_zhuanji.size(); j++) {
			String entry = lis_zhuanji.get(j).get("name");
			l = new ArrayList<Map<String,String>>();
			for (int i = 0; i < musicList.size(); i++) {
				String musicAlbum = musicList.get(i).get("musicAlbum");
				if(entry.equals(musicAlbum)){				
					mc_zhuangji = new HashMap<String, String>();
					mc_zhuangji.put("musicName", musicList.get(i).get("musicName"));
					mc_zhuangji.put("musicTime", musicList.get(i).get("musicTime"));
					mc_zhuangji.put("path", musicList.get(i).get("path"));
					mc_zhuangji.put("id", musicList.get(i).get("id"));
					mc_zhuangji.put("musicAlbum", musicList.get(i).get("musicAlbum"));
					mc_zhuangji.put("musicAlbumImage", musicList.get(i).get("musicAlbumImage"));
					mc_zhuangji.put("musicArtist", musicList.get(i).get("musicArtist"));
					l.add(mc_zhuangji);
				}
			}
			chile_zhuanji.add(l);
		}
		albumAdapter = new SimpleExpandableListAdapter(this, lis_zhuanji, R.layout.expandlist,
				new String[]{"name"}, new int[]{R.id.tv_music_item1},chile_zhuanji, R.layout.expandlist2, new String[]{"musicName","musicTime"}, new int[]{R.id.tv_music_item1,R.id.tv_music_item2});
		pand_zhuanji.setAdapter(albumAdapter);
		pand_zhuanji.setOnChildClickListener(new OnChildClickListener()
		{
			
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
				if (clickAble) {
					clickAble = false;
					if(musicid==Integer.parseInt(chile_zhuanji.get(arg2).get(arg3).get("id"))){
						start(null);
						clickAble = true;
					}else{
					Map<String, String> m = new HashMap<String, String>();
					m = (Map<String, String>) adapter.getItem(arg3);
						musicid = Integer.parseInt(chile_zhuanji.get(arg2).get(arg3).get("id"));
						if(binder!=null){
							changeMusic(chile_zhuanji.get(arg2).get(arg3));
						}
						clickAble = true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * 上一首
	 * 
	 * @param v
	 */
	public void up(View v)
	{
		// Steps back one row; 0, the default -1 or any out-of-range value wraps to the last row.
		// Example: with 5 songs, 3 gives 2 and 0 gives 4.
		int size = musicList.size();
		if(musicid>0&&musicid<size){
			musicid--;
		}else{
			musicid = size -1;
		}
		// With no binder nothing switches, so the latch is released here.
		if(binder!=null){
			changeMusic(musicList.get(musicid));
		}else{
			clickAble = true;
		}
		
	}

	/**
	 * 播放或暂停
	 * 
	 * @param v
	 */
	public void start(View v)
	{
		
		try
		{
			// Toggles on isPlaying; any exception, including one from a null binder before the
			// service connects, is printed and leaves the state and icon unchanged.
			if(isPlaying){
				binder.dopause();
				img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
				isPlaying = false;
			}else{
				binder.dostart();
				img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.start));
				isPlaying = true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 下一首
	 * 
	 * @param v
	 */
	public void next(View v)
	{
		// Advances one row, wrapping to 0 from the last row. Example: with 5 songs, 4 gives 0 and
		// -1 gives 0. The end-of-song callback also calls this.
		int size = musicList.size();
		if(size-1<=musicid){
			musicid = 0;
		}else{
			musicid++;
		}
		if(!loop_flag){
			img_loop.setImageResource(R.drawable.music_xunhuan);
		}
		// Both are needed because changeMusic stops the service by serviceIntent and calls the
		// binder.
		if(serviceIntent!=null&&binder!=null){
			changeMusic(musicList.get(musicid));
		}else{
			clickAble = true;
		}
		
	}

	// 启动一个线程，在服务bind成功后调用服务的方法
	private void runThread()
	{
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{	
				try
				{
					// This waits in 200 ms steps for onServiceConnected to set binder. If the
					// activity is destroyed first, init and loop are skipped, but clickAble is
					// still reset below.
					do {
						Thread.sleep(200);
					} while (binder == null && !isDestroyed());
					if (binder!=null)
					{
						// init gives the service the seek bar and a callback that moves to the
						// next song when one ends.
						binder.init(seekBar, 
								new OnMusicOver()       //歌曲播放结束回调函数
								{
									//音乐播放结束
									@Override
									public void onMusicOver()
									{	
										next(null);
									}
								}	
						);
						// The loop mode is sent again after every rebind.
						if(loop_flag){
							binder.doloop();
						}
					}
					// Releases the latch taken by up or next, whether or not a binder arrived.
					clickAble = true;
				}catch(InterruptedException e){
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();

	}

	// 加载本地歌曲列表
	public List<Map<String, String>> loadSongs()
	{
		ContentResolver musicResolver = getContentResolver();//得到内容解析器
		Uri musicUri = Media.EXTERNAL_CONTENT_URI;//从SD卡中查询音乐

		//ContentResolver直接解析器提供query()方法查询数据
		//query(Uri url, String[] projection, String selection, String[] 
		//			selectionArgs, String sortOrder)
		//url表示URI,projection表示列的集合，selection表示位置集合
		//selectionArgs表示where子名中的占位符,sortOrder表示按某一栏排序(升序或降序)
		//反回值的为Cursor游标
		//加条件，音乐的大小超过80000字节的
		Cursor musicCursor = musicResolver.query(musicUri, null, MediaStore.Audio.Media.SIZE+">"+"80000", null, null);

		// A null or empty cursor leaves musicList unchanged, and onCreate then binds no service.
		if (musicCursor != null && musicCursor.getCount() > 0)
		{	
			//移动到首行
			musicCursor.moveToFirst();
			do	
			{
				Map<String, String> musicDataMap = new HashMap<String, String>();
				int musicColumnIndex = musicCursor.getColumnIndex(Media._ID);
				int musicRating = musicCursor.getInt(musicColumnIndex);
				musicDataMap.put("musicRating", musicRating+"");
				// id is the row's position in musicList, distinct from the media store _ID kept as
				// musicRating.
				musicDataMap.put("id", size+"");
				size++;
				musicColumnIndex = musicCursor.getColumnIndex(Media.DATA);
				musicPath = musicCursor.getString(musicColumnIndex);
				musicDataMap.put("musicPath", musicPath);
				musicColumnIndex = musicCursor.getColumnIndex(Media.TITLE);
				musicName = musicCursor.getString(musicColumnIndex);
				musicDataMap.put("musicName", musicName);
				musicColumnIndex = musicCursor.getColumnIndex(Media.ALBUM);
				musicAlbum = musicCursor.getString(musicColumnIndex);
				musicDataMap.put("musicAlbum", musicAlbum);
				musicColumnIndex = musicCursor.getColumnIndex(Media.ARTIST);
				musicArtist = musicCursor.getString(musicColumnIndex);
				musicDataMap.put("musicArtist", musicArtist);
				musicColumnIndex = musicCursor.getColumnIndex(Media.ALBUM_KEY);
				musicAlbumKey = musicCursor.getString(musicColumnIndex);
				musicColumnIndex = musicCursor.getColumnIndex(Media.DURATION);
				musicTime = musicCursor.getInt(musicColumnIndex);
				// 时长格式化为 mm:ss
				String s = ":";
				// Duration is in milliseconds. Example: 245000 gives minute 4 and seconds 5, so
				// "04:05"; minutes of 10 or more are not padded, 600000 giving "10:00".
				int seconds = musicTime%60000/1000;
				int minute = musicTime/60000;
				if(minute ==0){
					s = "00"+s;
				}else if(minute > 0&&minute <10){
					s = "0"+minute+s;
				}else{
					s = minute+s;
				}
				if(seconds<10){
					s = s+"0"+seconds;
				}else{
					s = s+seconds;
				}
				musicDataMap.put("musicTime", s);
				// path repeats the DATA value already stored as musicPath; the grouped rows and
				// changeMusic read this key.
				musicColumnIndex = musicCursor.getColumnIndex(Media.DATA);
				String path = musicCursor.getString(musicColumnIndex);
				musicDataMap.put("path", path);
				musicColumnIndex = musicCursor.getColumnIndex(Media.ARTIST);
				String display = musicCursor.getString(musicColumnIndex);
				// displayName is the ARTIST column again and is the grouping key for the artist
				// tab.
				musicDataMap.put("displayName", display);
				// An empty album image makes changeUi show the default drawable.
				musicDataMap.put("musicAlbumImage", "");
				//把音乐的信息装人Map集合  再把Map集合装人List集合
				musicList.add(musicDataMap);
			} while (musicCursor.moveToNext());

		}

		//用完音频资源后，一定要close掉！
		if (musicCursor != null) musicCursor.close();

		// Returns the same list object the field already holds, with the new rows appended.
		return musicList;
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and closes it; null input gives null, and an
	 * IOException mid-read returns the bytes read so far.
	 */
	public byte[] read(InputStream inStream)
	{
		if (inStream == null)
		{
			return null;
		}
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try
		{
			while ((len = inStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, len);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				inStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		byte[] data = outStream.toByteArray();
		return data;
	}



	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (binder!=null)
		{
			binder.dostop();
		}
		// 只有绑定过服务时才解绑
		if (serviceIntent!=null)
		{
			unbindService(conn);
		}
		super.onDestroy();
	}
	// 服务连接成功后得到服务的 onBinder方法返回的对象
	ServiceConnection conn = new ServiceConnection()
	{

		// The platform calls this only when the service connection is lost, not on unbindService,
		// which is why changeMusic clears binder itself.
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			binder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// The cast expects the service's onBind to return an IMusic implementation.
			binder = (IMusic) service;
			

		}
	};

	/**
	 * 实现返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Back opens the main menu instead of finishing this activity and consumes the event;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intentthhone = new Intent(MusicActivity.this,HMainMenuActivity.class);
			MusicActivity.this.startActivity(intentthhone);
				return true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * The AudioManager is fetched once and kept; abandonAudioFocus clears it so the next request
	 * fetches it again.
	 */
	private void requestAudioFocus() {
		if (Build.VERSION.SDK_INT > 7) {
			if(mAudioMgr == null){
			      mAudioMgr = (AudioManager)this.getSystemService(Service.AUDIO_SERVICE);
			} 
			if(mAudioMgr!=null) 
				mAudioMgr.requestAudioFocus(mAudioFocusChangeListener,AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
			 
		}
	}
	/**
	 * Gives up focus for the same listener and drops the cached manager.
	 */
	private void abandonAudioFocus(){
		if (Build.VERSION.SDK_INT > 7) {
			if(mAudioMgr!=null) {
				mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener); 
				mAudioMgr = null;
			}
		}
	}
	/**
	 * 切换歌曲
	 * @param map
	 */
	private void changeMusic(Map<String, String> map) {

		// Callers ensure binder is non-null. The UI updates first, then the old service is reset,
		// unbound and stopped; binder is nulled by hand so runThread's poll waits for the new
		// connection instead of seeing the old binder.
		changeUi(map);
		binder.doremove();
		binder.doRset();
		unbindService(conn); 
		stopService(serviceIntent);
		binder = null;
		serviceIntent = null;
		serviceIntent = new Intent();
		serviceIntent.setAction(action);
		serviceIntent.setPackage(getPackageName());
		serviceIntent.putExtra("path", map.get("path"));
		MusicActivity.this.bindService(serviceIntent, conn,
				Activity.BIND_AUTO_CREATE);
		runThread();
		// Playing state and icon are set at once, before the new binder has connected.
		isPlaying = true;
		img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.start));
	}

	/**
	 * 改变歌曲时改变UI界面
	 * @param map
	 */
	private void changeUi(Map<String, String> map){

		// An empty artist or name keeps the previous text.
		if(!"".equals(map.get("musicArtist"))){
			text_musicplayer.setText(map.get("musicArtist"));
		}
		if(!"".equals(map.get("musicName"))){
			text_musicname.setText(map.get("musicName"));
		}
		if("".equals(map.get("musicAlbumImage"))){
			img_zj.setImageResource(R.drawable.music_bofang);
		}else{
			// The image key is looked up as a class-loader resource; if it is not found the stream
			// is null, read returns null, and the default drawable is used.
			InputStream image_st = ClassLoader.getSystemClassLoader().getResourceAsStream(map.get("musicAlbumImage"));
			byte[] data = read(image_st);
			if(data != null){
				Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
				img_zj.setImageBitmap(bit);
			}else{
				img_zj.setImageResource(R.drawable.music_bofang);
			}
			
		}

	}
	/**
	 * Each call state, idle included, pauses playback when a binder exists and isPlaying is true;
	 * nothing here resumes it.
	 */
	private class MyPhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) 
		{
			switch (state)
			{
			//CALL_STATE_IDLE 无任何状态时
			case TelephonyManager.CALL_STATE_IDLE:
				if(binder!=null&&isPlaying){
					binder.dopause();
					isPlaying = false;
					img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
				}
				break;
				//CALL_STATE_OFFHOOK 接起电话时
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if(binder!=null&&isPlaying){
					binder.dopause();
					isPlaying = false;
					img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
				}
				break;
				//CALL_STATE_RINGING 电话响铃时
			case TelephonyManager.CALL_STATE_RINGING:
				if(binder!=null&&isPlaying){
					binder.dopause();
					isPlaying = false;
					img_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
				}
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
}
