/*
 * Shows the categories and stations of one station directory, with paging, following and playback.
 * On view creation a category request is sent. Its reply fills up to three radio buttons and an
 * overflow grid, then picks the first category and loads page 1 of its stations. Every request
 * names this fragment as the callback target, and resultOk or resultErr routes each reply by its
 * InternetConfig key. The config message carries the request's context: the refresh flag, the row
 * position or the station bean. The lists items, show_categorys and more_categorys and the fields
 * page and categoryId are shared between the click handlers, the adapters and the reply handlers.
 */
package cn.torderix.mobile.weiwang.ui.klfm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.image.adapter.ImageListViewAdapter;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmCategoryBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.response.ProgramListByAlbumResponseModel;
import cn.torderix.mobile.weiwang.ui.klfm.model.response.StationListResponseModel;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import com.android.pc.ioc.view.PageListView;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Fragment;
import com.android.pc.util.Handler_Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部电台
 */
public class FmAllStationFragment extends FmBaseFragment implements PageListView.OnListViewPullListener{

	/**
	 * Root of the inflated layout; init looks up every view through it, so it must be assigned
	 * before init runs.
	 */
	private View contentView;
	
	private PageListView lv_station;
	private RadioGroup rg_category;
	private RadioButton rb_category1;
	private RadioButton rb_category2;
	private RadioButton rb_category3;
	private RadioButton rb_more;
	
	private GridView gv_category;
	
	/**
	 * Stations shown by StationListAdapter. A refresh replaces the contents and a load-more
	 * appends to them, and row positions index into this list when a reply comes back.
	 */
	private List<FmStationBean> items;
	
	/**
	 * Replaced wholesale by the category reply; it becomes null when that reply cannot be parsed.
	 */
	private List<FmCategoryBean> categorys;// 总共的分类
	
	/**
	 * Holds the categories from index 3 onward, and is reshuffled when a grid button is tapped.
	 */
	private List<FmCategoryBean> more_categorys;// 显示到gridview上的其余分类
	
	/**
	 * Index 0, 1 and 2 correspond to rb_category1, rb_category2 and rb_category3; the
	 * checked-change listener reads them by those indexes.
	 */
	private List<FmCategoryBean> show_categorys;// 显示到分类按钮上的3项分类

	private StationListAdapter lv_adapter;
	private CategoryGridAdapter gv_adapter;
	
	
	/**
	 * One-based page number for the station list, sent as a string.
	 */
	private int page = 1;
	
	private FmStationBean stationBean;
	private int curPosition;
	
	private FmProgramBean model;
	
	/**
	 * Request keys; resultOk and resultErr choose their branch by comparing re.getKey() against
	 * these.
	 */
	private final int HTTP_CATEGORY_LIST = 1; // 分类列表
	private final int HTTP_MYSTATION_HTTP_CONCERN = 2;//关注请求
	private final int HTTP_STATION_LIST = 3;//电台列表
	
	private final int HTTP_PROGRAM_LIST_RADIO = 4;//电台单个节目列表
	private final int HTTP_PLAY_RADIO = 5;//电台播放
	
    private final int HTTP_PROGRAM_LIST_ALBUM = 6;//专辑单个节目列表
	
