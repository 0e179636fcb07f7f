/*
 * Hosts the FM feature: a fragment container switched by a bottom radio group, plus a title bar
 * with back and weather views. On creation it asks the server for an FM openid only when the
 * session has none, and it always asks for the user's stations. Both replies reach resultOk, which
 * tells them apart by the key set on each request config. The station list is kept in memory
 * behind public methods, and setFilterBean uses it to mark stations in server lists. The activity
 * also shows and hides a full-screen loading popup.
 */
package cn.torderix.mobile.weiwang.ui.klfm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionFragmentActivity;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadDatabase;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.response.InitResponseModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.response.StationListResponseModel;
import cn.torderix.mobile.weiwang.ui.klfm.task.DownloadAsyncTask;
import cn.torderix.mobile.weiwang.ui.weather.HWeatherActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.view.TitleWeather;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Fragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvolio.util.DeviceIdUtil;
import com.pelvolio.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FmMainActivity extends BaseFunctionFragmentActivity
{
    private RadioGroup bottomRg;
    /**
     * It is reused only while it is showing; once dismissed, the next openPopupwin builds a new
     * window.
     */
    private PopupWindow popupWindow;
    private LinearLayout fmView;
    private TextView textView;
    private String openid;
    public DownloadDatabase mDatabase;
    private final int HTTP_MYSTATION_LIST = 1;
    private final int HTTP_FM_INIT = 2;
    public ArrayList<DownloadAsyncTask> mTasks = new ArrayList<DownloadAsyncTask>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_main_activity);
        myApp.IS_FM = true;
        // This is done before initView, which shows the first fragment through Handler_Fragment.
        Handler_Fragment.insetFragment(this, R.id.fragment_container);
        // The singleton is set up here and destroyed in onDestroy, so it lives as long as this
        // activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        
        openid = (String) session.getData("session_openid");
        // The FM session id is the server's answer to the FM init; it is asked for once per session.
        if (openid == null)
        {
            // It uses the same charset, content type and encryption as the station request, but is
            // keyed HTTP_FM_INIT so resultOk can tell the reply apart.
            InternetConfig initConfig = new InternetConfig();
            initConfig.setCharset("utf-8");
            initConfig.setKey(HTTP_FM_INIT);
            initConfig.setEncrypt(true);
            initConfig.setContent_type_web("application/json");
            // Sends the user name, device id, platform name, Android release and network type
            // code; the reply is delivered to this activity.
            ServiceFactory.getRequestEntry().getFmInit(dp.getUserName(), DeviceIdUtil.getDeviceId(this), "android",
                    Build.VERSION.RELEASE, NetworkUtils.getNetworkTypeCode(this), "", "", initConfig, this);
        }
        
        initTitle();
        
        initView();
        
        // This request goes out on every creation, whether or not the init request was sent.
        InternetConfig config = new InternetConfig();
        config.setCharset("utf-8");
        config.setKey(HTTP_MYSTATION_LIST);
        config.setEncrypt(true);
        config.setContent_type_web("application/json");
        ServiceFactory.getRequestEntry().getFmMyStations(dp.getUserName(), config, FmMainActivity.this);
    }
    
    /**
     * Returns null until the session holds an openid or the init reply has set one.
     */
    public String getOpenId()
    {
        return openid;
    }
    
    private ImageButton base_title_back;
    private TextView title_name;
    
    private void initTitle()
    {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setVisibility(View.GONE);
        base_title_back = (ImageButton) findViewById(R.id.base_title_back);
        base_title_back.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        // Uses whatever weather model the session already holds; no weather request is made here.
        MainWeatherResponseModel bean = (MainWeatherResponseModel) session.getData("session_weather");
        TitleWeather ll_weather = new TitleWeather(findViewById(R.id.base_title), bean);
        ll_weather.getView().setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(FmMainActivity.this, HWeatherActivity.class);
                startActivity(intent);
            }
        });
    }
    
    private void initView()
    {
        // The playing fragment is shown and the play tab is checked before the listener is
        // attached, so this first check does not trigger a second switch.
        Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
        bottomRg = (RadioGroup) findViewById(R.id.rg_grade);
        bottomRg.check(R.id.rb_play);
        bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Each tab shows one fragment by class name; any other id does nothing.
                switch (checkedId)
                {
                    case R.id.rb_play:// 正在播放
                        
                        Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
                        break;
                
                    case R.id.rb_my_station:// 我的电台
                        
                        Handler_Fragment.showFragmentNoReview(FmMyStationFragment.class.getName());
                        break;
                    
                    case R.id.rb_recommend:// 本城推荐
                        
                        Handler_Fragment.showFragmentNoReview(FmRecommendFragment.class.getName());
                        break;
                    
                    case R.id.rb_all_station:// 全国电台
                        
                        Handler_Fragment.showFragmentNoReview(FmAllStationFragment.class.getName());
                        break;
                        
                    case R.id.rb_off_line:// 下载
                        
                        Handler_Fragment.showFragmentNoReview(FmDownloadFragment.class.getName());
                        break;
                
                    default:
                        
                        break;
                }
            }
        });
    }
    
    /**
     * Once initView has run, a changed selection also makes the listener show that tab's fragment;
     * FmDownloadFragment relies on this.
     */
    protected void setRadioGroupCheck(int position)
    {
        bottomRg.check(position);
    }
    
    @Override
    protected void onDestroy()
    {
        ImageLoader.getInstance().destroy();
        super.onDestroy();
    }
    
    @InjectHttpOk
    private void resultOk(ResponseEntity re)
    {
        // The init reply is handled first and returns; only a reply with content that is keyed
        // HTTP_MYSTATION_LIST goes on to the station parse.
        if (re != null && re.getContentAsString() != null && re.getKey() == HTTP_FM_INIT)
        {
            InitResponseModel init = (InitResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
                                                                                        re.getConfig(),
                                                                                        InitResponseModel.class.getName());
            // The openid is kept only when the reply carries one; it goes both to the field read
            // by getOpenId and to the session.
            if (init != null && init.getOpenid() != null)
            {
                openid = init.getOpenid();
                session.setData(Constants.SESSION_OPENID, openid);
            }
            return;
        }
        if (re == null || re.getContentAsString() == null || re.getKey() != HTTP_MYSTATION_LIST)
        {
            return;
        }
        StationListResponseModel bean = (StationListResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
                                                                                                   re.getConfig(),
                                                                                                   StationListResponseModel.class.getName());
        // A parsed reply replaces the in-memory list with its rows.
        if (bean != null)
        {
            setMyStations(bean.getRows());
        }
    }
    
    @InjectHttpErr
    private void resultErr(ResponseEntity r)
    {
        // A failure from either request only prints a divider, so openid and myStations keep their
        // previous values.
        System.out.println("-------------------------------");
    }
    
    /**
     * This stays null until it is set or first needed; getMyStations and addMyStations create an
     * empty list on demand, while setMyStations stores whatever it is given.
     */
    private List<FmStationBean> myStations;
    
    public List<FmStationBean> getMyStations()
    {
        if (myStations == null)
        {
            myStations = new ArrayList<FmStationBean>();
        }
        return myStations;
    }
    
    public void setMyStations(List<FmStationBean> myStations)
    {
        this.myStations = myStations;
    }
    
    public void addMyStations(FmStationBean bean)
    {
        if (myStations == null)
        {
            myStations = new ArrayList<FmStationBean>();
        }
        // A station whose cid is already present is skipped; cids are compared trimmed and
        // ignoring case, so " 12 " matches "12".
        if (!isContains(myStations, bean))
        {
            myStations.add(bean);
        }
    }
    
    public void removeStations(FmStationBean bean)
    {
        if (myStations != null)
        {
            for (int i = 0; i < myStations.size(); i++)
            {
                FmStationBean fb = myStations.get(i);
                // Uses the same trimmed, case-insensitive cid match as isContains.
                if (fb.getCid().trim().equalsIgnoreCase(bean.getCid().trim()))
                {
                    myStations.remove(i);
                }
            }
        }
    }
    
    /**
     * 在网络中获取的电台数据经此处理后正确显示“我的电台”信息
     * @param stationsList 网络上获取到的电台数据
     * @return
     */
    public List<FmStationBean> setFilterBean(List<FmStationBean> stationsList)
    {
        // Changes and returns the same list: each followUp is reset to 0, then set to 1 when its
        // cid is in myStations. For example, with myStations holding "A", input A(1) and B(1)
        // become A(1) and B(0). Null or empty input comes back as it was.
        if (stationsList != null && stationsList.size() > 0)
        {
            for (FmStationBean fb : stationsList)
            {
                if (fb.getFollowUp() != 0)
                {
                    fb.setFollowUp(0);
                }
                if (myStations != null && myStations.size() > 0)
                {
                    if (isContains(myStations, fb))
                    {
                        fb.setFollowUp(1);
                    }
                }
            }
            return stationsList;
        }
        else
        {
            return stationsList;
        }
    }
    
    private boolean isContains(List<FmStationBean> beanList, FmStationBean bean)
    {
        // This is a linear scan that stops at the first cid match; a null or empty list gives
        // false.
        if (beanList != null && beanList.size() > 0)
        {
            Iterator<FmStationBean> iterator = beanList.iterator();
            FmStationBean fb;
            while (iterator.hasNext())
            {
                fb = iterator.next();
                if (fb.getCid().trim().equalsIgnoreCase(bean.getCid().trim()))
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 打开加载也popupwindow
     */
    public void openPopupwin()
    {
        // A window is created and shown whenever none is showing. It is a focusable full-screen
        // window centred on fmView.
        if (popupWindow == null || !popupWindow.isShowing())
        {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the window's size comes from the PopupWindow arguments.
            ViewGroup menuView = (ViewGroup) layoutInflater.inflate(R.layout.gridview_pop, null, true);
            TextView textView = (TextView) menuView.findViewById(R.id.textview);
            textView.setText("音频数据加载中...");
            popupWindow = new PopupWindow(menuView,
                                          ViewGroup.LayoutParams.FILL_PARENT,
                                          ViewGroup.LayoutParams.FILL_PARENT,
                                          true);
            // The empty BitmapDrawable gives the window a background, which older PopupWindow
            // versions need before touches outside or the back key can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation((View) findViewById(R.id.fmView), Gravity.CENTER, 0, 0);
            popupWindow.update();
        }
    }
    
    /**
     * 关闭加载也popupwindow
     */
    public void closePopupwin()
    {
        // The reference is kept after dismissing, so the next openPopupwin sees a window that is
        // not showing and builds a new one.
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }
    
    @Override
    @InjectBefore
    protected void initUpdateLog()
    {
        // Sets the title to the FM function name; the annotation comes from the same injection
        // library as the HTTP callbacks.
        setTitleName(getString(R.string.function_FM));
    }
}
