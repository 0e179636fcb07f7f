/*
 * Shows the signed-in user's score total and a paged list of score entries, with two radio tabs
 * that switch the list between all entries and exchange entries. Init sends one score-summary
 * request and a first list page, then checks the session account and may block the screen with a
 * bind-phone dialog. Every response returns through resultOk or resultErr, told apart by the key
 * set on each request's InternetConfig. The shared fields page and http_type decide which page and
 * filter the next list request asks for. Each list request carries its refresh-or-append flag in
 * the config message, so its response can be handled without separate state.
 */
package cn.torderix.mobile.weiwang.ui.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.response.AccountResponseModel;
import cn.torderix.mobile.weiwang.model.response.ScoreInfoResponseModel;
import cn.torderix.mobile.weiwang.model.response.ScoreListResponseModel;
import cn.torderix.mobile.weiwang.model.response.ScoreResponseModel;
import cn.torderix.mobile.weiwang.ui.BindPhoneDialog;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PageListView;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_myscore)
public class MyScoreActivity extends BaseActivity implements PageListView.OnListViewPullListener{
	@InjectView(binders=@InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton base_title_back;
	@InjectView
	TextView title_name;
	@InjectView
	TextView tv_score_number;
	@InjectView
	PageListView lv_myscore;
	/**
	 * Backing list read by ScoreAdapter; a refresh response clears it before adding rows, and a
	 * load-more response appends to it.
	 */
	private  List<ScoreResponseModel> items = new ArrayList<ScoreResponseModel>();
	@InjectView(binders=@InjectBinder(listeners = OnClick.class, method = "click"))
	RadioGroup rg_select;
	@InjectView(binders=@InjectBinder(listeners = OnClick.class, method = "click"))
	RadioButton rb_select1;
	@InjectView(binders=@InjectBinder(listeners = OnClick.class, method = "click"))
	RadioButton rb_select2;
	@InjectView(binders=@InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_title_right;
	private InternetConfig config;
	/**
	 * Request keys set on each InternetConfig and read back through ResponseEntity.getKey() to
	 * route responses.
	 */
	private static  final int HTTP_SCORE = 1;
	private static  final int HTTP_SCORE_LIST = 2;
	private static  final int HTTP_EXCHANGE_CODE = 3;
	/**
	 * Rows per page, sent as a string with every list request.
	 */
	private static final String PAGE_SIZE = "10";
	/**
	 * 1-based page number: onRefresh resets it to 1, onLoadMore increments it, and a failed
	 * load-more rolls it back.
	 */
	private  int page=1;
	/**
	 * List filter sent with each list request: empty for the general tab, "EXCHANGE" for the
	 * exchange tab.
	 */
	private String http_type = "";
	/**
	 * Last score total received; stays "0" until a successful summary response arrives.
	 */
	private String scoreValue = "0";
	@InjectInit
	private void init(){
		title_name.setText("我的积分");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText("积分规则");
		// This field config is used only for the summary request; each list request builds its
		// own.
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setContent_type_web("application/json");
		config.setKey(HTTP_SCORE);
		config.setEncrypt(true);
		requestEntryIF.getScoreInfoRequest(dp.getUserName(), config,this);
		onRefresh();
		
		//单选框条目点击处理
		rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Both tabs call onRefresh, so switching tabs restarts at page 1 and replaces the
				// list instead of appending.
				if (rb_select1.isChecked()) {//积分信息
					http_type = "";
					onRefresh();
				}else if(rb_select2.isChecked()){//兑换码
					http_type = "EXCHANGE";
					onRefresh();
				}
			}
		});
		adapter = new ScoreAdapter();
		lv_myscore.setPullLoadEnable(true);
		lv_myscore.setOnListViewPullListener(this);
		lv_myscore.setAdapter(adapter);
		initBindPhoneDialog();
	}
	private void initBindPhoneDialog(){
		// When the account's phone status is "0", a non-cancelable dialog appears; both buttons
		// finish this screen, and confirm first opens BindPhoneActivity with extra from=1.
		AccountResponseModel ar = (AccountResponseModel) session.getData("session_acount");
		if (ar.getPhoneStatus().equals("0")) {
			BindPhoneDialog bpd = new BindPhoneDialog(MyScoreActivity.this, R.style.version_dialog);
			bpd.setCancelable(false);
			bpd.setCheckBoxShow(false);
			bpd.setClickListener(new BindPhoneDialog.ClickListenerInterface() {
				@Override
				public void doConfirm() {
					Intent intent = new Intent(MyScoreActivity.this,BindPhoneActivity.class);
					intent.putExtra("from", 1);
					startActivity(intent);
					finish();
				}
				@Override
				public void doCancel() {
					finish();
				}
			});
			bpd.show();
		}
	}
	public void click(View v){
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.btn_title_right:
			Intent intent = new Intent(MyScoreActivity.this,ScoreRuleActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		loadingDialog.dismiss();
		if (re!=null&&re.getStatus() == 0) {
			if (re.getKey()==HTTP_SCORE) {
				ScoreInfoResponseModel result = (ScoreInfoResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),re.getConfig(), ScoreInfoResponseModel.class.getName());
				if (result==null) {
					return;
				}
				// The success flag is a string parsed with Boolean.parseBoolean, so any value
				// other than "true" (any case) leaves the shown score unchanged.
				if(Boolean.parseBoolean(result.getResonseCommon().getIsSuccessful())){
					scoreValue = result.getScore();
					tv_score_number.setText(scoreValue);
				}
			}
			if (re.getKey()==HTTP_SCORE_LIST) {
				ScoreListResponseModel result = (ScoreListResponseModel)JsonUtils.parseResponseDataJson(re.getContentAsString(),re.getConfig(), ScoreListResponseModel.class.getName());
				// Holds the isRefersh flag that getScoreList stored in the config. For example, a
				// refresh returning 10 rows leaves 10 items; a following load-more of page 2
				// leaves 20.
				boolean isclear  = (Boolean) re.getConfig().getMessage();
				if (isclear) {
					items.clear();
				}
				// Refresh and load-more indicators stop before the null check, so they end even
				// when parsing fails.
				lv_myscore.stopRefresh();
				lv_myscore.stopLoadMore();
				if (result!=null) {
					items.addAll(result.getRows());
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	@InjectHttpErr
	private void resultErr(ResponseEntity r){
		loadingDialog.dismiss();
		ToastUtil.showToast(MyScoreActivity.this, "网络不稳定，请检查网络连接");
		// Only list responses touch the list indicators and paging; a failed summary request just
		// shows the toast.
		if (r.getKey()==HTTP_SCORE_LIST) {
			lv_myscore.stopRefresh();
			lv_myscore.stopLoadMore();
			// A failed load-more (flag false) undoes onLoadMore's increment so the next attempt
			// asks for the same page. For example, page 3 fails, page goes back to 2, and the next
			// load-more asks for 3 again. The page>1 guard keeps page at 1 or higher.
			if (!(Boolean) r.getConfig().getMessage() && page>1) {
				page--;
			}
		}
	}
	
	/**
	 * @param isRefersh true 表示下拉刷新 false表示加载更多
	 */
	public void getScoreList(boolean isRefersh){
		loadingDialog.show();
		// A new config per call keeps each request's key and refresh flag with its own response.
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setContent_type_web("application/json");
		config.setKey(HTTP_SCORE_LIST);
		config.setEncrypt(true);
		config.setMessage(isRefersh);
		requestEntryIF.getScoreListRequest(dp.getUserName(), String.valueOf(page),PAGE_SIZE, http_type, config, this);
	}
	
	private ScoreAdapter adapter;

	@Override
	public void onRefresh() {
		page = 1;
		getScoreList(true);
	}
	@Override
	public void onLoadMore() {
		page++;
		getScoreList(false);
	}
	private class ScoreAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Row count comes straight from items, so the view reflects whatever resultOk last
			// added.
			return items!=null?items.size():0;
		}

		@Override
		public ScoreResponseModel getItem(int position) {
			// Out-of-range positions give null, which getView skips without binding the row.
			return items!=null&&position<items.size()?items.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are reused through a ViewHolder stored in the view tag, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.myscore_list_item, null);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_increment = (TextView) convertView.findViewById(R.id.tv_increment);
				holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ScoreResponseModel item = getItem(position);
			if (item!=null) {
				String type =item.getTypecode();
				String typeName = "";
				// Maps the server type code to a display label; a code not listed here leaves the
				// label empty.
				if(type.equals("CUSTOMER_REGISTER")){
					typeName = "客户注册";
				}
				if(type.equals("CUSTOMER_CONTINUOUS_LOGIN_3DAYS")){
					typeName = "客户连续登录3天";
				}
				if(type.equals("CUSTOMER_CONTINUOUS_LOGIN_7DAYS")){
					typeName = "客户连续登录7天";
				}
				if(type.equals("DEAL_CUCCESSFUL")){
					typeName = "交易成功";
				}
				if(type.equals("MAINTENANCE_SUCCESSFUL")){
					typeName = "维保预约成功";
				}
				if(type.equals("EXCHANGE")){
					typeName = "兑换";
				}
				if(type.equals("OTHER")){
					typeName = "其他";
				}
				holder.tv_type.setText(typeName);
				holder.tv_increment.setText(item.getIncrement());
				holder.tv_remark.setText(item.getRemark());
				holder.tv_date.setText(item.getCreatedTime());
			}
			return convertView;
		}
		private class ViewHolder {
			private TextView tv_type;
			private TextView tv_increment;
			private TextView tv_remark;
			private TextView tv_date;
		}
	}
}
