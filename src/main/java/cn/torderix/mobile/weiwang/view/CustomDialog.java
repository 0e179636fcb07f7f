/*
 * Shows a titled dialog with a message, a check box and one confirm button, and passes the check
 * box state to a listener supplied by the caller when the button is pressed. The constructor only
 * stores the texts; they reach the views in onCreate, when the dialog is first shown.
 */
package cn.torderix.mobile.weiwang.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;

public class CustomDialog extends Dialog {

	public interface OnCustomDialogListener {
		public void back(boolean isCheck);
	}

	private Button clickBtn;
	private String name, firstline, checkStr;
	private TextView jieshi;
	private CheckBox checkbox;
	private OnCustomDialogListener customDialogListener;
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			// The listener must be non-null because it is called without a check; the dialog
			// closes only after the callback returns.
			customDialogListener.back(checkbox.isChecked());
			dismiss();
		}

	};

	public CustomDialog(Context context, String name, String firstline,
			String checkStr, OnCustomDialogListener customDialogListener) {
		super(context);
		this.name = name;
		this.firstline = firstline;
		this.checkStr = checkStr;
		this.customDialogListener = customDialogListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		setTitle(name);
		checkbox = (CheckBox) findViewById(R.id.xuanze);
		checkbox.setText(checkStr);
		jieshi = (TextView) findViewById(R.id.jieshi);
		jieshi.setText(firstline);
		clickBtn = (Button) findViewById(R.id.queding);
		clickBtn.setOnClickListener(clickListener);
	}
}
