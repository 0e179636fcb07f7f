/*
 * Shows a full-screen popup listing strings as a single-choice spinner. The row at selectNum is
 * drawn with the checked colour and image, and every other row with the unchecked ones. Tapping a
 * row stores its index, closes the popup, copies the chosen string into the supplied TextView and
 * notifies the optional OnMenuClickListener. Tapping the popup's background layout also closes it.
 * setSelected only changes the highlight the next time rows are bound and show() is called.
 */
package cn.torderix.mobile.weiwang.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;

import java.util.List;

public class SpinnerPopupWindow{

	private ListView lv_spinner;
	/**
	 * Defaults to 0, so the first row appears checked until setSelected or a click changes it.
	 */
	private int selectNum;
	private PopupWindow pop;
	private Activity activity;
	private List<String> contents;
	private LayoutInflater layoutInflater;
	/**
	 * Never cleared in this class, so every row click closes the popup and updates the TextView.
	 */
	private boolean popCanClose = true;
	private TextView textView;

	private OnMenuClickListener mOnMenuClickListener;
	
	public SpinnerPopupWindow(Activity activity,List<String> contents,TextView textView) {
		this.activity = activity;
		this.contents = contents;
		layoutInflater = LayoutInflater.from(this.activity);
		this.textView = textView;
		initView(layoutInflater);
	}

	public void initView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.spinner_popup, null);
		lv_spinner = (ListView) view.findViewById(R.id.lv_spinner);
		lv_spinner.setOnItemClickListener(mInternalItemClickListener);
		RelativeLayout rl_popup = (RelativeLayout) view.findViewById(R.id.rl_spin_popup);
		// The click handler reads pop only when it fires, which is after initPopupWindow below has
		// created it.
		rl_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				pop.dismiss();
			}
		});
		initPopupWindow(view);
		lv_spinner.setAdapter(new MySpinnerAdapter());
	}
	
	private class MySpinnerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return contents.size();
		}

		@Override
		public Object getItem(int position) {
			return contents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.spinner_item_layout, null);
				holder.tv_spinner_item = (TextView) convertView.findViewById(R.id.spinner_item_label);
				holder.iv_spinner_item = (ImageView) convertView.findViewById(R.id.spinner_item_checked_image);
				holder.rl_spinner_item = (RelativeLayout) convertView.findViewById(R.id.rl_spinner_item);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_spinner_item.setText(contents.get(position));
			if(selectNum == position){
				holder.rl_spinner_item.setBackgroundColor(parent.getResources().getColor(R.color.spin_item_checked));
				holder.iv_spinner_item.setImageResource(R.drawable.xuanzhong);
			}else{
				holder.rl_spinner_item.setBackgroundColor(parent.getResources().getColor(R.color.spin_item_background));
				holder.iv_spinner_item.setImageResource(R.drawable.weixuanzhong);
			}
			convertView.setTag(holder);
			return convertView;
		}
		
	}
	
	private class ViewHolder{
		TextView tv_spinner_item;
		RelativeLayout rl_spinner_item;
		ImageView iv_spinner_item;
	}

	public void initPopupWindow(View view) {
		// Focusable and outside-touchable with a background drawable, so taps outside the content
		// and the back key can dismiss the popup.
		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(activity.getResources()
				.getColor(R.color.pop_background));
		pop.setBackgroundDrawable(cd);
		pop.setOutsideTouchable(true);
	}

	/**
	 * Scrolls the list to the stored selection before centring the popup over the anchor's window.
	 */
	public void show(View anchor) {
		lv_spinner.setSelection(selectNum);
		pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
	
	public interface OnMenuClickListener {
		public void onMenuClicked(SpinnerPopupWindow p, int position);
	}

	public OnMenuClickListener getOnMenuClickListener() {
		return mOnMenuClickListener;
	}

	public void setOnMenuClickListener(
			OnMenuClickListener mOnMenuClickListener) {
		this.mOnMenuClickListener = mOnMenuClickListener;
	}
	
	public int getSelected() {
		return selectNum;
	}
	
	/**
	 * Not checked against the size of contents.
	 */
	public void setSelected(int selectNum) {
		this.selectNum = selectNum;
	}
	
	/**
	 * The index is stored before dismissing so that the TextView text and the listener both see
	 * the new selection.
	 */
	private AdapterView.OnItemClickListener mInternalItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			selectNum = position;
			if(popCanClose){
				pop.dismiss();
				textView.setText(contents.get(selectNum));
			}
			if (mOnMenuClickListener != null) {
				mOnMenuClickListener.onMenuClicked(SpinnerPopupWindow.this, position);
			}
			
		}
	};

}
