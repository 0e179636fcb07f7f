/*
 * Pops up a date and time picker anchored to a TextView and, on confirm, writes the chosen moment
 * into that TextView as yyyy-MM-dd HH:mm. The constructor builds the popup, so showAtLocation and
 * dismiss can be called any time after construction; cancel closes the popup without touching the
 * text.
 */
package cn.torderix.mobile.weiwang.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.torderix.mobile.weiwang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimePicker {

	private Context context;
	private PopupWindow mPopupWindow;
	private DatePicker datePicker;
	private TimePicker timePicker;


	private TextView view;

	public DateTimePicker(Context context,TextView view) {
		this.context = context;
		this.view = view;
		if (mPopupWindow != null) {
			// 销毁掉之前的popupview
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	public void showAtLocation(int gravity,int w,int h) {
		// The offsets apply to the given gravity, and the TextView only supplies the window to
		// attach the popup to.
		mPopupWindow.showAtLocation(view, gravity, w, h);
	}
	public void dismiss(){
		mPopupWindow.dismiss();
	}

	@SuppressWarnings("deprecation")
	private void initPopuptWindow() {
		View popupWindow = LayoutInflater.from(context).inflate(
				R.layout.layout_datetime_picker, null);
		final Button submit = (Button) popupWindow.findViewById(R.id.submit);
		datePicker=(DatePicker) popupWindow.findViewById(R.id.date);
		// Blocking descendant focus keeps the pickers' inner text fields from taking focus, so the
		// soft keyboard does not open.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker=(TimePicker) popupWindow.findViewById(R.id.time);	
		timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
		timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		
		Date date=new Date();
		// Only the hour is preset to now; the minute keeps the picker's own default.
		timePicker.setCurrentHour(date.getHours());
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// DatePicker months are zero-based, hence the +1. The built string is unpadded, so
				// month index 2, day 5 at 9:07 gives "…-3-5 9:7", which the parse and reformat
				// below turn into "…-03-05 09:07".
				String month =datePicker.getYear() + "-"
						+ (datePicker.getMonth()+1) + "-" + datePicker.getDayOfMonth()+" ";
				month+=timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m");//小写的m表示的是分钟  
				try {
					Date d1=sdf.parse(month);
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					month=sdf1.format(d1);
				} catch (ParseException e) {
					// If parsing fails, the unpadded text is still shown.
					e.printStackTrace();
				} 
				view.setText(month);
				mPopupWindow.dismiss();
			}
		});
		Button cancle = (Button) popupWindow.findViewById(R.id.cancle);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow = new PopupWindow(popupWindow,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
	}
}
