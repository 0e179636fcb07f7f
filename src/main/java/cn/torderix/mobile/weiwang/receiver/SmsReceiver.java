package cn.torderix.mobile.weiwang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码接收: takes the verification code (the first run of 4 to 6 digits) out of an incoming
 * SMS and broadcasts it inside the app, as action and extra MESS_CODE.
 */
public class SmsReceiver extends BroadcastReceiver {

	public static final String MESS_CODE = "cn.torderix.mobile.weiwang.MESS_CODE";

	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	@Override
	public void onReceive(Context context, Intent intent) {
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			body.append(message.getMessageBody());
		}
		Matcher matcher = CODE.matcher(body);
		if (matcher.find()) {
			Intent codeIntent = new Intent(MESS_CODE);
			codeIntent.setPackage(context.getPackageName());
			codeIntent.putExtra(MESS_CODE, matcher.group());
			context.sendBroadcast(codeIntent);
		}
	}
}
