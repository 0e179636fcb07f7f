/*
 * Shows one modification shop passed in the intent: its name, its address and a part image chosen
 * by the part number, with buttons to call the shop, show it on a map and open the part details.
 * onCreate reads the bean and part before initView and initTitle, which both depend on them, and
 * then requests the shop's privilege detail. A successful response with result "1" loads the top
 * picture and stores lat and lon, while the map button uses the bean's own coordinates.
 */
package cn.torderix.mobile.weiwang.ui.maintain.modify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.ModificationBean;
import cn.torderix.mobile.weiwang.model.request.PrivilegeDetailRequestModel;
import cn.torderix.mobile.weiwang.model.response.PrivilegeDetialResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.view.MapDialog;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;

public class ModificationCarShopActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_shop_name, tv_shop_address;
	private ImageView iv_shop_phone, iv_shop_location, iv_modification_detail;
	private AsyncImageView iv_modification_shop;
	private ModificationBean modificationBean;
	private String lat, lon;
	private int part;
	/**
	 * Indexed by part - 1, so part must be 1 to 4; for example, part 2 shows the second drawable.
	 */
	private int[] pictures = new int[]{
			R.drawable.ico_big_weather1,R.drawable.ico_big_weather2,R.drawable.ico_big_weather3,R.drawable.ico_big_weather4
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modification_car_shop);
		// The bean and part must be read before initView and initTitle, which use both; part
		// defaults to 1 if the extra is absent.
		modificationBean = (ModificationBean) getIntent().getExtras().getSerializable("modification");
		part = getIntent().getIntExtra("part", 1);
		initView();
		initTitle();
		
	  
	 //调用服务端接口
	   requestEntryIF.getPrivilegeDetail(dp.getUserName(),
	   modificationBean.getId(), PrivilegeDetailRequestModel.TPPE_MODIFIED,
	   null, this);
	}

	private void initView() {
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		iv_shop_phone = (ImageView) findViewById(R.id.iv_shop_phone);
		iv_shop_location = (ImageView) findViewById(R.id.iv_shop_location);
		iv_modification_detail = (ImageView) findViewById(R.id.iv_modification_detail);
		iv_modification_shop = (AsyncImageView) findViewById(R.id.iv_modification_shop);
		//初始化界面
		tv_shop_name.setText(modificationBean.getName());
		tv_shop_address.setText(modificationBean.getAddress());
		iv_modification_detail.setImageResource(pictures[part-1]);

		iv_shop_phone.setOnClickListener(this);
		iv_shop_location.setOnClickListener(this);
		iv_modification_detail.setOnClickListener(this);
	}

	private void initTitle() {
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(modificationBean.getName());
		ImageButton base_title_back = (ImageButton) findViewById(R.id.base_title_back);
		base_title_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shop_phone:
			// The CALL action dials at once instead of opening the dialer, so the app needs the
			// phone-call permission.
			Intent intent1 = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + modificationBean.getPhone()));
			startActivity(intent1);
			break;
		case R.id.iv_shop_location:
			// The map uses the coordinates from the passed bean, not the lat and lon from the
			// detail response.
			MapDialog dialog = new MapDialog(this,modificationBean.getLat(),modificationBean.getLon());
			dialog.show();
			break; 
		case R.id.iv_modification_detail:
			Intent intent3 = new Intent(this, ModificationDetailActivity.class);
			// Passes on the same 1-based part number.
			intent3.putExtra("part",part);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	private class ViewHolder{
		AsyncImageView iv_photo; 
	}
	/**
	 * 当连接服务器成功时调用的方法
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// The picture is shown only when status and key are 0 and the result field is "1";
		// otherwise the screen keeps what was built from the intent.
		if (re != null && re.getStatus() == 0) {
			if (re.getKey() == 0) {
				PrivilegeDetialResponseModel model = (PrivilegeDetialResponseModel) JsonUtils
						.parseResponseDataJson(re.getContentAsString(),
								PrivilegeDetialResponseModel.class.getName());
				PrivilegeDetialResponseModel result = model;
				if (result != null && result.getResult().equals("1")) {
					iv_modification_shop.setImageUrl(result.getPicUrlTop());
					lat = result.getLat();
					lon = result.getLon();
				}
			}
		}
	}

	/**
	 * 当连接服务器出错时候调用的方法
	 * 
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Only a toast is shown; the name and address stay visible because they came from the
		// intent.
		Toast.makeText(ModificationCarShopActivity.this,
				"网络不稳定，请检查网络连接", Toast.LENGTH_LONG).show();
	}
}
