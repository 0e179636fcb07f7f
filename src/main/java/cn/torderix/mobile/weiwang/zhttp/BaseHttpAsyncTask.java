/*
 * Base AsyncTask for HTTP work that keeps an optional context or activity and two flags. isRunning
 * starts true and is cleared by stopRunning, which also calls cancel(true) so a running task may
 * be interrupted. isPostExecute turns true once onPostExecute has run.
 */
package cn.torderix.mobile.weiwang.zhttp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseHttpAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
	private Context mContext;
	protected boolean isRunning;
	
	private boolean isPostExecute;
	private Activity activity;
	public BaseHttpAsyncTask(Activity activity){
	    this.activity = activity;
		this.mContext = activity;
		init();
	}
	public BaseHttpAsyncTask(Context context) {
		this.mContext = context;
		init();
	}
	
	public BaseHttpAsyncTask() {
		init();
	}
	
	private void init(){
		isPostExecute = false;
		isRunning = true;
	}
	
	public void stopRunning(){
		isRunning = false;
        cancel(true);
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		isPostExecute = true;
	}
	
}
