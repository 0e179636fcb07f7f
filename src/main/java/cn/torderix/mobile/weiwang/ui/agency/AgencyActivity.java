/*
 * Shows a list that starts empty, sends one request from init, and swaps in the parsed beans when
 * the reply arrives. The adapter reads the agencies field on every call, so reassigning that field
 * and then calling notifyDataSetChanged is what refreshes the rows.
 */
package cn.torderix.mobile.weiwang.ui.agency;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.AgencyListResponseModel;
import cn.torderix.mobile.weiwang.model.response.AgencyResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 代办点 (网点) 查询：列出服务器给出的代办点，点击拨打其电话
 */
@InjectLayer(R.layout.agency)
public class AgencyActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;

	@InjectView
	TextView title_name;

	@InjectView
	ListView lv_agency;

	/**
	 * Starts as an empty list, so the adapter reports zero rows until a reply is parsed.
	 */
	private List<AgencyResponseModel> agencies = new ArrayList<AgencyResponseModel>();

	@InjectInit
	private void init() {
		title_name.setText("网点查询");
		lv_agency.setAdapter(new AgencyAdapter());
		lv_agency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the dialer with the number filled in rather than placing the call.
				// position indexes agencies, which matches the rows because the adapter reads the
				// same field.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + agencies.get(position).getPhone()));
				startActivity(intent);
			}
		});
		// The loading dialog shown next is dismissed in both resultOk and resultErr, so any new
		// reply path must dismiss it too.
		requestEntryIF.getAgencyRequest(dp.getUserName(), "", "", "", "", "1", "", null, this);
		loadingDialog.show();
	}

	/**
	 * Bound to the back button through the binder on base_title_back; a click closes the screen.
	 */
	public void click(View v) {
		finish();
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		loadingDialog.dismiss();
		AgencyListResponseModel result = JsonUtils.parseResponseArrayJson(re.getContentAsString(),
				AgencyListResponseModel.class.getName());
		// A null result or a null bean list leaves the current rows as they are instead of
		// clearing them.
		if (result != null && result.getBeans() != null) {
			agencies = result.getBeans();
			((BaseAdapter) lv_agency.getAdapter()).notifyDataSetChanged();
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		loadingDialog.dismiss();
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	private class AgencyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return agencies.size();
		}

		@Override
		public Object getItem(int position) {
			return agencies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is passed in; reused rows are rebound below, so
			// all three texts are set on every call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.agent_list_item, parent, false);
			}
			AgencyResponseModel bean = agencies.get(position);
			((TextView) convertView.findViewById(R.id.tv_agency_name)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.tv_agency_address)).setText(bean.getAddress());
			((TextView) convertView.findViewById(R.id.tv_agency_phone)).setText(bean.getPhone());
			return convertView;
		}
	}
}
