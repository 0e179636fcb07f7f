/*
 * Shows the rating screen for one stored push message, and either submits a new rating or displays
 * a saved one. init reads the messageId, messageTime and messageType extras, loads the message
 * through pmh, then initView labels the screen for type 5 or type 6. When the message's submit
 * status is 2, a query request tagged with key 1 fetches the saved scores. When the status is 1,
 * the title button is shown and click sends the star values doubled. resultOk tells the two
 * replies apart by key: 0 is handled as a submit result and 1 as a query result.
 */
package cn.torderix.mobile.weiwang.ui.account.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.model.response.AppraiseQueryResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.ComDatePicker;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppraiseActivity extends BaseActivity {
	/**
	 * Holds the screen's widgets, which the injection framework fills from the layout.
	 */
	@InjectAll
	Views views;

	public static final int TYPE_QUERY_MAINTAIN = 4;
	public static final int TYPE_MAINTAIN = 5;
	public static final int TYPE_ASSISTANT = 2;

	private PushMessageHelper pmh;
	private int messageId;
	private int messageType;
	private long messageTime;
	/**
	 * Stays true until the overall rating first changes. That first change copies the overall
	 * value into the three detail bars, and later changes leave them alone.
	 */
	private boolean isfirst = true;
	private PushMessageBean messBean; 
	
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Date-only format, used both for the intent's messageTime and for the time returned by a
	 * query.
	 */
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

	@InjectBefore
	public void createView() {
		setContentView(R.layout.appraise);
	}

	@InjectInit
	private void init() {
		pmh = new PushMessageHelper(myApp, dp.getUserName());
		// The starting intent must carry all three extras. PushMessageActivity's rating-label
		// listener puts exactly these.
		messageId = getIntent().getExtras().getInt("messageId");
		messageTime = getIntent().getExtras().getLong("messageTime");
		messageType = getIntent().getExtras().getInt("messageType");
		
		// The stored message supplies the id sent to the server and the submit status that chooses
		// between query mode and submit mode.
		messBean = pmh.getMessageById(messageId);
		
		initView();
	}

	// 初始化UI
	private void initView() {
		// 时间
		views.et_appraise_title.setText(sdf1.format(new Date(messageTime)));
		// 订单时间
		views.et_appraise_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the date opens ComDatePicker, pointed at the same TextView it edits.
				new ComDatePicker(AppraiseActivity.this, views.et_appraise_title);
			}
		});
		
		views.rb_evaluate_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						// Any rating change reveals the detail panel, including a change made in
						// code by resultOk.
						views.ll_appraise_detail.setVisibility(View.VISIBLE);
						if (isfirst) {
							isfirst = false;
							// Example: a first tap on 4 stars sets the attitude, cost and timely
							// bars to 4 stars each, and the user can then adjust them one by one.
							views.rb_attitude.setRating(views.rb_evaluate_score.getRating());
							views.rb_cost.setRating(views.rb_evaluate_score.getRating());
							views.rb_timely.setRating(views.rb_evaluate_score.getRating());
						}

					}});
		
			// Only types 5 and 6 get labels and a possible query. Any other type keeps the
			// layout's defaults.
			if (TYPE_MAINTAIN == messageType) {
				views.title_name.setText("救援评价");
				views.tv_appraise_title.setText(getString(R.string.appraise_title));
				views.tv_attitude.setText("救援速度");
				views.tv_timely.setText("人员态度");
				// Type 5 rates only two aspects, so the cost row is hidden and its slot is sent as
				// an empty string on submit.
				views.tv_cost.setVisibility(View.GONE);
				views.rb_cost.setVisibility(View.GONE);
				
				if (messBean.getSubmitStatu() == 2) {
					InternetConfig config = new InternetConfig();
					config.setCharset("utf-8");
					// Key 1 marks this request so that resultOk parses the reply as an
					// AppraiseQueryResponseModel rather than as a submit result.
					config.setKey(1);
					// The query uses category "2" here and "4" for type 6, while submit uses "2"
					// and "5" for the same two types.
					requestEntryIF.getAppraiseQueryRequest(dp.getUserName(),messBean.getId(),"2", config, this);
				}
				
			} else if(6 == messageType) {
				views.title_name.setText("维保评价");
				views.tv_appraise_title.setText(getString(R.string.repair_evaluation_title));
				views.tv_attitude.setText("服务态度");
				views.tv_timely.setText("完成时间");
				views.tv_cost.setVisibility(View.VISIBLE);
				views.rb_cost.setVisibility(View.VISIBLE);
				
				if(messBean.getSubmitStatu() == 2) {
					InternetConfig config = new InternetConfig();
					config.setCharset("utf-8");
					config.setKey(1);
					requestEntryIF.getAppraiseQueryRequest(dp.getUserName(), messBean.getId(), "4",config, this);
				}
			}
		

		initTitle();
	}

	/**
	 * 响应事件
	 * 
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			this.finish();
			break;
		case R.id.btn_title_right:
			// A zero overall rating blocks submission with a toast. Detail bars left at zero are
			// still sent, as "0.0".
			if (views.rb_evaluate_score.getRating() == 0){
				ToastUtil.showToast(mContext, "提交失败，请对本次救援评分");
			}else {
				if (TYPE_MAINTAIN == messageType) {// 救援评价
					// Each star value is doubled and turned into a string, so 3.5 stars is sent as
					// "7.0". The cost slot and the next slot are empty, and the type code is "2".
					// No config is passed, unlike the query requests, which set key 1.
					requestEntryIF.getAppraiseRequest(dp.getUserName(),
							views.rb_evaluate_score.getRating()*2+"",
							views.rb_attitude.getRating()*2+"",
							views.rb_timely.getRating()*2+"",
							"","",
							"2", messBean.getId(), null, this);
				} else if (6 == messageType) {

					// Type 6 also sends the doubled cost rating, and uses type code "5".
					requestEntryIF.getAppraiseRequest(dp.getUserName(),
							views.rb_evaluate_score.getRating()*2+"",
							views.rb_attitude.getRating()*2+"",
							views.rb_timely.getRating()*2+"",
							views.rb_cost.getRating()*2+"",
							"", "5", messBean.getId(), null, this);
				}
			}

			break;
		}
	}
	
	/**
	 * 标题的显示动作
	 */
	private void initTitle() {
			views.btn_title_right.setText("提交");
			views.btn_title_right.setTextColor(getResources().getColor(R.color.text_color));
			// Only status 1 shows the submit button. With any other status the button keeps the
			// visibility the layout gives it.
			if(messBean.getSubmitStatu() == 1) views.btn_title_right.setVisibility(View.VISIBLE);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// A missing response or a non-zero status is dropped silently. Transport failures arrive
		// in resultErr instead.
		if (re == null || re.getStatus() != 0)
			return;

		if (re.getKey() == 0) {
			ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(),
					ResultResponseModel.class.getName());
			// Success requires the parsed result to equal the string "1". Anything else, including
			// an unparsable body, shows the failure toast and leaves the screen open.
			if (result == null || result.getResult() == null|| !result.getResult().equals("1")) {
				ToastUtil.showToast(myApp, "提交失败");
				return;
			}
			// Updates the stored message's status through pmh before closing, so the list rebuilt
			// on return can show it.
			pmh.updateStatu(messageId);
			ToastUtil.showToast(myApp, "提交成功");
			this.finish();
		} else if(re.getKey() == 1){
			AppraiseQueryResponseModel Qresult = (AppraiseQueryResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),AppraiseQueryResponseModel.class.getName());
			if (Qresult == null) {
				return;
			}else {
				views.ll_appraise_detail.setVisibility(View.VISIBLE);
				// The server's time replaces the intent's messageTime in the date field.
				views.et_appraise_title.setText(sdf1.format(new Date(Qresult.getTime())));
				// Scores arrive doubled and are halved back to stars, so "7" shows as 3.5. A null
				// or empty score leaves its bar unchanged. The overall bar is set first: if its
				// listener copies the value across while isfirst is true, the detail values set
				// next overwrite that copy.
				if (Qresult.getEvaluate() != null && !"".equals(Qresult.getEvaluate()))
					views.rb_evaluate_score.setRating(Float.parseFloat(Qresult.getEvaluate())/2);
				if (Qresult.getEvaluateOne() != null && !"".equals(Qresult.getEvaluateOne()))
					views.rb_attitude.setRating(Float.parseFloat(Qresult.getEvaluateOne())/2);
				if (Qresult.getEvaluateTwo() != null && !"".equals(Qresult.getEvaluateTwo()))
					views.rb_timely.setRating(Float.parseFloat(Qresult.getEvaluateTwo())/2);
				if (Qresult.getEvaluateThree() != null && !"".equals(Qresult.getEvaluateThree()))
					views.rb_cost.setRating(Float.parseFloat(Qresult.getEvaluateThree())/2);
			}
			
		}

	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		// Dismisses the base class's loading dialog and shows the network toast, for both query
		// and submit failures.
		loadingDialog.dismiss();
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	/**
	 * The two annotated buttons route their clicks to click(). The other fields are bound without
	 * listeners.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button btn_title_right;
		TextView tv_appraise_title;
		TextView et_appraise_title;
		RatingBar rb_evaluate_score; // 评分
		RelativeLayout rl_timely;
		RelativeLayout rl_attitude; // 服务态度
		RelativeLayout rl_cost; // 维修价格
		RatingBar rb_attitude;
		RatingBar rb_timely;
		RatingBar rb_cost;
		TextView tv_attitude;
		TextView tv_timely;
		TextView tv_cost;
		LinearLayout ll_appraise_detail;
	}

}
