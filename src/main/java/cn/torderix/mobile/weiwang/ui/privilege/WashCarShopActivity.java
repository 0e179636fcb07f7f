/*
 * Shows one car-wash merchant handed over in the intent extra "washcar". Its name and address
 * appear at once from that object, and a privilege-detail request by the merchant's id fills in
 * the header image later. The injection framework builds the layout, binds the views, routes
 * clicks to click and routes HTTP results to resultOk or resultErr. init runs before any click,
 * and click reads washCarBean for the phone number and the map coordinates.
 */
package cn.torderix.mobile.weiwang.ui.privilege;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.request.PrivilegeDetailRequestModel;
import cn.torderix.mobile.weiwang.model.response.PrivilegeDetialResponseModel;
import cn.torderix.mobile.weiwang.model.response.WashCarResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.view.MapDialog;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 洗车服务商户
 *
 */
@InjectLayer(R.layout.wash_car_shop)
public class WashCarShopActivity extends BaseActivity {
	@InjectView(binders = { @InjectBinder( listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;

	@InjectView
	TextView tv_shop_address;

	@InjectView
	TextView tv_shop_name;
	
	@InjectView
	TextView title_name;

	@InjectView
	AsyncImageView iv_washcar_shop;

	@InjectView(binders = { @InjectBinder( listeners = OnClick.class, method = "click") })
	ImageView iv_shop_phone;

	@InjectView(binders = { @InjectBinder( listeners = OnClick.class, method = "click") })
	ImageView iv_shop_location;

	/**
	 * Merchant passed in by the caller; set in init and read by initView and click.
	 */
	private WashCarResponseModel washCarBean;
	
	/**
	 * Coordinates from the detail response, written only by resultOk.
	 */
	private String lat;
	private String lon;

	@InjectInit
	protected void init() {
		// The intent must carry extras holding a WashCarResponseModel under "washcar"; init
		// dereferences both without a check.
		Bundle bundle = getIntent().getExtras();
		washCarBean = (WashCarResponseModel) bundle.getSerializable("washcar");
		title_name.setText(washCarBean.getName());
		initView();
		// Passes null as the request config; resultOk acts only on responses whose key is 0.
		requestEntryIF.getPrivilegeDetail(dp.getUserName(),washCarBean.getId(), PrivilegeDetailRequestModel.TYPE_WASHCAR, null, this);
		// The dialog is hidden again by resultOk or resultErr, whichever the request ends in.
		loadingDialog.show();
	}

	private void initView() {
		Log.i("TAG", "washCarBean.getName():" + washCarBean.getName());
		tv_shop_name.setText(washCarBean.getName());
		tv_shop_address.setText(washCarBean.getAddress());
	}
	
	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		// ACTION_CALL dials at once rather than opening the dialer, so the app needs the
		// call-phone permission.
		case R.id.iv_shop_phone://打电话
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + washCarBean.getPhone()));
			startActivity(intent);
			break;
		case R.id.iv_shop_location://定位
			// The map gets the coordinates of the passed-in merchant, not the lat and lon stored
			// by resultOk.
			MapDialog mapDialog = new MapDialog(this, washCarBean.getLat(), washCarBean.getLon());
			mapDialog.show();
			break;
			
		default:
			break;
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		loadingDialog.dismiss();
		// Only status 0 with key 0 is handled as the detail reply; any other response just hides
		// the dialog.
		if (re != null && re.getStatus() == 0) {
			if (re.getKey() == 0) {
				PrivilegeDetialResponseModel privilegeDetialResponseModel = (PrivilegeDetialResponseModel) JsonUtils
						.parseResponseDataJson(re.getContentAsString(),
								PrivilegeDetialResponseModel.class.getName());
				// Only a result string of "1" updates the header image and the stored coordinates.
				if (privilegeDetialResponseModel != null && privilegeDetialResponseModel.getResult().equals("1")) {
					iv_washcar_shop.setImageUrl(privilegeDetialResponseModel.getPicUrlTop());
					lat = privilegeDetialResponseModel.getLat();
					lon = privilegeDetialResponseModel.getLon();
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		loadingDialog.dismiss();
		// A network failure shows a long toast after the loading dialog is hidden.
		Toast.makeText(this, "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_LONG).show();
	}

}
