/*
 * Fills the home grid cells from a list of MenuBean items and wires each cell's touch, click and
 * long click. For type 1 items the icon comes from the web image cache; for other types it comes
 * from a resource id parsed out of the drawable string, and the launcher icon is used when none is
 * set. Pressing dims the icon and releasing restores it. A tap opens the app through MenuUtils and
 * reports type 1 and 6 apps by name, and a long press on a non-default item asks the owning
 * activity to show its popup for that item.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.view.async.WebImageCache;
import cn.torderix.statistics.UserMessageManagerImpl;

import java.util.List;

public class MenuGridAdapter extends BaseAdapter {

	private List<MenuBean> items;
	private MenuBaseActivity context;
	private LayoutInflater mLayoutInflater;
	private int layoutId;
	private int itemSize;
	private AlertDialog.Builder builder;
	private MenuBean menuBean;

	public MenuGridAdapter(List<MenuBean> menus, MenuBaseActivity context,
			LayoutInflater mLayoutInflater, int layoutId, int itemSize, AlertDialog.Builder builder) {
		// The list is kept by reference, so changes the caller makes show after
		// notifyDataSetChanged.
		items = menus;
		this.context = context;
		this.mLayoutInflater = mLayoutInflater;
		this.layoutId = layoutId;
		this.itemSize = itemSize;
		this.builder = builder;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MenuBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(layoutId, null);
			holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
			holder.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//显示提示图片 mode
		if (items.get(position).getDrawable() != null && !"".equals(items.get(position).getDrawable())) {
			// Type 1 items hold a cache key in drawable, so the cell background is cleared and the
			// bitmap is read straight from the web image cache.
			if(items.get(position).getType() == 1) {
				View view = convertView.findViewById(R.id.rl_menu_bg);
				if(view != null) {
					view.setBackgroundResource(android.R.color.transparent);
				}
				WebImageCache cache = new WebImageCache(context);
				Bitmap bitmap = cache.get(items.get(position).getDrawable());
				holder.iv_menu.setImageBitmap(bitmap);
			} else {
				// Other types must hold a numeric resource id in drawable; parseInt throws on any
				// other text.
				holder.iv_menu.setImageResource(Integer.parseInt(items.get(position).getDrawable()));
			}
		} else {
			holder.iv_menu.setImageResource(R.drawable.ic_launcher);
		}
		// A new touch listener on each bind keeps the position tied to the item this cell shows
		// now, even when views are recycled.
		holder.iv_menu.setOnTouchListener(new MenuOnTouchListener(position));
		if (!items.get(position).getIsDefault()) {
			holder.iv_menu.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					context.initPopup(items.get(position));
					// Restores full brightness after the press dimmed the icon.
					changeLight((ImageView) v, 0);
					return false;
				}
			});
		} else {
			holder.iv_menu.setOnLongClickListener(null);
		}
		holder.iv_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuUtils.openApp(items.get(position), context);
				changeLight((ImageView) v, 0);
				// The tapped item is kept in a field only for the usage report below.
				menuBean = items.get(position);
				//APP点击上传
				if(menuBean.getType() == 6 || menuBean.getType() == 1) {
					UserMessageManagerImpl userMessageManager = new UserMessageManagerImpl(context,MyApplication.IS_USB);
					userMessageManager.pushOtherApp(menuBean.getName());
				}
			}
		});
		holder.tv_menu.setText(items.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_menu;
		TextView tv_menu;
		RelativeLayout rl_menu;
	}

	/**
	 * 改变某个控件的图片亮度<br>
	 * 当它的亮度是0时，图片亮度看上去无任何改变。<br>
	 * 当其亮度需要调暗时，调节colorMatrix即可。
	 * 
	 * @param imageview
	 *            需要调暗的ImageView
	 * @param brightness
	 *            通过colorMatrix调节图片亮度
	 */
	private void changeLight(ImageView imageview, int brightness) {
		// The fifth column adds brightness to red, green and blue and leaves alpha alone: with -80
		// a channel of 200 becomes 120 and one of 50 clamps to 0, while 0 gives the unchanged
		// image.
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 
			0, 1, 0, 0, brightness,
			0, 0, 1, 0, brightness,
			0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	class MenuOnTouchListener implements View.OnTouchListener {
		private int position;

		MenuOnTouchListener(int pos) {
			position = pos;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 改变图片的亮度
				changeLight((ImageView) view, -80);
				break;
			case MotionEvent.ACTION_UP: // 恢复图片的亮度
				changeLight((ImageView) view, 0);
				MenuBean bean = items.get(position);
				break;
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) view, 0);
				break;
			}
			// Returning false leaves the event to the view, so its click and long click listeners
			// still fire.
			return false;
		}
	}

}