	// 加载电台图片所用
	private ImageLoader mImageLoader;
	private ImageListViewAdapter.ImageLoadingListenerImpl mImageLoadingListenerImpl;
	private DisplayImageOptions mDisplayImageOptions;
	// 时段
	private String clockid = "";
	/**
	 * Category whose stations are listed; onRefresh and onLoadMore both read it, so it must be set
	 * before either is called.
	 */
	private String categoryId = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fm_all_station, container,
				false);
		Handler_Inject.injectOrther(this, contentView);
		init();
		// 加载电台图片所用
		mImageLoader = ImageLoader.getInstance();
		int defaultImageId = R.drawable.images;
		// One drawable serves as placeholder, empty-URI image and failure image.
		// resetViewBeforeLoading clears a recycled row's old picture while the new one loads.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(defaultImageId)
				.showImageForEmptyUri(defaultImageId)
				.showImageOnFail(defaultImageId).cacheInMemory().cacheOnDisc()
				.resetViewBeforeLoading().build();
		mImageLoadingListenerImpl = new ImageListViewAdapter.ImageLoadingListenerImpl();
		return contentView;
	}

	/**
	 * Builds the adapters and lists, wires the pageable list, sends the category request and
	 * installs the category listener; the station list stays empty until the category reply
	 * arrives.
	 */
	private void init() {
		lv_adapter = new StationListAdapter();
		gv_adapter = new CategoryGridAdapter();
		items = new ArrayList<FmStationBean>();
		categorys = new ArrayList<FmCategoryBean>();
		more_categorys = new ArrayList<FmCategoryBean>();
		show_categorys = new ArrayList<FmCategoryBean>();
		
		lv_station = (PageListView) contentView.findViewById(R.id.lv_stations);
		// Enables pull-to-load, so the list calls onRefresh and onLoadMore on this fragment.
		lv_station.setPullLoadEnable(true);
		lv_station.setOnListViewPullListener(this);
		lv_station.setAdapter(lv_adapter);
		
		rg_category = (RadioGroup) contentView.findViewById(R.id.rg_category);
		rb_category1 = (RadioButton) contentView.findViewById(R.id.rb_category1);
		rb_category2 = (RadioButton) contentView.findViewById(R.id.rb_category2);
		rb_category3 = (RadioButton) contentView.findViewById(R.id.rb_category3);
		rb_more = (RadioButton) contentView.findViewById(R.id.rb_more);
		
		gv_category = (GridView) contentView.findViewById(R.id.gv_category);
		
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		// The HTTP_CATEGORY_LIST key is what sends this reply into the category branch of
		// resultOk.
		config.setKey(HTTP_CATEGORY_LIST);
		config.setContent_type_web("application/json");
		config.setEncrypt(true);
		ServiceFactory.getRequestEntry().getFmCategoryList(dp.getUserName(),
				(String) session.getData("session_openid"), "", "RADIO", config, FmAllStationFragment.this);
		
		// Maps the checked button to a category id: a real id shows the station list and reloads
		// it, while an empty id shows the overflow grid instead.
		rg_category.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					// Stays empty for rb_more, which is what selects the grid branch below.
					String cid = "";
					switch (checkedId) {
					case R.id.rb_category1:
						// A button whose index has no entry in show_categorys makes get throw
						// IndexOutOfBoundsException, which the catch below logs.
						cid = show_categorys.get(0).getCid();
						break;
					case R.id.rb_category2:
						cid = show_categorys.get(1).getCid();
						break;
					case R.id.rb_category3:
						cid = show_categorys.get(2).getCid();
						break;
					case R.id.rb_more:
						break;
					}
					if("".equals(cid)){
						lv_station.setVisibility(View.GONE);
						gv_category.setVisibility(View.VISIBLE);
					}else{
						lv_station.setVisibility(View.VISIBLE);
						gv_category.setVisibility(View.GONE);
						// Assigned before onRefresh, which reads categoryId through getStations.
						categoryId = cid;
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setKey(HTTP_CATEGORY_LIST);
						config.setEncrypt(true);
						config.setContent_type_web("application/json");
						onRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	@Override
	public void onRefresh() {
		page = 1;
		getStations(categoryId, true);
	}

	@Override
	public void onLoadMore() {
		// The page is bumped before the request. resultOk rolls it back when the page comes
		// back empty, resultErr when the request fails.
		page++;
		getStations(categoryId, false);
	}

	/**
	 * The flag travels as the config message, so the reply and error handlers can tell a refresh
	 * from a load-more. For example, after two load-mores page is 3 and "3" is sent.
	 */
	public void getStations(String cid, boolean isRefersh){
		showProgressDialog();
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setMessage(isRefersh);
		config.setKey(HTTP_STATION_LIST);
		config.setContent_type_web("application/json");
		config.setEncrypt(true);
		ServiceFactory.getRequestEntry().getFmStationByCategory(dp.getUserName(),
				(String) session.getData("session_openid"), cid, page + "", config, FmAllStationFragment.this);
	}
	
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {

		// A missing entity or body ends the call before any branch runs.
		if (re == null || null == re.getContentAsString()) {
			return;
		}

		if (re.getKey() == HTTP_CATEGORY_LIST) {
			FmCategoryBean model = (FmCategoryBean) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), re.getConfig(), FmCategoryBean.class.getName());
			
			// A null model leaves categorys null, and then none of the branches below run.
			categorys = model == null ? null : model.getBeans();
			if(categorys != null){
				if(categorys.size() == 1){
					rb_category1.setText(categorys.get(0).getName());
					rb_category1.setVisibility(View.VISIBLE);
					rb_category2.setVisibility(View.GONE);
					rb_category3.setVisibility(View.GONE);
					rb_more.setVisibility(View.GONE);
					show_categorys.add(categorys.get(0));
				}else if(categorys.size() == 2){
					rb_category1.setText(categorys.get(0).getName());
					rb_category2.setText(categorys.get(1).getName());
					rb_category1.setVisibility(View.VISIBLE);
					rb_category2.setVisibility(View.VISIBLE);		
					rb_category3.setVisibility(View.GONE);
					rb_more.setVisibility(View.GONE);
					show_categorys.add(categorys.get(0));
					show_categorys.add(categorys.get(1));
				}else if(categorys.size() == 3){
					rb_category1.setText(categorys.get(0).getName());
					rb_category2.setText(categorys.get(1).getName());
					rb_category3.setText(categorys.get(2).getName());
					rb_category1.setVisibility(View.VISIBLE);
					rb_category2.setVisibility(View.VISIBLE);
					rb_category3.setVisibility(View.VISIBLE);
					rb_more.setVisibility(View.GONE);
					show_categorys.add(categorys.get(0));
					show_categorys.add(categorys.get(1));
					show_categorys.add(categorys.get(2));
				}else if(categorys.size() > 3){
					rb_category1.setText(categorys.get(0).getName());
					rb_category2.setText(categorys.get(1).getName());
					rb_category3.setText(categorys.get(2).getName());
					rb_category1.setVisibility(View.VISIBLE);
					rb_category2.setVisibility(View.VISIBLE);
					rb_category3.setVisibility(View.VISIBLE);
					rb_more.setVisibility(View.VISIBLE);
					show_categorys.add(categorys.get(0));
					show_categorys.add(categorys.get(1));
					show_categorys.add(categorys.get(2));
					// Copies every category and drops the first three, so the grid keeps the rest.
					// For example, with five categories the grid gets those at index 3 and 4.
					more_categorys.addAll(categorys);
					more_categorys.remove(0);
					more_categorys.remove(0);
					more_categorys.remove(0);
					gv_category.setAdapter(gv_adapter);
				}else{
					rg_category.setVisibility(View.GONE);
					return;
				}
				// Defaults to the first category and loads its first page, without checking
				// rb_category1.
				categoryId = categorys.get(0).getCid();
				onRefresh();
			}
		}else if(re.getKey() == HTTP_MYSTATION_HTTP_CONCERN){//关注请求
			dismissProgressDialog();
			ToastUtil.showToast(getActivity(), "关注成功");
			// The message is the row position set when following; toString and parseInt turn it
			// back into an index into items.
			getFmActivity().addMyStations(items.get(Integer.parseInt(re.getConfig().getMessage().toString())));
			lv_adapter.notifyDataSetChanged();
		}else if(re.getKey() == HTTP_PROGRAM_LIST_RADIO){//节目列表
			dismissProgressDialog();
			model = (FmProgramBean) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), re.getConfig(), FmProgramBean.class.getName());
			if(model != null && model.getBeans() != null && model.getBeans().size()>0){
				// The config message is the tapped station bean, passed on so the dialog knows
				// which station the programs belong to.
				openFmListDialog((FmStationBean) re.getConfig().getMessage(), model.getBeans());
			}else{
				ToastUtil.showToast(getActivity(), "获取数据失败，请重新获取");
			}
		}else if(re.getKey() == HTTP_PLAY_RADIO){//播放电台
			model = (FmProgramBean) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), re.getConfig(), FmProgramBean.class.getName());
			if(model != null && model.getBeans() != null && model.getBeans().size()>0){
				// Sets the station, its program list and the first program as current in PlayList,
				// then switches the main activity to its play tab and the playing fragment.
				PlayList.getInstance().setCurrentRadioByFb((FmStationBean) re.getConfig().getMessage());//设置当前播放的电台
				PlayList.getInstance().setValueAudios(model.getBeans());
				PlayList.getInstance().setCurrentAudioByFp(model.getBeans().get(0));//设置当前播放的节目
				((FmMainActivity)getActivity()).setRadioGroupCheck(R.id.rb_play);
				Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
			}else{
				// This request was started with the activity's popup instead of the progress
				// dialog, so failure closes the popup.
				ToastUtil.showToast(getActivity(), "获取数据失败，请重新获取");
				((FmMainActivity)getActivity()).closePopupwin();
			}
		}else if(re.getKey() == HTTP_PROGRAM_LIST_ALBUM){//专辑单个节目列表
			dismissProgressDialog();
			ProgramListByAlbumResponseModel model = (ProgramListByAlbumResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), re.getConfig(), ProgramListByAlbumResponseModel.class.getName());
			// A null model or null rows ends the reply without any message to the user.
			if(model != null && model.getRows() != null){
				openFmListDialog((FmStationBean) re.getConfig().getMessage(), model.getRows());
			}
		}else if(re.getKey() == HTTP_STATION_LIST){
			dismissProgressDialog();
			StationListResponseModel model = (StationListResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), re.getConfig(), StationListResponseModel.class.getName());
			if(model != null){
				// The message is the Boolean refresh flag set in getStations.
				if((Boolean)re.getConfig().getMessage()){
					items.clear();
					lv_station.stopRefresh();
					lv_station.stopLoadMore();
					// Null rows become an empty list, so a refresh with no data still clears the
					// list and redraws.
					List<FmStationBean> result = new ArrayList<FmStationBean>();
					if (model.getRows() != null) {
						result =  model.getRows();
					}
					// PlayList receives the unfiltered rows, while items receives what the
					// activity's setFilterBean returns for them.
					PlayList.getInstance().setValueRadios(result);
					items.addAll(getFmActivity().setFilterBean(result));
					lv_adapter.notifyDataSetChanged();
				}else{
					// A load-more with no rows or an empty page rolls page back. For example, if
					// page 3 comes back empty, page returns to 2 and the next pull asks for 3
					// again.
					if(model.getRows() == null){
						lv_station.stopRefresh();
						lv_station.stopLoadMore();
						page--;
					}else{
						List<FmStationBean> result = model.getRows();
						if(result == null || result.size() == 0){
							page--;
						}
						lv_station.stopRefresh();
						lv_station.stopLoadMore();
						items.addAll(getFmActivity().setFilterBean(result));
						lv_adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		dismissProgressDialog();
		((FmMainActivity)getActivity()).closePopupwin();
		if (r.getKey() == HTTP_STATION_LIST) {
			lv_station.stopRefresh();
			lv_station.stopLoadMore();
			// Only a load-more advanced page, so only a load-more rolls it back.
			if (!(Boolean) r.getConfig().getMessage()) {
				page--;
			}
		} else if (r.getKey() == HTTP_MYSTATION_HTTP_CONCERN) {
			// Clears the follow mark set at click time, so the follow button shows again on the
			// redraw.
			items.get(Integer.parseInt(r.getConfig().getMessage().toString())).setFollowUp(0);
			lv_adapter.notifyDataSetChanged();
		}
		ToastUtil.showToast(getActivity(), "数据异常");
	}
	
	@Override
	public void onDialogDissmiss() {

	}
	
	/**
	 * Caches a row's child views on the row so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView iv_preview;
		TextView tv_name;
		TextView tv_discription;
		LinearLayout ll_bg;
		RelativeLayout rl_concern;
	}
	
	/**
	 * Draws items one row per station; positions are plain indexes into that list.
	 */
	private class StationListAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FmStationBean bean = items.get(position);
			ViewHolder holder;
			// Inflates and tags a new row only when there is no recycled view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.fm_station_list_item, null);
				holder.iv_preview = (ImageView) convertView.findViewById(R.id.iv_preview);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_discription = (TextView) convertView
						.findViewById(R.id.tv_discription);
				holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
				holder.rl_concern = (RelativeLayout) convertView.findViewById(R.id.rl_concern);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Listeners are set again on every bind because a recycled row may now show another
			// position. The handlers read items.get(position) when clicked, not the bean from bind
			// time.
			holder.iv_preview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InternetConfig config = new InternetConfig();
					config.setCharset("utf-8");
					config.setMessage(items.get(position));
					config.setContent_type_web("application/json");
					config.setEncrypt(true);
					// A RADIO station starts playback directly under the activity popup; any other
					// type requests page "1" of its album programs.
					if(items.get(position).getType().equals("RADIO")){
						((FmMainActivity)getActivity()).openPopupwin();
						config.setKey(HTTP_PLAY_RADIO);
						ServiceFactory.getRequestEntry().getFmProgramListByRadio(dp.getUserName(),
								getFmActivity().getOpenId(), items.get(position).getCid(), clockid, 
								config, FmAllStationFragment.this);
					}else{
						showProgressDialog();
						config.setKey(HTTP_PROGRAM_LIST_ALBUM);
						ServiceFactory.getRequestEntry().getFmProgramListByAlbum(dp.getUserName(),
								getFmActivity().getOpenId(), items.get(position).getCid(), "1",
								config, FmAllStationFragment.this);
					}
					
				}
			});
			// Tapping the row body opens a program list instead of playing: by station for RADIO,
			// by album otherwise.
			holder.ll_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(items.get(position).getType().equals("RADIO")){
						showProgressDialog();
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setMessage(items.get(position));
						config.setKey(HTTP_PROGRAM_LIST_RADIO);
						config.setEncrypt(true);
						config.setContent_type_web("application/json");
						ServiceFactory.getRequestEntry().getFmProgramListByRadio(dp.getUserName(),
								getFmActivity().getOpenId(), items.get(position).getCid(), clockid, 
								config, FmAllStationFragment.this);
					}else{
						showProgressDialog();
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setMessage(items.get(position));
						config.setKey(HTTP_PROGRAM_LIST_ALBUM);
						config.setContent_type_web("application/json");
						config.setEncrypt(true);
						ServiceFactory.getRequestEntry().getFmProgramListByAlbum(dp.getUserName(),
								getFmActivity().getOpenId(), items.get(position).getCid(), "1",
								config, FmAllStationFragment.this);
					}
					
				}
			});
			
			
			mImageLoader.displayImage(bean.getImg(), holder.iv_preview,
					mDisplayImageOptions, mImageLoadingListenerImpl);
			holder.tv_name.setText(bean.getName());
			holder.tv_discription.setText(bean.getDescription());
			
			// A followUp of 0 means not followed, so the follow button shows; both visibilities
			// are set because the row may be recycled.
			if(items.get(position) != null){
				if(items.get(position).getFollowUp() == 0){
					holder.rl_concern.setVisibility(View.VISIBLE);
					holder.rl_concern.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showProgressDialog();
							InternetConfig config = new InternetConfig();
							config.setCharset("utf-8");
							config.setKey(HTTP_MYSTATION_HTTP_CONCERN);
							// The position, not the bean, is the message, so both reply handlers
							// find the row by index.
							config.setMessage(position);
							config.setEncrypt(true);
							config.setContent_type_web("application/json");
							ServiceFactory.getRequestEntry().getFmConcern(dp.getUserName(), "1", 
									items.get(position).getCid(), config,
									FmAllStationFragment.this);
							// Marked as followed as soon as the request is sent. The follow button
							// disappears on the next redraw, which the success branch triggers;
							// resultErr clears the mark again.
							items.get(position).setFollowUp(1);
						}
					});
				}else{
					holder.rl_concern.setVisibility(View.GONE);
				}
			}
			
			return convertView;
		}
	}
	
	/**
	 * Draws more_categorys as a grid of buttons, one per overflow category.
	 */
	private class CategoryGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return more_categorys.size();
		}

		@Override
		public FmCategoryBean getItem(int position) {
			return more_categorys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FmCategoryBean bean = more_categorys.get(position);
			GridViewHolder holder;
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.fm_category_grid_item, null);
				holder.button = (Button) convertView.findViewById(R.id.btn_category);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			
			holder.button.setText(bean.getName());
			holder.button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Swaps the tapped category with the first button's category. With buttons
					// [A,B,C] and grid [D,E,F], tapping E gives buttons [E,B,C] and grid [D,A,F],
					// because A goes in at index 1.
					categoryId = more_categorys.get(position).getCid();
					
					FmCategoryBean nowBean = more_categorys.get(position);
					more_categorys.add(1, show_categorys.get(0));
					show_categorys.remove(0);
					show_categorys.add(0, nowBean);
					more_categorys.remove(nowBean);
					rb_category1.setText(show_categorys.get(0).getName());
					// While the grid is visible rb_more is the checked button. Checking
					// rb_category1 therefore fires the group listener, which shows the list and
					// refreshes the new category.
					rb_category1.setChecked(true);
					gv_adapter.notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * Caches a grid cell's button so recycled cells skip findViewById.
	 */
	private class GridViewHolder {
		Button button;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(false == hidden && items != null){
			getFmActivity().setFilterBean(items);
			lv_adapter.notifyDataSetChanged();
		}
	}

}
