/*
 * Checks for a newer app version when the screen opens. It reads the installed version name, sends
 * it with the user name in the version request, and compares it with the version the server
 * returns. A non-empty, different version opens an update dialog showing the server's description
 * and a download button. Otherwise the screen reports that the current version is the latest. The
 * server's update constraint decides whether that dialog can be dismissed.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.VersionBean;
import cn.torderix.mobile.weiwang.model.response.VersionResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.ui.mycustom.DownloadApk;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;

@InjectLayer(R.layout.version_detection)
public class VersionDetectionActivity extends BaseActivity {
	
	@InjectAll
	Views v;
	
	VersionBean versionBean;
	String currentVersionCode;
	ProgressBar progressBar;
	boolean isInterceptDownload = false;
	int progress=0;
	
	class Views {
		ImageView account_information_header;
		TextView checking;
		TextView checked;
		TextView check_new;
		TextView title_name;
		ImageButton base_title_back;
	}
	
	@InjectInit
	private void init()
	{
		this.v.title_name.setText("新版本检测");
		this.v.base_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The comparison uses the version name, not the numeric version code.
		currentVersionCode=getAppVersion();
		// Sent with a null config; resultOk only handles a response whose key is 0.
		requestEntryIF.getVersionRequest(dp.getUserName(), currentVersionCode, null, this);
	} 
	
	@InjectHttpOk
	private void resultOk(ResponseEntity re)
	{
		if(re == null)
			return;
		if(re.getStatus() == 0)
		{
			if(re.getKey() == 0)
			{
				VersionResponseModel result = (VersionResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(), VersionResponseModel.class.getName());
				if(result!=null)
				{
					// Any difference counts as an update, not only a higher version: a server
					// "1.0" against an installed "1.2" still opens the dialog.
					if(result.getVersion()!=null&&!result.getVersion().equals("")&&!currentVersionCode.equals(result.getVersion()))
					{
						v.checked.setText("当前版本为"+currentVersionCode);
						initVersionDialog(result);
					}
					else
					{
						v.checked.setText("当前版本为" + currentVersionCode);
						v.check_new.setText("当前版本"+currentVersionCode+"已是最新版本");
					}
				}
			}
		}
	}
	@InjectHttpErr
	private void resultErr(ResponseEntity r)
	{
		ToastUtil.showToast(this , "网络不稳定，请检查网络连接");
	}
	public String getAppVersion() 
	{    
	    // Stays empty if the package lookup fails, and an empty name differs from any non-empty
	    // server version.
	    String versionName = "";
	     
	    PackageManager pm = this.getPackageManager();
	      //PackageManager可以查找及查询相应的package.  
	    try 
	    	{      
	    		PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0); 
	    		// 获取应用程序的版本名称
	    		versionName = info.versionName;	    		
	    	} 
	    catch (PackageManager.NameNotFoundException e) 
	    	{
	    		e.printStackTrace();   
	    	}     
	    return versionName;  
	 } 
	
	private void showDownloadDialog()
	{		 
		DownloadApk download = new DownloadApk(versionBean.getVersionUrl(), versionBean.getVersion(), this);
		download.showDownloadDialog();
	}

	private void initVersionDialog(final VersionResponseModel versionBean)
	{
		final Dialog updatedialog = new Dialog(this,R.style.version_dialog);
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.version_land, null);
        TextView describe=(TextView)contentView.findViewById(R.id.tv_version_describe);
        describe.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Each "____" separator in the server description becomes a line break.
        String newDes=versionBean.getDescribe().replace("____", "\n");
        describe.setText(newDes);
        
        Button yes = (Button)contentView.findViewById(R.id.yes);
        updatedialog.setContentView(contentView);
        yes.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				// Each press creates a new DownloadApk and shows its download dialog.
				DownloadApk download = new DownloadApk(versionBean.getVersionUrl(), versionBean.getVersion(), VersionDetectionActivity.this);
				download.showDownloadDialog();
			}
        });
        // A forced update makes the dialog non-cancelable, and its "no" button both dismisses the
        // dialog and finishes the activity. Otherwise "no" only dismisses it.
        if(VersionResponseModel.FORCE.equals(versionBean.getConstraintUpdate()))
        {
        	updatedialog.setCancelable(false);
	        Button no = (Button)contentView.findViewById(R.id.no);
	        no.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v) {
					updatedialog.dismiss();
					finish();
				}
	        });
        }
        else
        {
        	updatedialog.setCancelable(true);
	        Button no = (Button)contentView.findViewById(R.id.no);
	        no.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v) {
					updatedialog.dismiss();
				}
	        });
        }
        
        updatedialog.show();
	}
}
