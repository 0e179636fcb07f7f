package cn.torderix.mobile.weiwang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;

/**
 * 下拉列表适配器: shows the items in the given row layout (a TextView) and, in the drop-down, marks
 * the row the spinner has selected with the checked colour and icon.
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {

	private Spinner spinner;

	public SpinnerAdapter(Context context, int layout, T[] items, Spinner spinner) {
		super(context, layout, items);
		this.spinner = spinner;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, parent, false);
		TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
		ImageView check = (ImageView) view.findViewById(R.id.spinner_item_checked_image);
		label.setText(String.valueOf(getItem(position)));
		if (spinner.getSelectedItemPosition() == position) {
			view.setBackgroundColor(getContext().getResources().getColor(R.color.spin_item_checked));
			check.setImageResource(R.drawable.ico_spinner_checked);
		} else {
			view.setBackgroundColor(getContext().getResources().getColor(R.color.spin_item_uncheck));
			check.setImageResource(R.drawable.ico_spinner_uncheck);
		}
		return view;
	}
}
