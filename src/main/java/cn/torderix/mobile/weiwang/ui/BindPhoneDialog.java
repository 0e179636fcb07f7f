/*
 * A confirm/cancel dialog whose message, button labels and checkbox visibility must be set before
 * it is first shown, since init applies them when the dialog is created. Either button calls the
 * listener given to setClickListener and then dismisses the dialog. The checkbox writes its state
 * to the bind_phone_alert preference on every change.
 */
package cn.torderix.mobile.weiwang.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;

public class BindPhoneDialog extends Dialog {
	private Button btn_yes;
	private Button btn_no;
	private TextView tv_version_describe;
	private CheckBox cb_never;
	private Context context;

	private ClickListenerInterface clickListenerInterface;
	/**
	 * An empty string keeps the text from the layout; init overrides only non-empty values.
	 */
	private String content = "";
	private String yes = "";
	private String no = "";
	/**
	 * True by default, so the checkbox shows unless setCheckBoxShow(false) is called before the
	 * first show.
	 */
	private boolean flag = true;

	public interface ClickListenerInterface {

		public void doConfirm();

		public void doCancel();
	}

	public BindPhoneDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BindPhoneDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.bind_phone_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_version_describe = (TextView) view
				.findViewById(R.id.tv_version_describe);
		btn_yes = (Button) view.findViewById(R.id.yes);
		btn_no = (Button) view.findViewById(R.id.no);
		cb_never = (CheckBox) view.findViewById(R.id.cb_never);

		// The message and labels are copied into the views only here, so setters called after
		// creation have no visible effect.
		if (!("".equals(content))) {
			tv_version_describe.setText(content);
		}
		if (!("".equals(yes))) {
			btn_yes.setText(yes);
		}
		if (!("".equals(no))) {
			btn_no.setText(no);
		}
		btn_yes.setOnClickListener(new ClickListener());
		btn_no.setOnClickListener(new ClickListener());
		cb_never.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean check) {
				// Saved on every toggle rather than on confirm, so checking and then unchecking
				// stores false again.
				MyApplication.getInstance().getDataPreferences().setBoolean("bind_phone_alert", check);
			}
		});
		if (flag) {
			cb_never.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the checkbox but keeps its space in the layout.
			cb_never.setVisibility(View.INVISIBLE);
		}
	}

	public void setClickListener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A listener must be set through setClickListener first; the dialog dismisses after
			// either callback returns.
			switch (v.getId()) {
			case R.id.yes:
				clickListenerInterface.doConfirm();
				break;

			case R.id.no:
				clickListenerInterface.doCancel();
				break;
			}
			dismiss();
		}
	};

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Sets the confirm and cancel labels; an empty string for either keeps the layout's label.
	 */
	public void setSelectValue(String yes, String no) {
		this.yes = yes;
		this.no = no;
	}

	public void setCheckBoxShow(boolean show) {
		flag = show;
	}

}
