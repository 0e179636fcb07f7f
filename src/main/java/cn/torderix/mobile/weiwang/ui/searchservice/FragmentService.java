/*
 * Shows four service entries and opens each in WebCommonActivity, passing a title and a URL as the
 * extras title and url. The violation entry builds its URL from the stored user id through
 * Handler_CheXingYi, two entries use fixed pages, and the driver entry appends the saved location
 * and phone number when a location is stored.
 */
package cn.torderix.mobile.weiwang.ui.searchservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;

import com.android.pc.util.Handler_CheXingYi;

public class FragmentService extends Fragment implements android.view.View.OnClickListener{

	private View convertView;
	private LinearLayout ll_weizhang;//违章
	private LinearLayout ll_peijian;//配件
	private LinearLayout ll_baodian;//宝典
	private LinearLayout ll_driver;//代驾服务
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		convertView = inflater.inflate(R.layout.fragment_service, container, false);
		ll_weizhang = (LinearLayout) convertView.findViewById(R.id.ll_weizhang);
		ll_peijian = (LinearLayout) convertView.findViewById(R.id.ll_peijian);
		ll_baodian = (LinearLayout) convertView.findViewById(R.id.ll_baodian);
		ll_driver = (LinearLayout) convertView.findViewById(R.id.ll_driver);
		
		ll_weizhang.setOnClickListener(this);
		ll_peijian.setOnClickListener(this);
		ll_baodian.setOnClickListener(this);
		ll_driver.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_weizhang://违章
			intent = new Intent(getActivity(), WebCommonActivity.class);
			intent.putExtra("title", getResources().getString(R.string.menu_violation));
			intent.putExtra("url", Handler_CheXingYi.getUrl(MyApplication.getInstance().getDataPreferences().getUserid()));
			getActivity().startActivity(intent);
			break;
		case R.id.ll_peijian://配件
			intent = new Intent(getActivity(), WebCommonActivity.class);
			intent.putExtra("title", getResources().getString(R.string.menu_peijian));
			intent.putExtra("url", "http://portal.example/mobileapp/pages/content/newenergy/usedPartsH5.html?page=1&companyCode=examplecompany#tab2Div");
			getActivity().startActivity(intent);
			break;
		case R.id.ll_baodian://宝典
			intent = new Intent(getActivity(), WebCommonActivity.class);
			intent.putExtra("title", getResources().getString(R.string.menu_baodian));
			intent.putExtra("url", "http://portal.example/mobileapp/pages/content/newenergy/travelBookH5.html#tab1Div");
			getActivity().startActivity(intent);
			break;
		case R.id.ll_driver://代驾服务
			intent = new Intent(getActivity(), WebCommonActivity.class);
			String latlon = MyApplication.getInstance().getDataPreferences().getLatLon();
			String phone = MyApplication.getInstance().getDataPreferences().getPhone();
			String url="";
			String title="";
			// A null or empty stored location drops the lng and lat parameters instead of sending
			// blank values.
			if (latlon!=null&&!latlon.equals("")) {
				// 位置格式为 纬度_经度
				String[] locations = latlon.split("_");
			    // Latitude comes first: for 31.23_121.47 the split gives locations[0]=31.23, sent
			    // as lat, and locations[1]=121.47, sent as lng; the stored value needs an
			    // underscore for locations[1] to exist.
			    url = "http://h5.edaijia.cn/app/index.html?os=android"+"&lng="+locations[1]+"&lat="+locations[0]+"&from=YOUR_PARTNER_ID&phone="+phone;
			}else {
				url = "http://h5.edaijia.cn/app/index.html?os=android"+"&from=YOUR_PARTNER_ID&phone="+phone;
			}
			title = "代驾服务";
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

}
