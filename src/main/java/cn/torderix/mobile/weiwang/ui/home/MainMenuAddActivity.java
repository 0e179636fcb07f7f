/*
 * Lets the user add apps to the home menu from a paged grid. On init it reads the menus already
 * saved for the current user, lists the launcher activities on the device and requests the
 * server's app list. When a reply with items arrives, resultOk builds the local view. getListBeans
 * merges the server items with the saved and installed data into flags where 0 means added or
 * installed, and initMenu splits the result into pages of eight. The title buttons switch between
 * the local view and the recommended view, a tap saves the item to the database, and onResume
 * checks whether a download started from the recommended view was installed.
 */
package cn.torderix.mobile.weiwang.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.data.db.MainMenuHelper;
import cn.torderix.mobile.weiwang.model.MenuBean;
import cn.torderix.mobile.weiwang.model.response.OtherAppResponseModel;
import cn.torderix.mobile.weiwang.ui.base.BaseFunctionActivity;
import cn.torderix.mobile.weiwang.ui.mycustom.DownloadApk;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;
import cn.torderix.mobile.weiwang.view.async.WebImageCache;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.LabelView;
import com.android.pc.util.Handler_File;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 外部app和自己的app
 * 
 */
@InjectLayer(R.layout.menu_add)
public class MainMenuAddActivity extends BaseFunctionActivity {

	@InjectView
	ImageButton base_title_back;
	@InjectView
	RelativeLayout rl_title;
	@InjectView
	Button btn_title_right;
	@InjectView
	TextView title_name;
	/**
	 * The list currently shown; item clicks and onResume index into it, so it must match the pages
	 * built by the last initMenu call.
	 */
	private List<MenuBean> list_menus = new ArrayList<MenuBean>();
	private List<MenuBean> local_menus = new ArrayList<MenuBean>();
	private List<MenuBean> web_menus = new ArrayList<MenuBean>();
	/**
	 * Menus already saved on the home page; getListBeans removes each entry it matches, so one
	 * saved entry flags at most one server item.
	 */
	private List<MenuBean> added_menus = new ArrayList<MenuBean>();
 
	
	/**
	 * 是否改变过
	 */
	private boolean isChanged;
	private List<View> listViews; // Tab页面列表
	private ViewPager mPager;// 页卡内容
	private LayoutInflater mLayoutInflater;

	private MainMenuHelper menuDb;
	private MenuAdapter adapter;

 
	private List<MenuAdapter> adapterList;
	private DownloadApk download;
	/**
	 * Position of the last tapped cell within its page, not within list_menus; onResume turns it
	 * into a list index with getPos.
	 */
	private int clickPosition = -1;
	/**
	 * Each page holds ROW_TOTAL * COL_TOTAL = 8 cells, laid out in four columns.
	 */
	private static final int ROW_TOTAL = 2;
	private static final int COL_TOTAL = 4;

	/**
	 * 缓存图片
	 */
	private List<Bitmap> saveIcons;
	
