/*
 * Shows a full-screen exit prompt overlay. Unless the user acts, after five seconds it reopens the
 * main menu activity (only if a USB session is active) and stops the service. Each start command
 * makes the overlay visible and restarts the five-second countdown, and the back button also
 * restarts it. The exit button stops the service, clears the USB flag and pops all activities. The
 * Timer thread hands the timeout to a Handler as message 1, so the activity launch and view
 * changes run in the Handler. onDestroy cancels the timer and removes the overlay window.
 */
package cn.torderix.mobile.weiwang.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.ActivityManager;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;

import java.util.Timer;
import java.util.TimerTask;

public class HOMEService extends Service {

    RelativeLayout mFloatLayout;
    WindowManager.LayoutParams wmParams;
    WindowManager mWindowManager;
    private Button iv_exit, iv_back;

    //退出时间
    private TimerTask task;

    @Override
    public void onCreate() {

        super.onCreate();
        createFloatView();
    }

    /**
     * A pending countdown is cancelled before a new one is scheduled, so repeated starts within
     * five seconds push the timeout back instead of stacking.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (task != null) {
            task.cancel();
            task = null;
        }
        mFloatLayout.setVisibility(View.VISIBLE);

        SendKeyTimer();

        return super.onStartCommand(intent, flags, startId);

    }

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // An opaque pixel format with no alpha channel.
        wmParams.format = PixelFormat.RGB_565;

        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        float scale = dm.density;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        wmParams.x = 0;
        wmParams.y = screenHeight / 2;

        // Fills the screen so the prompt covers whatever is underneath.
        wmParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        wmParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        mFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.exit_xuanfuchuang, null);

        mWindowManager.addView(mFloatLayout, wmParams);

        iv_exit = (Button) mFloatLayout.findViewById(R.id.iv_exit);
        iv_back = (Button) mFloatLayout.findViewById(R.id.iv_back);

        iv_exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // stopSelf leads to onDestroy, which cancels a pending countdown and removes the
                // overlay.
                stopSelf();
                MyApplication.IS_USB = false;
                ActivityManager.getInstance().popAllActivity();
            }
        });

        iv_back.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // Back does not hide the prompt; it only restarts the five-second countdown.
                if (task != null) task.cancel();
                SendKeyTimer();
            }
        });
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    }

    /**
     * 延迟5秒后返回主界面并关闭服务
     */
    private void SendKeyTimer() {
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // Runs once after 5000 ms. The timer field is set at construction, before onCreate, so it
        // exists by the time onStartCommand calls this.
        timer.schedule(task, 5000);
    }

    private Handler timeHandler = new Handler() {

        public void handleMessage(Message msg) {
            // The main menu reopens only while a USB session is active; the service is stopped
            // either way.
            if (MyApplication.IS_USB) {
                Intent dialogIntent = new Intent(getBaseContext(), HMainMenuActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(dialogIntent);
            }
            Intent intent = new Intent(getBaseContext(), HOMEService.class);
            stopService(intent);
            mFloatLayout.setVisibility(View.GONE);
        }
    };
    private Timer timer = new Timer();

    @Override
    public void onDestroy() {
        // Cancelling the Timer discards any pending countdown and ends its background thread.
        timer.cancel();
        mWindowManager.removeView(mFloatLayout);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
