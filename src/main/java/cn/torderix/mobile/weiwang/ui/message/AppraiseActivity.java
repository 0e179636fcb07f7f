/*
 * Lets the user rate a rescue service for one push message, or view a rating already submitted.
 * init loads the message from the local store by the id extra, and initView fills in the date and
 * wires the rating bars. When the message status is 2, initView also sends a query whose reply
 * fills in the stored scores. The title-bar submit sends the four ratings, doubled, plus the
 * comment. resultOk tells the two replies apart by key 0 or 1 and, on success, marks the message
 * submitted locally; a popup date and time picker can overwrite the shown date.
 */
package cn.torderix.mobile.weiwang.ui.message;

import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.data.db.PushMessageHelper;
import cn.torderix.mobile.weiwang.model.PushMessageBean;
import cn.torderix.mobile.weiwang.model.response.AppraiseQueryResponseModel;
import cn.torderix.mobile.weiwang.model.response.ResultResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseActivity;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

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

public class AppraiseActivity extends BaseActivity{
	public static final int TYPE_ASSISTANT = 2;

	@InjectAll
	Views v;
	private PushMessageHelper pmh;
	private PushMessageBean messBean;
	/**
	 * These hold the id and timestamp of the message, taken from the extras that
	 * PushMessageActivity puts under the same keys.
	 */
	private int messageId;
	private long messageTime;
	
	
	 
	private PopupWindow mPopupWindow;
	
	/**
	 * Picks the layout before views are injected, using the alternate appraise_h layout when
	 * MyApplication.IS_USB is set.
	 */
	@InjectBefore
	public void createView(){
		
		  if (MyApplication.IS_USB) {
			  setContentView(R.layout.appraise_h);
		  }else{
			  setContentView(R.layout.appraise);
		  }
	}
	@InjectInit
	private void init() {

		pmh = new PushMessageHelper(myApp, dp.getUserName());
		// getExtras() must be non-null, so the activity has to be started with these extras.
		messageId = getIntent().getExtras().getInt("messageId");
		messageTime= getIntent().getExtras().getLong("messageTime");
		// messBean is used without a null check in initView, initTitle and click, so a message
		// with this id must exist in the store.
		messBean = pmh.getMessageById(messageId);

		initView();

	}

