/*
 * Shows one car-inspection shop. The name and address come from the model passed in the launching
 * intent under "checkcar", and a detail request sent from init fills in the top image and a photo
 * list. init must run first, because every later handler reads checkCarBean. resultOk parses the
 * reply and, only when its result is "1", stores the photo URLs and then attaches a new
 * PhotoAdapter over them. Taps on the back, phone and location icons all go to click, which
 * finishes the screen, dials the shop, or opens a map dialog.
 */
package cn.torderix.mobile.weiwang.ui.privilege;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.Constants;
import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.CheckCarResponseModel;
import cn.torderix.mobile.weiwang.model.response.PrivilegeDetialResponseModel;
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
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 检车点详情
 * 
 */
@InjectLayer(R.layout.check_car_shop)
public class CheckCarShopActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	@InjectView
	TextView title_name;

	@InjectView
	AsyncImageView iv_checkcar_shop;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageView iv_shop_phone;
	@InjectView
	TextView tv_shop_name;
	@InjectView
	TextView tv_shop_address;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageView iv_shop_location;
	@InjectView
	ListView lv_shop_photo;

	/**
	 * Photo URLs from the detail reply. This stays null until a successful reply arrives, and
	 * PhotoAdapter reads it directly, so the adapter is attached only after this is assigned.
	 */
	private String[] photos;
	private PhotoAdapter adapter;
	private CheckCarResponseModel checkCarBean;
	/**
	 * Coordinates copied from the detail reply; the location tap reads checkCarBean's coordinates,
	 * not these.
	 */
	private String lat;
	private String lon;

	@InjectInit
	protected void init() {

		// The launching intent must carry a CheckCarResponseModel under "checkcar"; the title, the
		// fields, the request and all three taps depend on it.
		checkCarBean = (CheckCarResponseModel) getIntent().getExtras().getSerializable("checkcar");
		title_name.setText(checkCarBean.getName());
		initView();
		getShopDetail();
	}

	private void getShopDetail() {
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		// Key 1 tags this request; resultOk does not check the key, since this screen sends only
		// this one request.
		config.setKey(1);
		// Sends the user name, the shop id and Constants.TYPE_CHECK; the reply is delivered to the
		// annotated resultOk or resultErr.
		this.requestEntryIF.getPrivilegeDetail(dp.getUserName(), checkCarBean.getId(), Constants.TYPE_CHECK, config, this);
	}

	private void initView() {
		tv_shop_name.setText(checkCarBean.getName());
		tv_shop_address.setText(checkCarBean.getAddress());
	}

	public void click(View view) {

		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.iv_shop_phone:
			// ACTION_CALL places the call directly with the phone number from the intent model,
			// rather than opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + checkCarBean.getPhone()));
			startActivity(intent);
			break;
		case R.id.iv_shop_location:
			MapDialog dialog = new MapDialog(this, checkCarBean.getLat(), checkCarBean.getLon());
			dialog.show();
			break;
		default:
			break;
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// A null body is ignored silently, leaving the top image and the photo list empty.
		if (re.getContentAsString() != null) {
			PrivilegeDetialResponseModel om = (PrivilegeDetialResponseModel) JsonUtils.parseResponseArrayJson(
					re.getContentAsString(), PrivilegeDetialResponseModel.class.getName());

			// An unparsable body, or any result other than "1", leaves the screen unchanged and
			// shows no message.
			if (om != null && om.getResult().equals("1")) {
				iv_checkcar_shop.setImageUrl(om.getPicUrlTop());
				lat = om.getLat();
				lon = om.getLon();
				photos = om.getPicUrls();
				// A fresh adapter is made for each successful reply, after photos is set, because
				// getCount reads photos.length.
				adapter = new PhotoAdapter();
				lv_shop_photo.setAdapter(adapter);
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Duration 1 is the value of Toast.LENGTH_LONG.
		Toast.makeText(this, "网络不稳定，请检查网络连接", 1).show();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public String getItem(int position) {
			return photos[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its image view cached in a ViewHolder tag
			// only when no reusable view is passed in.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.checkcar_shop_item, null);
				holder.iv_photo = (AsyncImageView) convertView.findViewById(R.id.iv_checkcar_location);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iv_photo.setImageUrl(photos[position]);
			return convertView;
		}

	}

	private class ViewHolder {
		AsyncImageView iv_photo;
	}

}
