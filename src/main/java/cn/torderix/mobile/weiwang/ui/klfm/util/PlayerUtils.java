/*
 * Gives the app one access point to the bound PlayerService. init stores the context and binds the
 * service. When the connection arrives, the binder is kept and handed the PlayList singleton, and
 * each playback method forwards to it. Until that callback runs, or after release, the binder is
 * null and calls do nothing or log, returning 0 or false.
 */
package cn.torderix.mobile.weiwang.ui.klfm.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.torderix.mobile.weiwang.ui.klfm.services.PlayerService;

import com.pelvolio.sdk.player.BasePlayerListener;
import com.pelvolio.sdk.player.core.MyPlayerListener;

public class PlayerUtils {

    /**
     * 声明单例对象
     */
    public static PlayerUtils mInstance = new PlayerUtils();

    /**播放服务代理*/
    private PlayerService.PlayerBinder mPlayerBinder;
    /**服务连接*/
    private ServiceConnection mServiceConn;
    /**上下文环境*/
    private Context mContext;

    /**
     * The connection is created up front; release nulls it and bindService makes a new one, so
     * init can be called again after release.
     */
    private PlayerUtils() {
        mServiceConn = createServiceConnection();
    }

    /**
     * 创建播放器服务的连接
     */
    private ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
              
                mPlayerBinder = (PlayerService.PlayerBinder) service;                
                mPlayerBinder.setPlayList(PlayList.getInstance());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The service has lost its binder, so the player is released and forwarding stops
                // until a new connection arrives.
                mPlayerBinder.release();
                mPlayerBinder = null;
            }
        };
    }

    /**
     * 获取PlayUtils单例对象
     */
    public static PlayerUtils getInstance() {
        return mInstance;
    }

    /**
     * 初始化PlayUtils
     */
    public void init(Context context) {
        mContext = context;
        // Binding is asynchronous: the binder is set only later in onServiceConnected, so calls
        // made right after init may still be ignored.
        bindService();
    }

    /**
     * 绑定播放服务
     */
    private void bindService() {
        if(mServiceConn == null) {
            mServiceConn = createServiceConnection();
        }
        mContext.bindService(new Intent(mContext, PlayerService.class), mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑播放服务
     */
    private void unBindService () {
        if(mServiceConn != null) {
            // Unbinding uses the context saved by init, so init must have run before release.
            mContext.unbindService(mServiceConn);
            mPlayerBinder = null;
            mServiceConn = null;
        }
    }

    /**
     * 开始播放
     */
    public void play () {
        if(mPlayerBinder != null) {
            mPlayerBinder.play();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if(mPlayerBinder != null) {
            mPlayerBinder.pause();
        }
    }

    /**
     * 移动到文件的指定播放位置播放
     */
    public void seekTo(int progress) {
        if(mPlayerBinder != null) {
            mPlayerBinder.seekTo(progress);
        }
    }

    /**
     * 获取文件时长
     */
    public long getDuration () {
		// Returns 0 while the service is not bound.
		return mPlayerBinder != null ? mPlayerBinder.getDuration() : 0;
    }

    /**
     * 设置播放器监听器
     */
    public void setListener(BasePlayerListener basePlayerListener) {
        if(mPlayerBinder != null) {
            mPlayerBinder.setListener(basePlayerListener);
        } else {
            // A listener passed before the connection completes is only logged and not kept, so it
            // must be set again once the service is bound.
            Log.d("kaola", "PlayerService not bind");
        }
    }

    /**
     * 播放上一个文件
     */
    public int playPre () {
        return mPlayerBinder != null ? mPlayerBinder.playPre() : 0;
    }

    /**
     * 播放下一个文件
     */
    public int playNext () {
        return mPlayerBinder != null ? mPlayerBinder.playNext() : 0;
    }

    /**
     * 停止播放
     */
    public void stop () {
        if(mPlayerBinder != null) {
            mPlayerBinder.stop();
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying () {
        return mPlayerBinder != null ? mPlayerBinder.isPlaying() : false;
    }

    /**
     * 播放前一个电台
     */
    public int playPreRadio () {
        // Always returns 0; unlike playNextRadio, the binder's own result is not passed on.
        if(mPlayerBinder != null) {
            mPlayerBinder.playPreRadio();
        }
        return 0;
    }

    /**
     * 播放下一个电台
     */
    public int playNextRadio () {
        return mPlayerBinder != null ? mPlayerBinder.playNextRadio() : 0;
    }

    /**
     * 设置播放器音量
     */
    public void setVolume (float lefeVolume, float rightVolume) {
        if(mPlayerBinder != null) {
            mPlayerBinder.setVolume(lefeVolume, rightVolume);
        }
    }

    /**
     * 获取当前文件的播放进度
     */
    public long getCurrentPosition () {
        return mPlayerBinder != null ? mPlayerBinder.getCurrentPosition() : 0;
    }

    /**
     * 释放播放器资源
     */
    public void release () {
        // After this the binder is null until init binds again.
        unBindService();
    }

    /**
     * 设置自定义的播放器监听器
     */
    public void setMyListener(MyPlayerListener l) {
        if(mPlayerBinder != null) {
            mPlayerBinder.setMyListener(l);
        }
    }

}
