/*
 * Shows the user's followed radio stations in a grid with one station highlighted, and lets the
 * user unfollow, browse or play that station. The station list comes from the host activity when
 * the view is created, and taps on the grid move the highlight or, on the highlighted tile, start
 * a request. Each request carries the station bean as its message and a key, and resultOk
 * dispatches the reply by that key. An unfollow reply removes the station and repairs the
 * selection, a program-list reply opens a list dialog, and a play reply fills the shared PlayList
 * and switches to the playing screen.
 */
package cn.torderix.mobile.weiwang.ui.klfm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.image.adapter.ImageListViewAdapter;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Fragment;
import com.android.pc.util.Handler_Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FmMyStationFragment extends FmBaseFragment {

	private View contentView;
	private GridView gv_station;
	private StationGridAdapter gv_adapter;
	
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;
	/**
	 * The adapter reads items directly on every call, so the click handlers and resultOk keep its
	 * selection flags and selectedPosition in step.
	 */
	List<FmStationBean> items;
	
	private ImageListViewAdapter.ImageLoadingListenerImpl mImageLoadingListenerImpl;
	private Button btn_fm_uncollect;
	/**
	 * Index into items of the highlighted station; unfollow acts on it, and a tile click clears
	 * its flag before moving it.
	 */
	private int selectedPosition;
	
	/**
	 * Keys set on each InternetConfig and returned on the ResponseEntity, letting resultOk tell
	 * the three kinds of reply apart.
	 */
	private final int HTTP_MYSTATION_HTTP_CONCERN = 2;
	private final int HTTP_PROGRAM_LIST = 3;
	private final int HTTP_PLAY = 4;

	public FmMyStationFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fm_my_station, container, false);
		Handler_Inject.injectOrther(this, contentView);
		init();
		return contentView;
	}
	
	private void init() {
		mImageLoader = ImageLoader.getInstance();
		int defaultImageId = R.drawable.images;
		// Loading, empty-URI and failure states all use the same drawable; resetViewBeforeLoading
		// clears recycled tiles so an old station's picture does not linger while a new one loads.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(defaultImageId)
				.showImageForEmptyUri(defaultImageId)
				.showImageOnFail(defaultImageId).cacheInMemory().cacheOnDisc()
				.resetViewBeforeLoading().build();
		mImageLoadingListenerImpl =new ImageListViewAdapter.ImageLoadingListenerImpl();
		// initData runs before initView so items is already set when the adapter is attached and
		// the grid first asks for its count.
		initData();
		initView();
	}

	private void initView() {
		btn_fm_uncollect = (Button) contentView.findViewById(R.id.btn_fm_uncollect);
		gv_station = (GridView) contentView.findViewById(R.id.gv_fm_my);
		gv_adapter = new StationGridAdapter();
		gv_station.setAdapter(gv_adapter);
		btn_fm_uncollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no stations the button does nothing; otherwise the dialog names the station
				// at selectedPosition.
				if(items == null || items.size() == 0)return;
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("提示:");
				builder.setMessage("您不再关注收藏"+items.get(selectedPosition).getName()+"了吗？");
				builder.setPositiveButton("不关注", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The bean itself goes into the config message, so the reply can find and
						// remove this same station even if the selection moves before the reply
						// arrives.
						items.get(selectedPosition).setSelected(false);
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setKey(HTTP_MYSTATION_HTTP_CONCERN);
						config.setEncrypt(true);
						config.setMessage(items.get(selectedPosition));
						config.setContent_type_web("application/json");
						ServiceFactory.getRequestEntry().getFmConcern(dp.getUserName(), "2", items.get(selectedPosition).getCid(), config, FmMyStationFragment.this);
					}
				});
				builder.setNegativeButton("继续关注！",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.show();
			}
		});
	}

	private void initData() {
		selectedPosition = 0;
		// Starts with the first tile selected, matching the flag getStations sets.
		getStations(getFmActivity().getMyStations());
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	/**
	 * Adopts the given list as the grid's data and marks its first station selected; a null or
	 * empty list leaves nothing marked.
	 */
	public void getStations(List<FmStationBean> stations) {
		items = stations;
		if(stations!=null && stations.size()>0){
			items.get(0).setSelected(true);
		}
	}
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Replies without a body are ignored.
		if (re == null || re.getContentAsString() == null)return;
		if (re.getKey() == HTTP_MYSTATION_HTTP_CONCERN) {
			if(re.getConfig().getMessage() ==null)return;
			// Finds the station that was sent with the request; a station already gone gives -1
			// and nothing is removed.
			int removedIndex = items.indexOf(re.getConfig().getMessage());
			if(removedIndex >= 0){
				items.remove(removedIndex);
				// Removing an item before the selection shifts the selected station down one
				// place, e.g. A,B,C with 2 (C) selected, removing A gives B,C with 1, still C.
				if(removedIndex < selectedPosition){
					selectedPosition--;
				}
			}
			// If the removed item was the selected last one, the index now runs past the end and
			// steps back, e.g. A,B,C with 2 selected, removing C leaves size 2 and index 1 (B).
			if(items.size()<=selectedPosition){
				selectedPosition--;
			}

			// A negative index means the list is now empty, e.g. one station removed gives 0 then
			// -1, so it is reset to 0 for the next list.
			if(selectedPosition>=0){
				items.get(selectedPosition).setSelected(true);
			}else{
				selectedPosition = 0;
			}
			gv_adapter.notifyDataSetChanged();
			// The activity's own station record is updated after the grid is redrawn.
			getFmActivity().removeStations((FmStationBean)re.getConfig().getMessage());
		}else if(re.getKey() == HTTP_PROGRAM_LIST){
			dismissProgressDialog();
			// A reply that parses to no program entries is treated as a failure and shown as a
			// toast.
			FmProgramBean  model = (FmProgramBean) JsonUtils.parseResponseDataJson(re.getContentAsString(), re.getConfig(), FmProgramBean.class.getName());
			if(model != null && model.getBeans() != null && model.getBeans().size()>0) {
				FmStationBean stationBean = (FmStationBean) re.getConfig().getMessage();
				openFmListDialog(stationBean, model.getBeans());
			}else{
				ToastUtil.showToast(getActivity(), "获取数据失败，请重新获取");
			}
		}else if(re.getKey() == HTTP_PLAY){
			dismissProgressDialog();
			FmProgramBean  model = (FmProgramBean) JsonUtils.parseResponseDataJson(re.getContentAsString(), re.getConfig(), FmProgramBean.class.getName());
			if(model != null && model.getBeans() != null && model.getBeans().size()>0) {
				// PlayList is a shared singleton; the station is set first, then its programs,
				// then the first program as current, before switching to the play tab and showing
				// FmPlayingFragment.
				PlayList.getInstance().setCurrentRadioByFb((FmStationBean) re.getConfig().getMessage());
				PlayList.getInstance().setValueAudios(model.getBeans());
				PlayList.getInstance().setCurrentAudioByFp(model.getBeans().get(0));
				((FmMainActivity) getActivity()).setRadioGroupCheck(R.id.rb_play);
				Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
			}else{
				ToastUtil.showToast(getActivity(), "获取数据失败，请重新获取");
				((FmMainActivity) getActivity()).closePopupwin();
			}

		}
	}
	@Override
	public void onDialogDissmiss() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Redraws on being shown again so the grid reflects the current items and selection flags.
		if(!hidden){
			if(gv_adapter!=null){
				gv_adapter.notifyDataSetChanged();
			}
		}
	}
	private class StationGridAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public FmStationBean getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final FmStationBean bean = items.get(position);
			final ViewHolder holder;
			// Recycled tile views reuse the child views cached in their ViewHolder tag instead of
			// looking them up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.fm_my_station_grid_item, null);
				holder.iv_preview = (ImageView) convertView.findViewById(R.id.iv_preview);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_discription=(TextView)convertView.findViewById(R.id.tv_discription);
				holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the selected tile gets the orange background and a preview click that requests
			// playback with HTTP_PLAY; on other tiles the preview is made non-clickable, which
			// matters when a recycled view still carries a listener from an earlier selected tile.
			if(bean.isSelected()){
				holder.ll_bg.setBackgroundColor(getResources().getColor(R.color.orange));
				holder.iv_preview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressDialog();
						((FmMainActivity)getActivity()).openPopupwin();
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setMessage(items.get(position));
						config.setKey(HTTP_PLAY);
						config.setEncrypt(true);
						config.setContent_type_web("application/json");
						ServiceFactory.getRequestEntry().getFmProgramListByRadio(dp.getUserName(), getFmActivity().getOpenId(), items.get(position).getCid(), "", config,FmMyStationFragment.this);
					}
				});
			}else{
				holder.ll_bg.setBackgroundColor(getResources().getColor(R.color.color_null));
				holder.iv_preview.setClickable(false);
			}
			
			// A tap on the selected tile fetches its program list for a dialog; a tap on any other
			// tile moves the selection by clearing the old flag, setting the new one, updating the
			// index and redrawing.
			holder.ll_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(items.get(position).isSelected()){
						showProgressDialog();
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setMessage(items.get(position));
						config.setKey(HTTP_PROGRAM_LIST);
						config.setEncrypt(true);
						config.setContent_type_web("application/json");
						ServiceFactory.getRequestEntry().getFmProgramListByRadio(dp.getUserName(), getFmActivity().getOpenId(), items.get(position).getCid(), "", config,FmMyStationFragment.this);
					}else{
						items.get(selectedPosition).setSelected(false);
						items.get(position).setSelected(true);
						selectedPosition = position;
						gv_adapter.notifyDataSetChanged();
					}
				}
			});
			mImageLoader.displayImage(bean.getImg(), holder.iv_preview, mDisplayImageOptions, mImageLoadingListenerImpl);
			holder.tv_name.setText(bean.getName());
			holder.tv_discription.setText(bean.getDescription());
			return convertView;
		}
	}

	/**
	 * Holds the four child views of one grid tile, stored as that tile's tag.
	 */
	private class ViewHolder {
		ImageView iv_preview;
		TextView tv_name;
		LinearLayout ll_bg;
		TextView tv_discription;
	}
	
}
