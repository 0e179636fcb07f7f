/*
 * On any broadcast, sends the user to the launcher home screen, clears the shared USB flag and
 * asks the main menu activity to finish. Any exception along the way is caught and ignored.
 */
package cn.torderix.mobile.weiwang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;

public class CloseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent intentMenu = new Intent(Intent.ACTION_MAIN);
            intentMenu.addCategory(Intent.CATEGORY_HOME);
            intentMenu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentMenu);

            // The cast expects the application object to be MyApplication; a ClassCastException
            // here is swallowed by the catch.
            MyApplication myApp = (MyApplication) context.getApplicationContext();

            myApp.IS_USB = false;

            HMainMenuActivity.finishSelf();
        } catch (Exception ex) {
        }
    }

}
