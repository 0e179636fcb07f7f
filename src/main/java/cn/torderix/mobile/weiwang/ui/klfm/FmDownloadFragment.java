/*
 * Shows the user's downloaded FM content: the stations in the local download tables, a count and
 * total size of the downloaded programs, and the free space on external storage. Tapping a
 * station's image, or "play all", loads programs into the shared PlayList singleton, checks the
 * play tab and shows FmPlayingFragment. Tapping a row opens the program list with false as its
 * last argument, and a long press offers to delete the station's files and rows. initData rebuilds
 * the list and the totals on creation, after a list dialog closes, after a deletion and whenever
 * the fragment is hidden or shown.
 */
package cn.torderix.mobile.weiwang.ui.klfm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadProgramHelper;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadStationHelper;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.utils.FileUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;
import cn.torderix.mobile.weiwang.view.async.AsyncImageView;

import com.android.pc.util.Handler_Fragment;
import com.android.pc.util.Handler_Inject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class FmDownloadFragment extends FmBaseFragment
{
	/**
	 * Replaced, together with a new adapter, on each getStations call.
	 */
	private List<FmStationBean> items;
	/**
	 * Every downloaded program; it feeds both the totals and the "play all" queue.
	 */
	private List<FmProgramBean> allPrograms;
	private View contentView;
	private ListView lv_station;
	private TextView tv_download_num;
	private TextView tv_download_size;
	private LinearLayout ll_play_all;
	
	private DownloadStationHelper stationDb;
	private DownloadProgramHelper programDb;
	
	public final int HTTP_MYSTATION_LIST = 1;
	public final int HTTP_MYSTATION_HTTP_CONCERN = 2;
	public final int HTTP_PROGRAM_LIST = 3;
	
	private StationListAdapter station_adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView = inflater.inflate(R.layout.fm_download, container, false);
		Handler_Inject.injectOrther(this, contentView);
		// Both helpers get the current user name and must exist before init runs, since initData
		// queries them.
		stationDb = new DownloadStationHelper(myApp, dp.getUserName());
		programDb = new DownloadProgramHelper(myApp, dp.getUserName());
		init();
		return contentView;
	}
	
	private void init()
	{
		lv_station = (ListView) contentView.findViewById(R.id.lv_fm_my);
		
		tv_download_num = (TextView) contentView.findViewById(R.id.tv_download_num);
		tv_download_size = (TextView) contentView.findViewById(R.id.tv_download_size);
		ll_play_all = (LinearLayout) contentView.findViewById(R.id.ll_play_all);
		ll_play_all.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (allPrograms != null && allPrograms.size() > 0)
				{
					// No single station is set, because the queue mixes programs from every
					// downloaded station; playback starts at the first program in the list.
					PlayList.getInstance().setStationBean(null);
					PlayList.getInstance().setValueAudios(allPrograms);
					PlayList.getInstance().setCurrentAudioByFp(allPrograms.get(0));
					((FmMainActivity) getActivity()).setRadioGroupCheck(R.id.rb_play);
					// Checking the play tab also fires FmMainActivity's tab listener when that tab
					// was not already checked; the fragment is shown here directly as well.
					Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
				}else{
					// Reached when the program table is empty, so there is nothing to queue.
					ToastUtil.showToast(myApp, "没有可用的媒体，请先下载");
				}
			}
		});
		
		initData();
	}
	
	private void getStations()
	{
		items = stationDb.queryStations();
		station_adapter = new StationListAdapter();
		lv_station.setAdapter(station_adapter);
	}
	
	private void initData()
	{
		getStations();
		
		allPrograms = programDb.queryPrograms();
		// Null and empty results both give the zero texts; the free space is still shown.
		if (allPrograms == null || allPrograms.size() == 0)
		{
			tv_download_num.setText("一共下载了0期节目");
			tv_download_size.setText("占用空间0MB/可用空间" + getSdCardSize());
		}
		else
		{
			long totalSize = 0;
			for (int i = 0; i < allPrograms.size(); i++)
			    {
				// The file size is stored as a numeric string and the int cast drops the fraction,
				// e.g. "2048.9" adds 2048. The sum is then formatted as bytes.
				int size = (int) Double.parseDouble(allPrograms.get(i).getFileSize());
				totalSize = totalSize + size;
			    }
			tv_download_num.setText("一共下载了" + allPrograms.size() + "期节目");
			tv_download_size.setText("占用空间" + formatFileSize(totalSize) + "/可用空间" + getSdCardSize());
		}
	}
	
	/**
	 * 字节数转成合适的单位
	 * @param fileS
	 * @return
	 */
	private String formatFileSize(long fileS)
	{
		// The "#.00" pattern always prints two decimals, e.g. 1536 gives 1536/1024 = 1.5, shown as
		// "1.50KB", and 5242880 gives "5.00MB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Zero is returned directly because "#.00" would print ".00" for it.
		if (fileS == 0)
		{
			return "0B";
		}
		// The limits are 1024, 1024² and 1024³, so each unit is used below the next power of 1024.
		if (fileS < 1024)
		{
			fileSizeString = df.format((double) fileS) + "B";
		}
		else if (fileS < 1048576)
		{
			fileSizeString = df.format(((double) fileS / 1024)) + "KB";
		}
		else if (fileS < 1073741824)
		{
			fileSizeString = df.format(((double) fileS / 1048576)) + "MB";
		}
		else
		{
			fileSizeString = df.format(((double) fileS / 1073741824)) + "GB";
		}
		return fileSizeString;
	}
	
	/**
	 * 得到sdcard的可用大小
	 * @return
	 */
	private String getSdCardSize()
	{
		// Measures the external storage directory, not internal storage.
		File path = Environment.getExternalStorageDirectory();
		StatFs s = new StatFs(path.getPath());
		// The cast to long comes before the multiplication, so the product is computed in long;
		// 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000, which is past the int
		// range.
		@SuppressWarnings("deprecation")
		long availSize = (long) s.getBlockSize() * s.getAvailableBlocks();
		return formatFileSize(availSize);
	}
	
	/**
	 * getCount reads items, so items must be set before this adapter is attached, which
	 * getStations does in that order.
	 */
	private class StationListAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return items.size();
		}
		
		@Override
		public FmStationBean getItem(int position)
		{
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			FmStationBean bean = items.get(position);
			// A recycled row keeps its holder in the view tag, so child views are looked up only
			// when a row is first inflated.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fm_station_list_item, null);
				holder.iv_preview = (AsyncImageView) convertView.findViewById(R.id.iv_preview);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);
				holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
				holder.rl_concern = (RelativeLayout) convertView.findViewById(R.id.rl_concern);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Listeners are set again on every bind so they capture this row's position rather
			// than the position the recycled view had before.
			holder.iv_preview.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Loads that station's programs by cid, makes the station current and starts
					// playback from its first program.
					List<FmProgramBean> pbs = programDb.queryProgramsByStationId(items.get(position).getCid());
					PlayList.getInstance().setCurrentRadioByFb(items.get(position));
					PlayList.getInstance().setValueAudios(pbs);
					PlayList.getInstance().setCurrentAudioByFp(pbs.get(0));
					((FmMainActivity) getActivity()).setRadioGroupCheck(R.id.rb_play);
					Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
				}
			});
			
			holder.ll_bg.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					List<FmProgramBean> pbs = programDb.queryProgramsByStationId(items.get(position).getCid());
					// Passing false here is the one difference from the two-argument
					// openFmListDialog, which passes true.
					openFmListDialog(items.get(position), pbs, false);
				}
			});
			holder.ll_bg.setOnLongClickListener(new View.OnLongClickListener()
			{
				
				@Override
				public boolean onLongClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示：");
					builder.setMessage("您是否要删除" + items.get(position).getName() + "中的内容？");
					// The positive button confirms the deletion.
					builder.setPositiveButton("滚粗", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Files go first, then the station row, then the program rows. initData
							// then reloads the list, the totals and what "play all" queues.
							FileUtils.deleteDirectory(items.get(position).getDownloadPath());
							stationDb.deleteStation(items.get(position));
							programDb.deleteProgramByStationId(items.get(position).getCid());
							initData();
						}
					});
					// The negative button only closes the dialog.
					builder.setNegativeButton("我还要", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					});
					builder.create().show();
					
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
			
			holder.iv_preview.setImageUrl(bean.getImg());
			holder.tv_name.setText(bean.getName());
			holder.tv_discription.setText(bean.getDescription());
			// The follow control is hidden on every row of this list.
			holder.rl_concern.setVisibility(View.GONE);
			
			return convertView;
		}
		
	}
	
	private class ViewHolder
	{
		AsyncImageView iv_preview;
		TextView tv_name;
		TextView tv_discription;
		LinearLayout ll_bg;
		RelativeLayout rl_concern;
		
	}
	
	@Override
	public void onDialogDissmiss()
	{
		// Reloads the station list, the count and the sizes.
		initData();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Runs on both hide and show, so coming back to this tab reads the tables again.
		initData();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
}
