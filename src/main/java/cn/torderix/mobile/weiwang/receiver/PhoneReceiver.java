/*
 * Tracks phone call state while a USB session is active, and switches the screen to portrait
 * during a call and back to landscape when the line goes idle. Outgoing-call broadcasts only clear
 * the incoming flag and log the number. Any other broadcast is handled by reading the current call
 * state from TelephonyManager. The static incomingFlag and the application's IS_PHONE flag carry
 * state from one broadcast to the next. Ringing, off-hook and idle must arrive in that order for
 * an incoming call to be told apart from an outgoing one.
 */
package cn.torderix.mobile.weiwang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.utils.ChangeOrientationHelper;

public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Static so the number and flag persist across broadcasts rather than living on one receiver
     * instance.
     */
    private static String incoming_number = null;
    private static final String TAG = "PhoneStatReceiver";
    private static boolean incomingFlag = false;

    private MyApplication myApp = MyApplication.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Nothing is tracked or rotated unless a USB session is marked active.
        if (!MyApplication.IS_USB) return;

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            incomingFlag = false;
            String phoneNumber = intent
                    .getStringExtra("android.intent.extra.PHONE_NUMBER");
            Log.i(TAG, "call OUT:" + phoneNumber);
        } else {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    incomingFlag = true;
                    incoming_number = intent.getStringExtra("incoming_number");
                    Log.i(TAG, "RINGING :" + incoming_number);
                    // The portrait switch runs on its own thread one second after ringing starts.
                    // It is skipped if the call has already ended within that second.
                    Thread thread = new Thread() {
                        public void run() {
                            SystemClock.sleep(1 * 1000);
                            if (myApp.IS_PHONE) {
                                ChangeOrientationHelper.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, context);
                            }
                        }
                    };
                    thread.start();

                    // Set right after the thread starts; the thread reads it one second later, so
                    // it is normally true by then unless idle has cleared it.
                    myApp.IS_PHONE = true;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // An incoming call was already turned to portrait by the ringing thread. Only
                    // an off-hook with no ringing before it, meaning an outgoing call, switches
                    // orientation here.
                    if (incomingFlag) {
                        Log.i(TAG, "incoming ACCEPT :" + incoming_number);
                    } else {
                        myApp.IS_PHONE = true;
                        ChangeOrientationHelper.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, context);
                    }
                    break;

                // Idle always restores landscape and clears IS_PHONE, whether or not a call
                // preceded it.
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i(TAG, "incoming IDLE");
                    ChangeOrientationHelper.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, context);
                    myApp.IS_PHONE = false;
                    break;
            }
        }
    }
}
