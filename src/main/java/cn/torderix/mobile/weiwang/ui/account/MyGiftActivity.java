/*
 * Shows the current user's gifts in a list and opens a gift's detail page in WebCommonActivity
 * when its row is tapped. The list is fetched in onResume, so it reloads each time the screen
 * comes back to the front. A successful reply replaces giftBeans and notifies GiftAdapter, which
 * reads that field on every call. When the list has no rows, the tv_empty view is shown instead.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.GiftListResponseModel;
import cn.torderix.mobile.weiwang.model.response.GiftResponseModel;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.ArrayList;
import java.util.List;

//我的礼品
public class MyGiftActivity extends BaseActivity {
	/**
	 * Request key that routes the gift-list reply in resultOk.
	 */
	private static final int HTTP_GIFT_LIST = 1;// 我的礼品列表

	@InjectAll
	Views v;

	/**
	 * Replaced as a whole by each successful fetch rather than updated in place; it starts empty,
	 * so the adapter has zero rows before the first reply.
	 */
	private List<GiftResponseModel> giftBeans = new ArrayList<GiftResponseModel>();
	private GiftAdapter giftAdapter;

	@InjectBefore
	private void createView() {
		setContentView(R.layout.my_gift);
	}

	@InjectInit
	private void init() {
		v.title_name.setText(getString(R.string.my_gift));
		
		giftAdapter = new GiftAdapter();
		// Set before any data arrives, so tv_empty stays visible until a non-empty list loads.
		v.lv_gift.setEmptyView(findViewById(R.id.tv_empty));
		v.lv_gift.setAdapter(giftAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Fetching here rather than in init refreshes the list after the user returns from the
		// detail page or another screen.
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setContent_type_web("application/json");
		config.setKey(HTTP_GIFT_LIST);
		requestEntryIF.getGift(dp.getUserName(), config, this);
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;
		
		ListView lv_gift;
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity res) {
		if (res != null && res.getStatus() == 0) {
			if (res.getKey() == HTTP_GIFT_LIST) {
				GiftListResponseModel giftListBean = (GiftListResponseModel) JsonUtils.parseResponseDataJson(
						res.getContentAsString(), GiftListResponseModel.class.getName());
				// A null reply or a null list keeps the previous rows.
				if (giftListBean != null && giftListBean.getBeans() != null) {
					giftBeans = giftListBean.getBeans();
					giftAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity res) {
		// Shown for any failed request, whatever its key.
		ToastUtil.showToast(myApp, "网络不稳定，请检查网络连接");
	}
	
	private class GiftAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return giftBeans.size();
		}
		
		@Override
		public Object getItem(int position) {
			return giftBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no id of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GiftResponseModel giftBean = giftBeans.get(position);
			ViewHolder viewHolder;
			// Recycled rows keep their ViewHolder in the tag, which avoids repeated findViewById
			// lookups; every field below is rebound because a recycled row still shows its
			// previous gift.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.my_gift_item, null);
				viewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				viewHolder.tv_gift_title = (TextView) convertView.findViewById(R.id.tv_gift_title);
				viewHolder.tv_gift_limit = (TextView) convertView.findViewById(R.id.tv_gift_limit);
				viewHolder.tv_gift_code = (TextView) convertView.findViewById(R.id.tv_gift_code);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			//0 未使用 1 已使用 其他 已过期
			if("0".equals(giftBean.getStatus())) {
				viewHolder.rl_bg.setBackgroundResource(R.drawable.bg_gift_unuse);
				viewHolder.tv_gift_title.setTextColor(getResources().getColor(R.color.wine_red));
			} else if("1".equals(giftBean.getStatus())) {
				viewHolder.rl_bg.setBackgroundResource(R.drawable.bg_gift_used);
				viewHolder.tv_gift_title.setTextColor(getResources().getColor(R.color.gray));
			} else {
				viewHolder.rl_bg.setBackgroundResource(R.drawable.bg_gift_overtime);
				viewHolder.tv_gift_title.setTextColor(getResources().getColor(R.color.gray));
			}
			
			viewHolder.tv_gift_title.setText(giftBean.getAwards() + ":" + giftBean.getGift());
			viewHolder.tv_gift_limit.setText(giftBean.getLimit());
			viewHolder.tv_gift_code.setText(giftBean.getCode());
			
			// A new listener is set on each bind so that a recycled row opens its current gift; it
			// reads giftBeans at click time, so it uses the list that is current when the row is
			// tapped.
			viewHolder.rl_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MyGiftActivity.this,
							WebCommonActivity.class);
					intent.putExtra("title", "礼品详情");
					intent.putExtra("url", giftBeans.get(position).getUrl());
					startActivity(intent);
				}
			});
			
			return convertView;
		}
	}
	
	private class ViewHolder {
		RelativeLayout rl_bg;
		TextView tv_gift_title;
		TextView tv_gift_limit;
		TextView tv_gift_code;
	}
}
