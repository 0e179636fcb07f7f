/*
 * Inflates a data page as a support-library fragment and finds three linear layouts in it. It
 * registers itself as the click listener on each one. onClick then receives those clicks and
 * switches on the clicked view's id.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torderix.mobile.weiwang.R;

public class FragmentData extends Fragment implements View.OnClickListener {
	private View convertView;  
	private LinearLayout ll_distance;
	private LinearLayout ll_huanbao;
	private LinearLayout ll_dianliang;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		convertView = inflater.inflate(R.layout.fragment_data, container, false);
		ll_distance = (LinearLayout) convertView.findViewById(R.id.ll_distance);
		ll_huanbao = (LinearLayout) convertView.findViewById(R.id.ll_huanbao);
		ll_dianliang = (LinearLayout) convertView.findViewById(R.id.ll_dianliang);
		// All three layouts share this fragment as their listener, so onClick must tell them apart
		// by id.
		ll_distance.setOnClickListener(this);
		ll_huanbao.setOnClickListener(this);
		ll_dianliang.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}

	
	    
}
