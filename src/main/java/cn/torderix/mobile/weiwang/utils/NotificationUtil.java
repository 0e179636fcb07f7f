/*
 * Posts a single vibrating notification whose tap opens PushMessageActivity; the one static method
 * keeps no state and can be called with any Context.
 */
package cn.torderix.mobile.weiwang.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.account.message.PushMessageActivity;

public class NotificationUtil {

	/**
	 * 显示新消息通知，点击后打开推送消息页面
	 * 
	 * @param context
	 */
	public static void setNotiType(Context context) {
		NotificationManager myNotiManage = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notifyIntent = new Intent(context, PushMessageActivity.class);
		// NEW_TASK lets the activity start even when the context is not an Activity, which Android
		// requires for launches from outside an activity.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent appIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_IMMUTABLE);
		@SuppressWarnings("deprecation")
		Notification myNoti = new Notification.Builder(context)
				.setContentTitle(context.getString(R.string.push_notice_title))
				.setContentText("您有一条新的消息").setDefaults(Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true).setSmallIcon(R.drawable.ico_logo)
				.setContentIntent(appIntent).build();

		// The fixed id 0 makes each call replace the earlier notification instead of adding
		// another one.
		myNotiManage.notify(0, myNoti);
	}

}
