/*
 * Draws a burst of circles at a touch point: each down touch stacks rippleAmount circle child
 * views on that point and plays staggered, looping scale and alpha animations on them, ending the
 * burst a fraction of a second later. init reads the styled attributes; createRipple builds the
 * shared paint, the child views and one AnimatorSet over them. The touch handler drives
 * startRippleAnimation and stopRippleAnimation, which share the animationRunning flag with the
 * delayed callbacks that end the set. Each Ripple draws with the outer view's paint and stroke
 * width.
 */
package com.android.pc.ioc.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import cn.torderix.mobile.weiwang.R;

import java.util.ArrayList;

public class RippleView extends LinearLayout {


    private Paint paint;
    private int rippleColor;
    private float rippleStrokeWidth;
    private float rippleRadius;
    private int rippleDurationTime;
    private int rippleAmount;
    private float rippleScale;
    private int rippleType;
    /**
     * 0 makes each ripple grow and fade out; any other value makes it shrink from half the scale
     * while fading in.
     */
    private int rippleDisplayType;
    private int rippleDelay;

    private LayoutParams rippleParams;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animatorList;

    private ArrayList<Ripple> rippleViewList;

    private static final int DEFAULT_RIPPLE_COUNT = 6;
    private static final int DEFAULT_DURATION_TIME = 1000;
    private static final int DEFAULT_FILL_TYPE = 0;
    private static final int DEFAULT_DISPLAY_TYPE = 0;
    private static final float DEFAULT_SCALE = 6.0f;
    
    /**
     * Set true on start and cleared only by a posted end callback; while true, start calls are
     * ignored.
     */
    private boolean animationRunning = false;


    public RippleView(Context context) {
        super(context);
        // Without attributes no ripples are read, so this view gets an empty animator set.
        rippleViewList = new ArrayList<Ripple>(); //添加波纹列表
        createRipple();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rippleViewList = new ArrayList<Ripple>(); //添加波纹列表
        init(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rippleViewList = new ArrayList<Ripple>(); //添加波纹列表
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // In the layout editor nothing is read or built, so the view has no ripples.
        if (isInEditMode())
            return;

        if (null == attrs) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        rippleColor = typedArray.getColor(0, getResources().getColor(R.color.rippelColor));
        rippleStrokeWidth = typedArray.getDimension(1, getResources().getDimension(R.dimen.rippleStrokeWidth));
        rippleRadius = typedArray.getDimension(2, getResources().getDimension(R.dimen.rippleRadius));
        rippleDurationTime = typedArray.getInt(3, DEFAULT_DURATION_TIME);
        rippleAmount = typedArray.getInt(4, DEFAULT_RIPPLE_COUNT);
        rippleScale = typedArray.getFloat(5, DEFAULT_SCALE);
        rippleType = typedArray.getInt(6, DEFAULT_FILL_TYPE);
        rippleDisplayType = typedArray.getInt(7, DEFAULT_DISPLAY_TYPE);
        typedArray.recycle();

        // Integer division spreads ripple start delays over one cycle: 1000 ms and 6 ripples give
        // 166 ms, so ripple i starts at i*166 ms; rippleAmount must not be 0.
        rippleDelay = rippleDurationTime / rippleAmount;

        createRipple();
    }

    private void createRipple() {
        //创建画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        // Only the default fill and display types fill the circle; the stroke width is then zeroed
        // so it neither shrinks the drawn radius nor grows the layout size.
        if (rippleType == DEFAULT_FILL_TYPE && rippleDisplayType == DEFAULT_DISPLAY_TYPE) {
            rippleStrokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setColor(rippleColor);


        // Square size of radius plus stroke on each side, e.g. radius 64 px and stroke 2 px give
        // 132 px.
        rippleParams = new LayoutParams((int) (2 * (rippleRadius + rippleStrokeWidth)), (int) (2 * (rippleRadius + rippleStrokeWidth)));

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorList = new ArrayList<Animator>();

        for (int i = 0; i < rippleAmount; i++) {
        	Ripple rippleView = new Ripple(getContext());
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);

            // Display type 0 scales from 1 to rippleScale; otherwise from rippleScale/2 to 0, e.g.
            // scale 6 gives 1 to 6 or 3 to 0.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", rippleDisplayType == DEFAULT_DISPLAY_TYPE ? 1.0f : rippleScale / 2, rippleDisplayType == DEFAULT_DISPLAY_TYPE ? rippleScale : 0.0f);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * rippleDelay);
            scaleXAnimator.setDuration(rippleDurationTime);
            animatorList.add(scaleXAnimator);

            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", rippleDisplayType == DEFAULT_DISPLAY_TYPE ? 1.0f : rippleScale / 2, rippleDisplayType == DEFAULT_DISPLAY_TYPE ? rippleScale : 0.0f);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            scaleYAnimator.setDuration(rippleDurationTime);
            animatorList.add(scaleYAnimator);

            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", rippleDisplayType == DEFAULT_DISPLAY_TYPE ? 1.0f : 0.0f, rippleDisplayType == DEFAULT_DISPLAY_TYPE ? 0.0f : 1.0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            alphaAnimator.setDuration(rippleDurationTime);
            animatorList.add(alphaAnimator);
            
        }

        // All three animators per ripple start together with the set; only their start delays
        // stagger the ripples.
        animatorSet.playTogether(animatorList);


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
		// Down starts the burst at the touch point; every other action, moves included, asks for a
		// stop, and the result is whatever LinearLayout's own interception decides.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRippleAnimation((int)event.getX(),(int)event.getY());
			break;
		case MotionEvent.ACTION_UP:
			stopRippleAnimation();
			break;
		default:
			stopRippleAnimation();
			break;
		}
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Start the ripple animation
     */
    public void startRippleAnimation(int x, int y) {
        if (!isRippleAnimationRunning()) {
        	for (Ripple rippleView : rippleViewList) {
				// Sizes come from the last layout pass, so a ripple not yet laid out is placed
				// with zero size.
				int width = rippleView.getWidth();
				int height = rippleView.getHeight();
				// Keeps the ripple's measured size and centers it on the given point, in this
				// view's own coordinates.
				rippleView.layout(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);

				rippleView.setVisibility(VISIBLE);
			}
            animatorSet.start();
            animationRunning = true;
            // The burst ends 500 ms after starting whatever the touch does; with the 166 ms
            // default stagger, ripples 0 to 3 start before then, ripples 4 and 5 never do.
            new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// end() sets every animator to its end value, so with display type 0 the
					// ripples are left fully transparent, not hidden.
					animatorSet.end();
					animationRunning = false;
				}
			}, 500);
        }
    }

    /**
     * Stop the ripple animation
     */
    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
        	// Each event while running posts another 200 ms end callback; each one ends the set
        	// and clears the flag.
        	new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					animatorSet.end();
					animationRunning = false;
				}
			}, 200);
        }
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

	private class Ripple extends View {

		public Ripple(Context context) {
			super(context);
			// Hidden until startRippleAnimation places and shows it.
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Half the shorter side minus the stroke width keeps a stroked edge inside the bounds:
			// a 132 px view with 2 px stroke draws radius 64.
			int radius = Math.min(getWidth(), getHeight()) / 2;
			canvas.drawCircle(radius, radius, radius - rippleStrokeWidth, paint);
		}
	}
}
