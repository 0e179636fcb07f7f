/*
 * Reports the user's current longitude and latitude to the server, then dials a phone number. The
 * object borrows the application, preferences and loading dialog of the activity that creates it,
 * so exectue must be called after construction. The HTTP layer then calls back into resultOk or
 * resultErr, and each of them closes the dialog.
 */
package cn.torderix.mobile.weiwang.ui.task;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.Gpshelper;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;

/**
 * 呼叫服务中心：先提交当前位置信息，再拨打电话
 */
public class CallCenterAsyncTask extends BaseActivity {
	
	private MyApplication myApp;
	/**
	 * 发起请求的活动对象
	 */
	private BaseActivity activity;
	private String type;
	private String phone;

	public CallCenterAsyncTask(BaseActivity activity, String type,String phone) {
		this.activity = activity;
		this.type = type;
		this.phone = phone;
		// Copying these from the caller makes the inherited dp and loadingDialog used by exectue
		// and the callbacks point at the caller's instances.
		myApp =activity.myApp;
		dp = activity.dp;
		loadingDialog = activity.loadingDialog;
	}

	public void exectue() {
		Gpshelper gps = new Gpshelper();
		// Passing this object as the callback target routes the response to the annotated methods
		// below.
		requestEntryIF.getUpLonandLatRequest(dp.getUserName(), type,gps.getLongitude(myApp) , gps.getLatitude(myApp), "",phone, null, this);
		loadingDialog.show();
	}
	
	/***********************网络请求*******************************************/
	
	@InjectHttpOk
	private void resultOk(ResponseEntity re){
			loadingDialog.dismiss();
			ResultResponseModel result = null;
			if(re != null && re.getStatus() == 0 && re.getKey() == 0){
				result = (ResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), ResultResponseModel.class.getName());
				Log.i("TAG", "result:"+result);
			}
			// Only a result of "1" counts as success. A null or failed response just shows a
			// toast, and the call below is still placed.
			if(result == null || !"1".equals(result.getResult()))
				Toast.makeText(myApp, "提交失败", Toast.LENGTH_SHORT).show();
	    	//拨打电话
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+phone));
			activity.startActivity(intent);
	}
	
	@InjectHttpErr
	private void resultErr(ResponseEntity r){
			// On a network error no call is made.
			loadingDialog.dismiss();
			Toast.makeText(myApp, "网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
		
	}
	
}
