/*
 * Shows a titled dialog with an explanation line, a checkbox and a confirm button. All texts come
 * through the constructor and are applied in onCreate once the layout is inflated. Pressing the
 * button reports the checkbox state to the supplied listener and then dismisses the dialog.
 */
package cn.torderix.mobile.weiwang.ui.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {

	private CheckBox checkbox;
	private TextView jieshi;
	private Button clickBtn;
	private String name;
	private String firstline;
	private String checkStr;
	private OnCustomDialogListener customDialogListener;

	/**
	 * Only stores the texts and listener; views do not exist until onCreate runs, so nothing is
	 * bound here.
	 */
	public CustomDialog(Context context, String name, String firstline,
			String checkStr, OnCustomDialogListener customDialogListener) {
		super(context);
		this.name = name;
		this.firstline = firstline;
		this.checkStr = checkStr;
		this.customDialogListener = customDialogListener;
	}

	@Override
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

	/**
	 * The listener is called before dismiss, so it still sees the current checkbox state.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 监听器
			customDialogListener.back(checkbox.isChecked());
			dismiss();
		}

	};

	/**
	 * Receives true when the checkbox was ticked at confirm time.
	 */
	public interface OnCustomDialogListener {
		public void back(boolean isChecked);
	}

}
