// Stand-in for the corner label of the vendored com.android.pc framework: a TextView set as a
// ribbon across a corner of a target view. setTargetView puts the target into a FrameLayout (or uses
// its FrameLayout parent) and adds the label there, turned 45 degrees, its centre the given
// distance (dp) from the corner.
package com.android.pc.ioc.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LabelView extends TextView {

	public enum Gravity {
		RIGHT_TOP
	}

	private float distance;

	public LabelView(Context context) {
		super(context);
		int pad = (int) (2 * context.getResources().getDisplayMetrics().density);
		setPadding(pad * 6, pad, pad * 6, pad);
		setTextColor(0xffffffff);
		setTextSize(10);
		setGravity(android.view.Gravity.CENTER);
	}

	public void setTargetView(View target, int distance, Gravity gravity) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null) {
			return;
		}
		this.distance = distance * getResources().getDisplayMetrics().density;
		FrameLayout frame;
		if (parent instanceof FrameLayout) {
			frame = (FrameLayout) parent;
		} else {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			frame = new FrameLayout(getContext());
			frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			parent.addView(frame, index, params);
		}
		setRotation(45);
		frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Moves the centre from (right - w/2, h/2) to (right - distance, distance).
		setTranslationX(w / 2f - distance);
		setTranslationY(distance - h / 2f);
	}
}