	/**
	 * 是否已经存在
	 */
	private boolean isExist = false;
	@InjectInit
	protected void init() {
		mLayoutInflater = getLayoutInflater();
		menuDb = new MainMenuHelper(this, dp.getUserName());
		
		//获取以添加过的菜单
		added_menus = menuDb.queryMainMenus();
		saveIcons = new ArrayList<Bitmap>();
		local_menus = queryAllApps();
		// The reply is delivered to resultOk on success or to resultErr on failure, through the
		// injected handler annotations.
		requestEntryIF.getOtherAppRequest(dp.getUserName(), "1", null, this);
		initTitle();
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		rl_title.setBackgroundResource(R.drawable.bg_title_top_h);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setTextColor(Color.WHITE);
		// Switches to the recommended view, which keeps server items that are not installed, and
		// hides this button so that back is the only way out of that view.
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				title_name.setText("推荐应用");
				btn_title_right.setVisibility(View.INVISIBLE);
				initMenu(true);
			}
		});
		base_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isChanged is true only while the recommended view is shown, so the first back
				// returns to the local view and a second back closes the screen.
				if(isChanged) {
					title_name.setText("添加应用");
					btn_title_right.setVisibility(View.VISIBLE);
					initMenu(false);
				} else {
					finish();
				}
			}
		});
		title_name.setTextColor(Color.WHITE);
		title_name.setText("添加应用");
	}

	/**
	 * 初始化菜单
	 * @param isRecommoned 是否为推荐应用 true 推荐， false本地
	 */
	private void initMenu(boolean isRecommoned) {
		// Remembers the view mode for the back button; the pager pages and the adapter list are
		// rebuilt from scratch on every call.
		isChanged = isRecommoned;
		mPager = (ViewPager) findViewById(R.id.vp_menus);
		listViews = new ArrayList<View>();
		adapterList = new ArrayList<MainMenuAddActivity.MenuAdapter>();
		list_menus = getListBeans();
		//查看本地app时，过滤掉未安装的推荐app
		if (!isRecommoned) {
			// The local view drops every item whose installed flag is 1, so only server items
			// matched to an installed app remain.
			list_menus = unSetupFilter(list_menus);
		}
		for (int i = 0; i < list_menus.size(); i++) {
			// A new page starts at every eighth item: 19 items give pages starting at 0, 8 and 16,
			// holding 8, 8 and 3 cells.
			if ((i % (ROW_TOTAL * COL_TOTAL)) == 0) {
				ViewGroup viewLayoutGridView = (ViewGroup) mLayoutInflater.inflate(
						R.layout.main_menu_grid, null);
				GridView gv_menus = (GridView) viewLayoutGridView
						.findViewById(R.id.gv_menus);
				gv_menus.setNumColumns(COL_TOTAL);

				List<MenuBean> items = new ArrayList<MenuBean>();
				// The second bound stops the last page at the end of the list.
				for (int j = 0; j < ROW_TOTAL * COL_TOTAL && i + j < list_menus.size(); j++) {
					items.add(list_menus.get(i + j));
				}
				adapter = new MenuAdapter(items, isRecommoned);
				adapterList.add(adapter);
				gv_menus.setAdapter(adapter);
				listViews.add(viewLayoutGridView);
				gv_menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Cell positions restart at 0 on each page, so getPos adds the current
						// page offset to find the item in list_menus.
						int pos = getPos(position);
						// An added flag of 0 means the item is already on the home page.
						if(list_menus.get(pos).getAdded() == 0) {
							ToastUtil.showToast(MainMenuAddActivity.this, "该APP已添加到主页");
						} else {
							//添加到数据库
							menuDb.saveMainMenu(list_menus.get(pos));
							//标记已添加，设置后，adapter刷新后图标更换
							list_menus.get(pos).setAdded(0);
							// The page index is the list index divided by eight, e.g. item 11 lies
							// on page 1, so only that page's grid is redrawn with the new label.
							adapterList.get(pos / (ROW_TOTAL * COL_TOTAL)).notifyDataSetChanged();
							ToastUtil.showToast(MainMenuAddActivity.this, "添加成功");
						}
					}
				});
				Intent intent = new Intent();
				// RESULT_OK is set once per page built, with an empty intent, whether or not
				// anything gets added.
				setResult(Activity.RESULT_OK, intent);
						
			}
		}
		mPager.setAdapter(new MyPagerAdapter(listViews));
	}
	
	/**
	 * 网络请求返回成功
	 * 
	 * @param re
	 */
	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Only a reply with status 0 and key 0 is parsed; anything else leaves web_menus as it was
		// and builds no view.
		if (re != null && re.getStatus() == 0 && re.getKey() == 0) {
			OtherAppResponseModel result = (OtherAppResponseModel) JsonUtils
					.parseResponseDataJson(re.getContentAsString(),
							OtherAppResponseModel.class.getName());
			if(result != null) {
				web_menus = result.getBean();
			}
			// An empty server list shows nothing, because initMenu is the only place the pager
			// gets an adapter.
			if(result != null && web_menus.size() > 0) {
				//获取完菜单数据后，初始化
				initMenu(false);
			}
 		}
	}

	
	/**
	 * 网络获取web和当前app对比
	 * 
	 * @return
	 */
	private List<MenuBean> getListBeans() {
		// The result is built from web_menus only; installed apps the server did not list never
		// appear, and local_menus only sets the installed flag.
		List<MenuBean> beans = new ArrayList<MenuBean>();
		//网络服务器给的url再遍历手机已添加到主页的是否存在，存在就删除查询到的元素
		for (MenuBean web_bean : web_menus) {
			// Server items without a package;class pair in useUrl are skipped, since the split
			// below needs both parts.
			if(web_bean.getUseUrl() != null && web_bean.getUseUrl().contains(";")) {
				for (int i = 0; i < added_menus.size(); i++) {
					MenuBean temp = added_menus.get(i);
					// Saved menus are matched by joining package and class with a semicolon, the
					// same shape as useUrl, e.g. package com.x and class com.x.Main match
					// "com.x;com.x.Main".
					if((temp.getPackageName() + ";" + temp.getClassName()) //从应用中提取的url
							.equals(web_bean.getUseUrl()))  { //网络取到的url
						// After removal, a later rebuild cannot flag another item from this entry;
						// the flag already set stays on the web_menus object, which later calls
						// reuse.
						added_menus.remove(i);
						isExist = true;
						break;
					}
				}
				//已添加到主页的app，设置已添加标志
				if(isExist) { 
					web_bean.setAdded(0);
				} 
				// Only the first two semicolon-separated parts are used; the picture URL becomes
				// the drawable and the program URL becomes the launch url.
				web_bean.setPackageName(web_bean.getUseUrl().split(";")[0]);
				web_bean.setClassName(web_bean.getUseUrl().split(";")[1]);
				web_bean.setDrawable(web_bean.getPicUrl());
				web_bean.setType(1);
				web_bean.setUrl(web_bean.getProgramUrl());
				beans.add(web_bean);
				// isExist is a shared field used as a per-item flag, so it must be reset before
				// the next server item.
				isExist = false;
			} else {
				continue;
			}
		}
		//再次替换本地已安装标志,match
		for (MenuBean bean : local_menus) {
			for (int i = 0; i < beans.size(); i++) {
				// Installed apps are matched by package plus class with no separator, and only the
				// first match for each app gets installed set to 0.
				if((beans.get(i).getPackageName() + beans.get(i).getClassName())
						.equals(bean.getPackageName() + bean.getClassName())) {
					beans.get(i).setInstalled(0);
					break;
				}
			}
		}
		return beans;
	}

	/**
	 * 将未安装的推荐应用app过滤掉
	 * @param beans 网络获取的推荐apps
	 * @return
	 */
	private List<MenuBean> unSetupFilter(List<MenuBean> beans) {
		// Walks backwards so removals don't shift the items still to be checked; the list passed
		// in is changed in place and then returned.
		for (int i = beans.size() - 1; i >= 0; i--) {
			MenuBean bean = beans.get(i);
			if(bean.getInstalled() == 1) {
				beans.remove(bean);
			}
		}
		return beans;
	}

	/**
	 * 提示网络不稳定
	 * @param r
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	
	/**
	 * Lists each launcher activity, sorted by display label, as a type 1 MenuBean with package,
	 * activity class and label; the drawable is the class name with dots turned to underscores
	 * plus ".jpg", e.g. com.x.Main gives com_x_Main.jpg.
	 */
	private List<MenuBean> queryAllApps() {
		PackageManager pm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent,
				PackageManager.GET_ACTIVITIES);
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(
				pm));
		String activityName = null;
		String pkgName = null;
		String appLabel = null;
		List<MenuBean> menus = new ArrayList<MenuBean>();

		MenuBean bean = null;
		for (ResolveInfo reInfo : resolveInfos) {
			activityName = reInfo.activityInfo.name; // 获得该应用程序的启动Activity的name
			pkgName = reInfo.activityInfo.packageName; // 获得应用程序的包名
			appLabel = reInfo.loadLabel(pm).toString(); // 获得应用程序的Label
			bean = new MenuBean();
			bean.setClassName(activityName);
			bean.setPackageName(pkgName);
			bean.setDrawable(activityName.replace(".", "_") + ".jpg");
			bean.setType(1);
			bean.setName(appLabel);
			menus.add(bean);
 		}
		return menus;
	}
	
	/**
	 * 通过位置获取当前页第几项
	 * @param position 传入的item
	 * @return
	 */
	public int getPos(int position) {
		// With no pager, or for a negative position, the value is returned unchanged; otherwise
		// cell 5 on page 2 gives 5 + 2 * 8 = 21.
		if (mPager != null && position >= 0) {
			return position + mPager.getCurrentItem() * (ROW_TOTAL * COL_TOTAL);
		} else {
			return position;
		}
	}
	@Override
	protected void onResume() {
		// download is set only when a not-installed recommended item is tapped, so this check runs
		// only after an install dialog has been opened.
		if(download != null) {
			int count = getPos(clickPosition);
			// A read count of zero or less triggers the install check; setting it to 1 below keeps
			// later resumes from repeating it unless the count drops again.
			if(download.getNumRead() <= 0) {
				// getPos uses the page shown now, so the index points at the tapped item only
				// while the user stays on the page where the tap happened.
				if(Handler_File.isAppInstalled(this, list_menus.get(count).getPackageName())) {
					menuDb.saveMainMenu(list_menus.get(count));
					list_menus.get(count).setInstalled(0);
					list_menus.get(count).setAdded(0);
					// Rebuilds the recommended view so the item now shows its installed label.
					initMenu(true);
					ToastUtil.showToast(this, "安装并添加成功");
				}
				download.setNumRead(1);
			}
		}
		super.onResume();
	}
	
	
 
	/**
	 * 下标值定义类：继承PagerAdapter
	 */
	private class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));

		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		/**
		 * Each page object is the page view itself, which is why isViewFromObject compares by
		 * identity; the view is inserted at child index 0.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(mListViews.get(position), 0);// 添加页卡

			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * Binds one page of items; isRecommoned chooses between the installed label with
	 * download-on-tap in the recommended view and the added label in the local view.
	 */
	private class MenuAdapter extends BaseAdapter {

		private List<MenuBean> beans;
		private boolean isRecommoned;

		public MenuAdapter(List<MenuBean> beans, boolean isRecommoned) {
			this.beans = beans;
			this.isRecommoned = isRecommoned;
		}

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public Object getItem(int postion) {
			return beans.get(postion);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder is stored in the view's tag, so a recycled cell skips the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.menu_add_item, null);
				holder.iv_menu = (AsyncImageView) convertView.findViewById(R.id.iv_menu);
				holder.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//显示提示图片 mode
			if(beans.get(position).getPicUrl() != null && !beans.get(position).getPicUrl().equals("")) {
				// Each bind with a picture URL also appends the cached bitmap to saveIcons.
				holder.iv_menu.setImageUrl(beans.get(position).getPicUrl());
				WebImageCache cache = new WebImageCache(MainMenuAddActivity.this);
				saveIcons.add(cache.get(beans.get(position).getPicUrl()));
			} else {
				holder.iv_menu.setImageResource(R.drawable.ic_launcher);
			}
			if(isRecommoned) { //推荐
				if(beans.get(position).getInstalled() == 0) {
					LabelView label = new LabelView(mContext);
					label.setText("已安装");
					label.setBackgroundColor(0xffe91e63);
					label.setTargetView(holder.iv_menu, 10,
							LabelView.Gravity.RIGHT_TOP);
				} else {
					// Items not yet installed open a download dialog on tap instead of a label.
					holder.iv_menu.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The in-page position is recorded for onResume; the file name is the
							// text after the last slash of the program URL, e.g.
							// ".../files/app.apk" gives "app.apk".
							clickPosition = position;
							String downloadPath = beans.get(position).getProgramUrl();
							download = new DownloadApk(
									beans.get(position).getProgramUrl(), 
									downloadPath.substring(downloadPath.lastIndexOf("/") + 1), 
									MainMenuAddActivity.this);
							download.showDownloadDialog("应用尚未安装，是否下载安装？");
						}
					});
				}
			} else {//本地
				// Only items already added get a label here, and their icon tap listener is
				// cleared so the grid's item click handles the tap.
				if(beans.get(position).getAdded() == 0) {
					LabelView label = new LabelView(mContext);
					label.setText("已添加");
					label.setBackgroundColor(0xffe91e63);
					label.setTargetView(holder.iv_menu, 10,
							LabelView.Gravity.RIGHT_TOP);
					holder.iv_menu.setOnClickListener(null);
				} 
			}
			holder.tv_menu.setText(beans.get(position).getName());
			return convertView;
		}

	}
	
	@Override
	@InjectBefore
	protected void initUpdateLog() {
		// Sets the title text kept by the base activity.
		setTitleName("添加");
	}
	private class ViewHolder {
		AsyncImageView iv_menu;
		TextView tv_menu;
	}
}
