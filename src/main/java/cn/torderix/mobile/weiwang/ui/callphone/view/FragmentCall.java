/*
 * Each keypad button edits the number box directly in onClick, so the EditText text is the only
 * dial state.
 */
package cn.torderix.mobile.weiwang.ui.callphone.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

/**
 * 拨号键盘：数字、*、# 追加到号码框，退格删去最后一位，拨号键拨打号码框中 3 到 11 位的号码。
 */
public class FragmentCall extends Fragment implements View.OnClickListener {

	/**
	 * Every id here must be a Button, because onClick's default branch casts the view and appends
	 * its label.
	 */
	private static final int[] KEYS = { R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4,
			R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9, R.id.num_star, R.id.num_jing };

	private EditText et_phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_call, container, false);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		for (int id : KEYS) {
			view.findViewById(id).setOnClickListener(this);
		}
		view.findViewById(R.id.ib_back).setOnClickListener(this);
		view.findViewById(R.id.ib_call).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String number = et_phone.getText().toString();
		switch (v.getId()) {
		case R.id.ib_back:
			// Backspace on an empty box does nothing, instead of calling substring with -1.
			if (number.length() > 0) {
				et_phone.setText(number.substring(0, number.length() - 1));
			}
			break;
		// Length is counted after trimming: " 10086 " counts as 5 characters and is dialled, while
		// "12" and a 12-digit number are rejected with a toast.
		case R.id.ib_call:
			// 与 CallPhoneActivity 相同：只拨打 3 到 11 位的号码
			if (number.trim().length() >= 3 && number.trim().length() <= 11) {
				// Uri.encode turns "#" into %23, so a number like "*100#" is not cut at the # as
				// if it were a URI fragment.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number.trim()))));
			} else {
				ToastUtil.showToast(getActivity(), "您输入的的号码长度有问题，请重新输入！");
			}
			break;
		default:
			// Only the KEYS buttons reach this branch, so the cast to Button holds.
			et_phone.setText(number + ((Button) v).getText());
			break;
		}
	}
}
