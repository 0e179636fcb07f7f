/*
 * Once an intent is handled, checks every two seconds whether the launcher home screen is showing.
 * If it is and a USB session is active, the main menu activity is brought back. The Timer thread
 * only posts message code 2; the check and the activity launch run in the Handler. The first time
 * home is seen, the timer is cancelled and nulled, which ends the polling.
 */
package cn.torderix.mobile.weiwang.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;

import com.android.pc.ioc.util.ContextUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BackGroundService extends IntentService {
    private Timer timer = new Timer();
    private TimerTask task;

    public BackGroundService() {
        super("BackGroundService");
    }

    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Repeats with no initial delay and a 2000 ms period. It requires a live timer, so it must not
     * run after the handler has cancelled and nulled it.
     */
    private void SendKeyTimer() {
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 2;
                timeHandler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 2000);
    }

    /**
     * Created when the service is constructed, so handleMessage runs on that thread's looper and
     * not on the Timer thread.
     */
    private Handler timeHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (ContextUtils.isHome(BackGroundService.this.getBaseContext())) {
                        if (MyApplication.IS_USB) {
                            Intent dialogIntent = new Intent(getBaseContext(), HMainMenuActivity.class);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplication().startActivity(dialogIntent);

                            stopSelf();
                        }

                        // Cancelling happens whenever home is seen, even without USB, so polling
                        // stops after the first home sighting either way.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        SendKeyTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
