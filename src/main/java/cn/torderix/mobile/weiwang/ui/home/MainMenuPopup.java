/*
 * Shows a popup of five shortcut icons anchored to a menu button and opens the matching screen
 * when one is tapped. The constructor inflates the layout, wires each icon to this object's
 * onClick, then builds the PopupWindow, so the view must exist before the window is made.
 * showWindow places it differently in landscape and portrait. Every way of closing it, whether by
 * tapping an icon, touching outside or a plain dismiss, resets the anchor button's image to the
 * menu logo.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.WebCommonActivity;
import cn.torderix.mobile.weiwang.ui.assistance.VehicleRescueActivity;
import cn.torderix.mobile.weiwang.ui.customerService.CustomerServiceActivity;
import cn.torderix.mobile.weiwang.ui.regulation.ViolationActivity;
import cn.torderix.mobile.weiwang.ui.weather.WeatherActivity;
import cn.torderix.mobile.weiwang.utils.DensityUtil;

public class MainMenuPopup implements OnClickListener {

    /**
     * Context used to inflate the layout, convert dp to px and start the target activities.
     */
    private Context mContext;
    private PopupWindow mPopup;
    /**
     * Anchor for placement; the dismiss paths cast it to ImageView, so it must be an ImageView.
     */
    private View mButton;
    private View mView;
    private boolean isLandscape;

    /**
     * Leaves every field unset and builds no popup; only the three-argument constructor creates
     * the view and window.
     */
    public MainMenuPopup() {

    }

    public MainMenuPopup(Context c, View button, boolean isLandscape) {
        mContext = c;
        mButton = button;
        this.isLandscape = isLandscape;
        initView();
    }

    /**
     * Inflates the layout with no parent and registers this object as the click handler for all
     * five icons, so every tap goes through onClick's switch on the view id.
     */
    private void initView() {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = li.inflate(R.layout.main_menu_bottom, null);
        ImageView iv_weather = (ImageView) mView.findViewById(R.id.iv_weather);
        ImageView iv_edriving = (ImageView) mView.findViewById(R.id.iv_edriving);
        ImageView iv_regulation = (ImageView) mView.findViewById(R.id.iv_regulation);
        ImageView iv_customer_service = (ImageView) mView.findViewById(R.id.iv_customer_service);
        ImageView iv_assistant = (ImageView) mView.findViewById(R.id.iv_assistant);

        iv_weather.setOnClickListener(this);
        iv_edriving.setOnClickListener(this);
        iv_regulation.setOnClickListener(this);
        iv_customer_service.setOnClickListener(this);
        iv_assistant.setOnClickListener(this);

        initPopup();
    }

    /**
     * Size is in pixels: landscape gets a fixed 800 by 320 window, portrait spans the full width
     * and is 320 high.
     */
    private void initPopup() {
        if (isLandscape) {
            mPopup = new PopupWindow(mView, 800, 320);
        } else {
            mPopup = new PopupWindow(mView, LayoutParams.MATCH_PARENT, 320);
        }

        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ((ImageView) mButton).setImageResource(R.drawable.ico_menu_logo);
            }
        });

        // A background drawable is set so the window reacts to outside touches and the back key,
        // which it does not do without one on older Android releases.
        mPopup.setBackgroundDrawable(new BitmapDrawable());

        // Catches ACTION_OUTSIDE itself, closes the window and restores the button icon, and
        // returns true to consume that event; any other touch returns false and reaches the
        // popup's views.
        mPopup.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopup.dismiss();
                    ((ImageView) mButton).setImageResource(R.drawable.ico_menu_logo);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing if already showing. In landscape it sits at the bottom of the screen, lifted by
     * 60 dp converted to pixels for the device density; in portrait it drops below the button,
     * shifted 17 px right.
     */
    public void showWindow() {
        if (!mPopup.isShowing()) {
            if (isLandscape) {
                mPopup.showAtLocation(mButton, Gravity.BOTTOM, 0, DensityUtil.dip2px(mContext, 60));
            } else {
                mPopup.showAsDropDown(mButton, 17, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_weather:
                Intent intent_weather = new Intent(mContext, WeatherActivity.class);
                mContext.startActivity(intent_weather);
                break;
            case R.id.iv_customer_service:
                Intent intent_customer = new Intent(mContext, CustomerServiceActivity.class);
                mContext.startActivity(intent_customer);
                break;
            case R.id.iv_edriving:
                // The web screen gets its title and page address through the "title" and "url"
                // Bundle extras.
                Intent intent_edriving = new Intent(mContext, WebCommonActivity.class);
                Bundle bund = new Bundle();
                bund.putString("title", "E代驾");
                bund.putString("url","http://h5.edaijia.cn/newapp/index.html?os=android&lng=116.40409691630805&lat=39.91146618677774&from=test&phone=12345678901");
                intent_edriving.putExtras(bund);
                mContext.startActivity(intent_edriving);
                break;
            case R.id.iv_regulation:
                Intent intent_regulation = new Intent(mContext, ViolationActivity.class);
                mContext.startActivity(intent_regulation);
                break;
            case R.id.iv_assistant:
                Intent intent_assistant = new Intent(mContext, VehicleRescueActivity.class);
                mContext.startActivity(intent_assistant);
                break;
        }
        // Runs for every id, including ones not matched above, so any tap closes the menu and the
        // dismiss listener resets the button image.
        mPopup.dismiss();
    }
}
