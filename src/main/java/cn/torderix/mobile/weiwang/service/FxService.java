/*
 * Shows a floating button in a system overlay window that can expand into home, menu and back
 * shortcuts. While collapsed, the window wraps the small button and can be dragged. Expanding
 * removes the window and re-adds it full screen via delayed message 2, with the shortcuts placed
 * at the button's last position. Collapsing reverses this through message 1. Home opens the main
 * menu activity, while menu and back are broadcast as key codes. The shared wmParams holds the
 * window's position and size across drags and toggles.
 */
package cn.torderix.mobile.weiwang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.home.HMainMenuActivity;

/**
 * 描述：悬浮窗口服务
 */
public class FxService extends Service {

    RelativeLayout mFloatLayout;
    WindowManager mWindowManager;
    /**
     * Screen height and density are kept for the expand step, where dp offsets are turned into
     * pixels and the menu is clamped on screen.
     */
    private int screenHeight;
    private float scale;

    final static private String TAG = "FxService";

    /**
     * 控件
     */
    ImageView mFloatView;
    ImageView iv_point_home;
    ImageView iv_point_menu;
    ImageView iv_point_back;
    RelativeLayout rl_point_main;

    RelativeLayout.LayoutParams point_Params;
    WindowManager.LayoutParams wmParams;

    /**
     * Sent as the keyid extra of the control-keys broadcast; the receiving component decides what
     * each code does.
     */
    private static final int KEY_CODE_BACK = 1;
    private static final int KEY_CODE_MENU = 2;