	private void initView() {

		// Shows only the day of the message time, formatted yyyy-MM-dd.
		v.et_appraise_title.setText(sdf1.format(new Date(messageTime)));
		
		v.et_appraise_title.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first touch creates the popup. On later touches getPopupWindowInstance
				// dismisses the existing popup, and it is shown again on the next line.
				getPopupWindowInstance();
				mPopupWindow.showAtLocation(v, Gravity.CENTER,0, 0);
				return true;
			}
		});
		// This start value of 2.5 stars is set before the listener is attached, so it does not
		// reveal the detail panel.
		v.rb_evaluate_score.setRating(2.5f);
		v.rb_evaluate_score
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {

						v.ll_appraise_detail.setVisibility(View.VISIBLE);
						
						// Only the first change copies the overall score into the attitude, cost
						// and timely bars, as a starting point the user can then adjust
						// separately.
						if (isfirst) {
							isfirst = !isfirst;
							v.rb_attitude.setRating(v.rb_evaluate_score
									.getRating());
							v.rb_cost.setRating(v.rb_evaluate_score.getRating());
							v.rb_timely.setRating(v.rb_evaluate_score
									.getRating());
						}
					}
				});
		initTitle();

		
		// Status 2 matches rows the list labels as already rated, so the saved scores are fetched.
		// Key 1 routes the reply to the query branch of resultOk.
		if(messBean.getSubmitStatu()==2){
			InternetConfig config = new InternetConfig();
	        config.setCharset("utf-8");
	        config.setKey(1);
	        requestEntryIF.getAppraiseQueryRequest(dp.getUserName(), messBean.getId(), "2", config, this);
		}
		
	}

	
	
	

	public void click(View view) {
		switch (view.getId()) {

		case R.id.base_title_back:
			finish();
			break;
		case R.id.tv_title_right:

			// Ratings are sent on a 10-point scale, so 3.5 stars becomes the string "7.0".
			// resultOk handles the reply in its key 0 branch.
			requestEntryIF.getAppraiseRequest(dp.getUserName(), (v.rb_evaluate_score.getRating()*2)+"",(v.rb_attitude.getRating()*2)+"", (v.rb_timely.getRating()*2)+"",(v.rb_cost.getRating()*2)+"", v.et_evaluate.getText().toString(), "2", messBean.getId(), null, this);
			break;
		case R.id.cancle:
			mPopupWindow.dismiss();

		default:
			break;
		}

	}

	/**
	 * Cleared by the first rating change, so later changes no longer overwrite the detail bars.
	 */
	private boolean isfirst = true;



	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

	private void initTitle() {

		v.title_name.setText("救援评价");
		v.tv_title_right.setText("提交");
		// The submit text is made visible only for status 1. For other statuses its visibility
		// stays as the layout sets it.
		if (messBean.getSubmitStatu() == 1) {

			v.tv_title_right.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Kept as fields so the popup's confirm listener can read the chosen values.
	 */
	private DatePicker datePicker;
	private TimePicker timePicker;
	

	/**
	 * Creates the popup only when none exists. An existing one is dismissed instead, and the touch
	 * handler then shows it again.
	 */
	private void getPopupWindowInstance() {
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}
	
	private void initPopuptWindow() {
		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.layout_datetime_picker, null, false);


		Button btn_sure = (Button) popupWindow_view.findViewById(R.id.submit);
		datePicker = (DatePicker)popupWindow_view.findViewById(R.id.date); 
		timePicker = (TimePicker)popupWindow_view.findViewById(R.id.time);  
		timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(this));
		// The picker opens at the current local hour.
		timePicker.setCurrentHour(new Date().getHours());
        
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// DatePicker months are zero-based, hence the +1. No zero padding is added, so 9
				// hours 5 minutes gives "9:5".
				String time=datePicker.getYear() + "-" +(datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth() +" "+timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute();
				v.et_appraise_title.setText(time);
				mPopupWindow.dismiss();
			}
		});
		
	
		Button btn_cancle=(Button) popupWindow_view.findViewById(R.id.cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				
			}
		});

		// 创建PopupWindow实例
		mPopupWindow = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable so the popup's pickers and buttons receive input.
		mPopupWindow.setFocusable(true);
	}

	
	

	/**
	 * Only replies with status 0 are processed. Key 0 is the submit reply and key 1 the appraisal
	 * query.
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity re){
		if (re != null) {
			if (re.getStatus() == 0) {
				if (re.getKey() == 0) {
					ResultResponseModel result = (ResultResponseModel) JsonUtils
							.parseResponseDataJson(re.getContentAsString(),
									ResultResponseModel.class.getName());
					// Only the result "1" counts as success. It hides the submit button and
					// updates the local status, so the list shows the message as rated.
					if (result != null && result.getResult().equals("1")) {
						v.tv_title_right.setVisibility(View.GONE);
						pmh.updateStatu(this.messageId);
						Toast.makeText(myApp, "提交成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(myApp, "提交失败", Toast.LENGTH_SHORT).show();	
					}
				}else if(re.getKey()==1){
					AppraiseQueryResponseModel Qresult = (AppraiseQueryResponseModel) JsonUtils
							.parseResponseDataJson(re.getContentAsString(),
									AppraiseQueryResponseModel.class.getName());
					if (Qresult != null) {
						v.ll_appraise_detail.setVisibility(View.VISIBLE);
						v.et_appraise_title.setText(sdf1.format(new Date(Qresult.getTime())));
						// Stored scores are on the 10-point scale, so "7" shows as 3.5 stars. A
						// null or empty score leaves that bar unchanged.
						if(Qresult.getEvaluate()!=null&&!"".equals(Qresult.getEvaluate())){
							v.rb_evaluate_score.setRating(Float.parseFloat(Qresult.getEvaluate())/2);
						}
						if(Qresult.getEvaluateOne()!=null&&!"".equals(Qresult.getEvaluateOne())){
							v.rb_attitude.setRating(Float.parseFloat(Qresult.getEvaluateOne())/2);
						}
						if(Qresult.getEvaluateTwo()!=null&&!"".equals(Qresult.getEvaluateTwo())){
							v.rb_timely.setRating(Float.parseFloat(Qresult.getEvaluateTwo())/2);
						}
						if(Qresult.getEvaluateThree()!=null&&!"".equals(Qresult.getEvaluateThree())){
							v.rb_cost.setRating(Float.parseFloat(Qresult.getEvaluateThree())/2);
						}
						
						v.et_evaluate.setText(Qresult.getContents());
					}
				}
			}
			}
	}
	
   /**
    * For any failed request, dismisses the shared loading dialog and shows a network warning.
    */
   @InjectHttpErr
   private void resultErr(ResponseEntity r){
	   loadingDialog.dismiss();
       Toast.makeText(this, "网络不稳定，请检查网络连接",Toast.LENGTH_LONG).show();
   
       }
	class Views {

		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_title_right;

		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;

		TextView et_appraise_title;

		RatingBar rb_evaluate_score;
		RelativeLayout rl_attitude;
		RelativeLayout rl_timely;
		RelativeLayout rl_cost;
		RatingBar rb_attitude;
		RatingBar rb_cost;
		RatingBar rb_timely;
		LinearLayout ll_appraise_detail;
		
		
		EditText et_evaluate;
	}
	
	
	
}
