/*
 * Shows a station's program list in a dialog pinned to the top right below the title bar. From it
 * the user can start playing a program, download it, or delete a program that was already
 * downloaded. The constructor stores the fragment, list and station, opens the per-user download
 * database and builds the dialog at once, so show() can be called right after construction.
 * Tapping a row loads the station and the whole list into PlayList, switches to the playing tab
 * and dismisses the dialog. Every dismissal, whether from a tap, the close button or dismiss(),
 * reports back through the fragment's onDialogDissmiss.
 */
package cn.torderix.mobile.weiwang.ui.klfm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadProgramHelper;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.weiwang.ui.klfm.util.FmDownloadFile;
import cn.torderix.mobile.weiwang.ui.klfm.util.PlayList;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import com.android.pc.util.Handler_Fragment;

import java.io.File;
import java.util.List;

/**
 * 节目列表界面
 */
public class FmProgramListDialog {
	private Activity activity;
	private ListView lv_fm_program;// 节目列表
	private List<FmProgramBean> programs;// 节目数据
	private ListAdapter adapter;// 适配器
	private Dialog dialog;// 底层对话框
	private ImageView iv_close;// 关闭按钮
	private FmStationBean stationBean;
	private DownloadProgramHelper dbHelper;
	private FmBaseFragment fragment;
	/**
	 * When true, each row shows a download button; when false, the list holds downloaded programs,
	 * so the buttons are hidden and long-press deletion is enabled.
	 */
	private boolean download;//是否可以下载

	public FmProgramListDialog(FmBaseFragment fragment, List<FmProgramBean> programs, FmStationBean stationBean, boolean download) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.programs = programs;
		this.stationBean = stationBean;
		this.download = download;
		// The database file is chosen by the logged-in user's name, so each user reads and deletes
		// only their own downloaded-program records.
		dbHelper = new DownloadProgramHelper(activity, MyApplication.getInstance().getDataPreferences().getUserName());
		init();
	}

	private void init() {
		dialog = new Dialog(activity, R.style.fm_program_list_dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				fragment.onDialogDissmiss();
			}
		});
		dialog.setContentView(R.layout.fm_program_list_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Moves the window down by the title bar height, so the dialog anchored at the top right
		// opens below the title bar instead of covering it.
		lp.y = (int) activity.getResources().getDimension(R.dimen.base_title_height);
		dialogWindow.setAttributes(lp);

		lv_fm_program = (ListView) dialogWindow.findViewById(R.id.lv_fm_program);
		adapter = new ListAdapter();
		lv_fm_program.setAdapter(adapter);
		lv_fm_program.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// PlayList must get the station and the full list before the current audio is
				// picked from that same list. The pick uses the tapped row, so position 2 plays
				// the third program.
				PlayList.getInstance().setCurrentRadioByFb(stationBean);// PlayList当前电台
				PlayList.getInstance().setValueAudios(programs);
				PlayList.getInstance().setCurrentAudioByFp(programs.get(position));
				((FmMainActivity)activity).setRadioGroupCheck(R.id.rb_play);
				Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
				// Dismissing also fires the dismiss listener set above, which notifies the
				// fragment.
				dialog.dismiss();
			}
		});

		// Long-press deletion is only wired up when downloading is off, which is the list of
		// programs already saved locally.
		if (!download){
			lv_fm_program.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示:");
					builder.setMessage("您是否要删除" + programs.get(position).getTitle() + "吗？");
					builder.setPositiveButton("滚粗", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs in a fixed order: database row, then the audio file at its
							// stored path, then the in-memory list and adapter. An exception at
							// any step skips the later steps and shows the failure toast instead.
							try {
								dbHelper.deleteProgram(programs.get(position));
								File file = new File(programs.get(position).getDownloadPath());
								file.delete();
								programs.remove(position);
								adapter.notifyDataSetChanged();
								ToastUtil.showToast(activity, "删除成功");
							} catch (Exception e) {
								ToastUtil.showToast(activity, "删除失败");
							}
						}
					});
					builder.setNegativeButton("不！我还要！", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
					// Returning true consumes the long press, so the item click listener does not
					// also start playback.
					return true;
				}
			});
		}

		iv_close = (ImageView) dialogWindow.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list is shown as empty rather than failing.
			return programs == null ? 0 : programs.size();
		}
		
		@Override
		public FmProgramBean getItem(int position) {
			return programs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index doubles as the id, so ids shift after a deletion removes an earlier
			// row.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FmProgramBean bean = programs.get(position);
			ViewHolder holder;
			// Recycled rows reuse the holder kept in their tag, which avoids repeating the
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.fm_program_list_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(bean.getTitle());
			holder.tv_time.setText(bean.getPublishDate());
			// The download flag is fixed for the dialog's lifetime, so a button hidden here never
			// has to be shown again on a recycled row.
			if (!download){
				holder.iv_download.setVisibility(View.GONE);
			}
			// The listener is rebound on every bind, so a recycled row acts on the program it
			// currently shows. FmDownloadFile is asked to show a prompt that includes that
			// program's title.
			holder.iv_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FmDownloadFile download = new FmDownloadFile(stationBean, programs.get(position),activity);
					download.showDownloadDialog("是否下载"+programs.get(position).getTitle()+"？");
				}
			});

			return convertView;
		}
	}

	private class ViewHolder {
		TextView tv_name;
		ImageView iv_download;
		TextView tv_time;
	}
}