    private int screenWidth;

    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "oncreat");

        createFloatView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 页面加载
     * 获取控件
     * 点击事件
     * 触摸事件
     */
    private void createFloatView() {
        point_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        // An overlay window type that draws above other apps, which Android allows only with the
        // draw-over-other-apps permission.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = 1;

        // Not focusable, so key input keeps going to the app underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        scale = dm.density;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        wmParams.x = 0;
        // The button starts at the left edge, half way down the screen.
        wmParams.y = screenHeight / 2;

        wmParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        wmParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        mFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_layout, null);

        // The window is first added collapsed, sized to wrap its content.
        mWindowManager.addView(mFloatLayout, wmParams);

        Log.i(TAG, "mFloatLayout-->left" + mFloatLayout.getLeft());
        Log.i(TAG, "mFloatLayout-->right" + mFloatLayout.getRight());
        Log.i(TAG, "mFloatLayout-->top" + mFloatLayout.getTop());
        Log.i(TAG, "mFloatLayout-->bottom" + mFloatLayout.getBottom());

        /**
         * 获取控件
         */
        mFloatView = (ImageView) mFloatLayout.findViewById(R.id.iv_point);
        iv_point_home = (ImageView) mFloatLayout.findViewById(R.id.iv_point_home);
        iv_point_menu = (ImageView) mFloatLayout.findViewById(R.id.iv_point_menu);
        iv_point_back = (ImageView) mFloatLayout.findViewById(R.id.iv_point_back);
        rl_point_main = (RelativeLayout) mFloatLayout.findViewById(R.id.rl_float);

        iv_point_home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent dialogIntent = new Intent(getBaseContext(), HMainMenuActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(dialogIntent);
                buttonClick();
            }
        });

        iv_point_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendKey(KEY_CODE_BACK);
                buttonClick();
            }
        });

        iv_point_menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendKey(KEY_CODE_MENU);
                buttonClick();
            }
        });
        // Measured once with unspecified specs so that mFloatView's measured size is known to the
        // drag and expand code before any layout pass.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Log.i(TAG, "Width/2--->" + mFloatView.getMeasuredWidth() / 2);
        Log.i(TAG, "Height/2--->" + mFloatView.getMeasuredHeight() / 2);
        /**
         * 触摸事件
         */
        mFloatView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Dragging works only while collapsed. Returning false passes every event on to
                // the view's own handling, so a tap still reaches the click listener.
                if (iv_point_home.getVisibility() == View.VISIBLE) {
                    return false;
                }
                // Centres the button under the finger. For example, a raw touch at (300, 800) with
                // a 100 px button and density 2 gives x = 300 - 50 = 250 and y = 800 - 50 - 40 =
                // 710, where 40 px is the 20 dp offset.
                wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
                Log.i(TAG, "RawX" + event.getRawX());
                Log.i(TAG, "X" + event.getX());
                wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - (int) (20 * scale + 0.5f);
                Log.i(TAG, "RawY" + event.getRawY());
                Log.i(TAG, "Y" + wmParams.y);

                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                return false;
            }
        });

        mFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                buttonClick();
            }
        });

        // A tap on the layout background, outside the button and shortcuts, collapses the menu.
        mFloatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * 按钮点击事件
     */
    private void buttonClick() {
        // The home shortcut's visibility stands for the expanded/collapsed state.
        if (iv_point_home.getVisibility() == View.GONE) {
            expend();
        } else {
            dismiss();
        }
    }

    /**
     * 展开效果
     */
    private void expend() {
        // The window is taken down here and re-added by message 2 about 10 ms later, with its new
        // full-screen size.
        mWindowManager.removeView(mFloatLayout);

        /**
         * 延迟展开
         */
        handler.sendEmptyMessageDelayed(2, 10);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Collapse step: re-adds the window using the wrap-content size and the zeroed
                // margins that dismiss left behind.
                case 1:
                    mFloatView.setVisibility(View.VISIBLE);
                    mWindowManager.addView(mFloatLayout, wmParams);
                    break;
                case 2:
                    // Keeps the expanded menu on screen. With a height of 1920, a 100 px button
                    // and density 2, down = 1920 - (100 + 160 + 40) = 1620 and up = 120, so y is
                    // clamped to the range 120 to 1620.
                    int down = screenHeight - (mFloatView.getMeasuredHeight() + (int) (80 * scale + 0.5f) + (int) (20 * scale + 0.5f));
                    int up = (int) (60 * scale + 0.5f);

                    if (wmParams.y > down)
                        wmParams.y = down;

                    if (wmParams.y < up)
                        wmParams.y = up;

                    // The button group is placed with margins at the stored position inside the
                    // layout, which is about to fill the screen.
                    point_Params.setMargins(wmParams.x, wmParams.y, 0, 0);
                    rl_point_main.setLayoutParams(point_Params);

                    wmParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    wmParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                    mFloatView.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams home_params = new RelativeLayout.LayoutParams(iv_point_home.getLayoutParams());
                    // The home shortcut's margins put it 60 dp above the stored position.
                    home_params.setMargins(wmParams.x, wmParams.y - (int) (60 * scale + 0.5f), 0, 0);
                    iv_point_home.setLayoutParams(home_params);

                    iv_point_home.setVisibility(View.VISIBLE);
                    iv_point_menu.setVisibility(View.VISIBLE);
                    iv_point_back.setVisibility(View.VISIBLE);
                    mWindowManager.addView(mFloatLayout, wmParams);
                    break;
            }
        }
    };

    /**
     * 恢复效果
     */
    private void dismiss() {
        // Everything is hidden, the button included, before the window is removed; message 1 shows
        // the button again and re-adds the window at wrap size.
        iv_point_home.setVisibility(View.GONE);
        iv_point_menu.setVisibility(View.GONE);
        iv_point_back.setVisibility(View.GONE);

        mFloatView.setVisibility(View.GONE);

        // Zero margins put the button group back at the layout's origin, since the collapsed
        // window is placed by wmParams.x/y.
        point_Params.setMargins(0, 0, 0, 0);
        rl_point_main.setLayoutParams(point_Params);

        wmParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        wmParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mWindowManager.removeView(mFloatLayout);

        handler.sendEmptyMessageDelayed(1, 10);
    }

    private void sendKey(int key_id) {
        // The key goes out as a broadcast with a fixed action string; whatever is registered for
        // that action handles it.
        Intent intent = new Intent("com.phonelink.datacommunication.controlkeys");
        intent.putExtra("keyid", key_id);
        sendBroadcast(intent);

    }

    public void onDestroy() {
        super.onDestroy();
        // Only removes the window if the layout was created, so the overlay does not outlive the
        // service.
        if (mFloatLayout != null) {
            //移除悬浮窗口
            mWindowManager.removeView(mFloatLayout);
        }

    }
}
