/*
 * Downloads one program's audio file in the background, resuming from the byte position stored in
 * the DownloadModel by sending an HTTP Range request and writing into the file at that same
 * offset. After each chunk the loop publishes a percentage, saves position and progress to the
 * model and its database, then sleeps; it polls the model's status to pause (2) or stop (0).
 * Progress reaches the views through mHandler and completion through mUpdateUiHandler, which saves
 * the program and station records. The three views must be set before the task runs, since both
 * handlers use them directly.
 */
package cn.torderix.mobile.weiwang.ui.klfm.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadModel;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadProgramHelper;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadStationHelper;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadAsyncTask extends AsyncTask<DownloadModel, Integer, String> {

	private ImageView mItemButton;
	private ProgressBar mDownload_progress;
	private TextView mResult_tv;

	/**
	 * Bytes present in the file so far, counted from the resume position rather than only the
	 * bytes read in this run.
	 */
	private long curSize = 0;
	private FmStationBean station;
	private FmProgramBean program;

	public DownloadProgramHelper programDb;
	public DownloadStationHelper stationDb;
	/**
	 * Both helpers are opened for the user name in the app preferences, so saved downloads are
	 * kept per user.
	 */
	public DownloadAsyncTask(FmStationBean station, FmProgramBean program,
			Context mContext) {
		super();
		this.station = station;
		this.program = program;
		programDb = new DownloadProgramHelper(mContext,
				MyApplication.getInstance().getDataPreferences().getUserName());
		stationDb = new DownloadStationHelper(mContext,
				MyApplication.getInstance().getDataPreferences().getUserName());
	}

	public ImageView getmItemButton() {
		return mItemButton;
	}

	public void setmItemButton(ImageView mItemButton) {
		this.mItemButton = mItemButton;
	}

	public ProgressBar getmDownload_progress() {
		return mDownload_progress;
	}

	public void setmDownload_progress(ProgressBar mDownload_progress) {
		this.mDownload_progress = mDownload_progress;
	}

	public TextView getmResult_tv() {
		return mResult_tv;
	}

	public void setmResult_tv(TextView mResult_tv) {
		this.mResult_tv = mResult_tv;
	}

	@Override
	protected String doInBackground(DownloadModel... params) {
		// Only the first model is used. It is also kept in a public field, so its status can be
		// changed from outside while the loop runs.
		mModel = params[0];

		URL url;
		HttpURLConnection mConnection = null;
		InputStream inputStream = null;
		RandomAccessFile outputStream = null;
		try {
			url = new URL(mModel.getmDownloadUrl());
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setDoInput(true);
			mConnection.setAllowUserInteraction(true);
			mConnection.setRequestMethod("GET");
			mConnection.setReadTimeout(5000);
			mConnection.setRequestProperty("User-Agent", "NetFox");
			// Asks the server to start at the saved offset; a saved position of 2048 sends
			// "bytes=2048-".
			mConnection.setRequestProperty("Range", "bytes="
					+ mModel.getmDownloadPosition() + "-");
			mConnection.connect();

			inputStream = mConnection.getInputStream();
			// A range reply's length counts only the remaining bytes, so the saved position is
			// added: 3000 remaining after 2048 saved gives 5048.
			length = mConnection.getContentLength() + mModel.getmDownloadPosition();

			// The station's path becomes the folder, while the program's path points at the file
			// itself.
			String apkPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/cltx/phonelink/kaola/"
					+ mModel.getmDownloadParentName() + "/";
			String apkName = mModel.getmDownloadName() + ".mp3";

			station.setDownloadPath(apkPath);
			File file = new File(apkPath, apkName);
			program.setDownloadPath(apkPath+apkName);
			if (!file.exists()) {
				try {
					// 这里必须先创建文件夹，否则会提示 ”open failed: ENOENT (No such file or directory)”
					file.getParentFile().mkdirs();
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

				try {
					outputStream = new RandomAccessFile(file, "rw");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw e;
				}
				// Seeking to the saved offset makes the new bytes continue where the last run
				// stopped instead of starting the file over.
				outputStream.seek(mModel.getmDownloadPosition());

				byte[] data = new byte[1024 * 100];
				int len = 0;
				curSize = mModel.getmDownloadPosition();
				// 状态: 0 已删除, 1 下载中, 2 暂停, 3 完成
				while (mModel.getmDownloadStatues() < 3 && mModel
						.getmDownloadStatues() > 0) {
					// The outer loop runs only while status is 1 or 2; while paused, this sleeps
					// in 500 ms steps with the connection kept open.
					while (mModel.getmDownloadStatues() == 2) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// At end of stream with a known length the loop just ends; with an unknown
					// length the count becomes zero and length is set to curSize, so the check
					// below marks the download finished.
					if ((len = inputStream.read(data)) == -1) {
						if (mConnection.getContentLength() >= 0) {
							break;
						}
						len = 0;
						length = curSize;
					}
					// Checked after the read, so a deletion made during a pause stops the loop
					// before anything more is written.
					if(mModel.getmDownloadStatues() == 0){
					    break;
					}
					outputStream.write(data, 0, len);
					curSize += len;
					// Percentage of the whole file, worked out in long: 2524 of 5048 bytes gives
					// 50.
					int progress = (int) (curSize * 100 / length);
					publishProgress(progress);

					// Saved after every chunk, so a later task resumes from here.
					mModel.setmDownloadPosition((int) curSize);
					mModel.getmDatabase().updateInfoById(
							mModel.getmDownloadId(),
							"download_position", (int) curSize);
					mModel.setmDownloadProgress(progress);
					mModel.getmDatabase().updateInfoById(
							mModel.getmDownloadId(),
							"download_progress", progress);
					// The UI handler is notified first; status 3 is then stored in the model and
					// database before leaving the loop.
					if (curSize == length) {
						Message msg = mUpdateUiHandler.obtainMessage();
						msg.what = 1;// （下载完成）
						mUpdateUiHandler.sendMessage(msg);
						mModel.setmDownloadStatues(3);
						mModel.getmDatabase().updateInfoById(
								mModel.getmDownloadId(),
								"download_statues",
								3);
						break;
					}
					// One chunk of up to 100 KB per half second caps throughput near 200 KB per
					// second and limits database writes.
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (mConnection != null) {
				mConnection.disconnect();
			}
		}

		// The result is always null; outcomes reach callers through the model, its database and
		// the handlers.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The value is relayed through mHandler, which sets the bar and the "n/100" text.
		Message msg = mHandler.obtainMessage();
		msg.arg1 = values[0];
		mHandler.sendMessage(msg);
	}

	public DownloadModel mModel = null;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * task, so the task must be built on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDownload_progress.setProgress(msg.arg1);
			mResult_tv.setText(msg.arg1 + "/100");
		}
	};

	Handler mUpdateUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Copies the station's id, name, image and description into the program, saves both
			// records, then hides the item button.
			case 1:
				//保存节目信息到数据库
				program.setStationId(station.getCid());
        		program.setStationName(station.getName());
        		program.setStationImg(station.getImg());
        		program.setStationDesc(station.getDescription());
				programDb.saveProgram(program);
				stationDb.saveStation(station);
				mItemButton.setVisibility(View.GONE);
				break;
			case 2:
				mItemButton.setVisibility(View.GONE);
				break;
			default:
			}
		}
	};
	/**
	 * Full file size in bytes: the reply's length plus the resume position, or curSize when the
	 * server gave no length.
	 */
	private long length = 0;

}
