package cn.torderix.mobile.weiwang.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择: opens a date picker dialog at the date in the field (today when the field holds no
 * yyyy-MM-dd date) and writes the picked date back into the field as yyyy-MM-dd.
 */
public class ComDatePicker {

	public ComDatePicker(Context context, final TextView textView) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(textView.getText().toString().trim()));
		} catch (ParseException e) {
			// 空或格式不对时从今天开始
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(year, monthOfYear, dayOfMonth);
				textView.setText(sdf.format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
