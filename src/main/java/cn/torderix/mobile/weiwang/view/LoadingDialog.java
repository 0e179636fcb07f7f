/*
 * Wraps a styled Dialog that holds a waiting image with an animation and a caption, built as soon
 * as the object is constructed. show attaches the animation and opens the dialog, and it can tie
 * back-button cancellation to an AsyncTask. dismiss closes the dialog quietly, while cancel goes
 * through the cancel listener.
 */
package cn.torderix.mobile.weiwang.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.model.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载等待框
 */
public class LoadingDialog {
	private List<MenuBean> menus = new ArrayList<MenuBean>();
	private Dialog dialog;
	private Activity activity;
	private Animation operatingAnim;

	private ImageView iv_waiting;
	private TextView tv_content;
	private LayoutInflater layoutInflater;
	private View view;

	public LoadingDialog(Activity activity) {
		this.activity = activity;
		// The view and the dialog are created here, so setContent and show work right after
		// construction.
		layoutInflater = LayoutInflater.from(activity);
		initView(layoutInflater);
	}

	/** 设置显示的文字 */
	public void setContent(String content) {
		tv_content.setText(content);
	}

	public void initView(LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.layout_loading, null);
		iv_waiting = (ImageView) view.findViewById(R.id.iv_waiting);
		tv_content = (TextView) view.findViewById(R.id.tv_waiting);
		// 获取动画
		operatingAnim = AnimationUtils.loadAnimation(activity,
				R.anim.waiting);
		// 设置匀速插值器
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		initDialog(view);
	}

	public void initDialog(View view) {
		dialog = new Dialog(activity, R.style.loading_dialog);
		// Back cancels the dialog, but touches outside it do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void addItems(MenuBean menu) {
		menus.add(menu);
	}

	public void show(final AsyncTask<?, ?, ?> task) {
		try {
			if (dialog == null) {
				initDialog(view);
			}
			iv_waiting.setAnimation(operatingAnim);
			dialog.show();
			// Each show(task) replaces this listener, and show() does not clear it, so a later
			// plain show still cancels the last task given. cancel(true) also asks to interrupt
			// the running task.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if (task != null) {
						task.cancel(true);
					}
				}
			});
		} catch (Exception e) {
			// Failures while showing, such as an activity whose window is gone, are printed and
			// ignored.
			e.printStackTrace();
		}
	}

	public void show() {
		try {
			if (dialog == null) {
				initDialog(view);
			}
			iv_waiting.setAnimation(operatingAnim);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike dismiss, cancel fires the OnCancelListener, so a task passed to show is cancelled
	 * too.
	 */
	public void cancel() {
		if (dialog != null) {
			dialog.cancel();
		}
	}
}
