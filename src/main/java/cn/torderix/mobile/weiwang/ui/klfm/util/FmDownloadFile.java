/*
 * Downloads one radio program's audio to external storage behind a progress dialog, then records
 * the program and its station as offline items. showDownloadDialog builds the dialog, and its
 * download button starts downApkRunnable on a new thread. That thread writes the stream under a
 * per-station folder and reports to handler with message 1 for progress and message 0 for
 * completion. Message 0 hides the dialog and saves both beans through the two database helpers.
 * The cancel button and stopDownload only raise isInterceptDownload, which the copy loop checks
 * after each chunk, so a cancelled copy sends no message 0 and nothing is saved.
 */
package cn.torderix.mobile.weiwang.ui.klfm.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.torderix.mobile.weiwang.R;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadProgramHelper;
import cn.torderix.mobile.weiwang.ui.klfm.db.DownloadStationHelper;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.weiwang.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件
 * 
 */
public class FmDownloadFile {
	private Context context;
	private String fileUrl;// 文件路径
	private String fileName;// 文件名
	private String filePath;// 文件存放路径
	private Dialog dialog;
	private Field field;
	/**
	 * Set by cancel or stopDownload and read by the download thread; once true, the copy loop
	 * stops after its current chunk and no completion message is sent.
	 */
	boolean isInterceptDownload = false;
	/**
	 * Becomes true after the first press of the download button, so later presses do not start a
	 * second download thread.
	 */
	boolean isReDownloan = false;
	ProgressBar progressBar;
	int progress = 0;
	/**
	 * Result of the last read: it starts at 1, takes the end-of-stream value (0 or less) when the
	 * copy finishes, or is set to 0 when an existing file of the right length is found.
	 */
	private int numRead = 1;

	private FmStationBean station;
	private FmProgramBean program;

	private DownloadProgramHelper programDb;// 离线节目数据表
	private DownloadStationHelper stationDb;// 离线台标数据表

	public FmDownloadFile(FmStationBean station, FmProgramBean program,
			Context context) {
		this.fileUrl = program.getPlayurl();
		this.fileName = program.getTitle();
		this.filePath = station.getName();
		this.station = station;
		this.program = program;
		this.context = context;

		// Both helpers are built with the user name from the application preferences and are used
		// only when handler receives message 0.
		this.programDb = new DownloadProgramHelper(context, MyApplication.getInstance().getDataPreferences().getUserName());
		this.stationDb = new DownloadStationHelper(context, MyApplication.getInstance().getDataPreferences().getUserName());
	}

	public int getNumRead() {
		return numRead;
	}

	public void setNumRead(int numRead) {
		this.numRead = numRead;
	}

	public void stopDownload() {
		isInterceptDownload = true;
	}

	/**
	 * progressBar is assigned here, and handler writes to it, so this has to run before any
	 * download starts.
	 */
	public void showDownloadDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);

		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.update_prgress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);

		builder.setView(v);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!isReDownloan) {
					try {
						// Setting the Dialog superclass's private mShowing flag to false makes the
						// dismiss that follows the button click see the dialog as not showing, so
						// it stays open and the progress bar remains visible.
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");// 获得父类的私有变量,并给其赋值为false
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					downloadApk();
					isReDownloan = true;
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stops a running copy loop; restoring mShowing to true lets the dialog close on
				// this click even after the download button cleared the flag.
				isInterceptDownload = true;
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");// 获得父类的私有变量,并给其赋值为true
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	private void downloadApk() {
		// 启动新线程下载文件
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			// The download goes ahead only with external storage mounted; otherwise a notice is
			// posted through handler so it is built on handler's thread rather than the download
			// thread, and the run ends.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("提示");
						builder.setMessage("当前设备无SD卡，数据无法下载");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.show();
					}
				});
				return;
			}
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				// 获取下载文件的链接地址

				URL url = new URL(fileUrl);

				// 创建连接
				conn = (HttpURLConnection) url
						.openConnection();

				conn.connect();

				// 文件总长度

				int length = conn.getContentLength();

				// 创建输入流
				is = conn.getInputStream();
				// Files go to external storage/appvendor/phonelink/kaola/station name/program
				// title.mp3, with both names taken straight from the beans, so each resolved path
				// is checked against baseDir before use.
				File baseDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + "appvendor/phonelink/kaola/");
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + "appvendor/phonelink/kaola/"
						+ filePath + "/");
				// A station name such as "../x" would resolve outside the kaola folder; the
				// IOException thrown here is caught below, so the run ends with nothing written.
				if (!isInsideDir(baseDir, file)) {
					is.close();
					throw new IOException("Invalid download path: " + filePath);
				}

				// The download paths are set on both beans before any bytes are written, but the
				// beans reach the database only through message 0.
				station.setDownloadPath(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ "appvendor/phonelink/kaola/" + filePath + "/");
				if (!file.exists()) {
					file.mkdirs();// 创建文件夹
				}
				String apkFile = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ "appvendor/phonelink/kaola/"
						+ filePath
						+ "/"
						+ fileName + ".mp3";

				File ApkFile = new File(apkFile);
				if (!isInsideDir(baseDir, ApkFile)) {
					is.close();
					throw new IOException("Invalid download file: " + fileName);
				}

				program.setDownloadPath(apkFile);

				// 如果文件已经下载存在就不用再次下载
				if (ApkFile.exists() && ApkFile.length() == length) {
					// A file already present with exactly the server's content length counts as
					// finished, and message 0 saves the records without downloading again.
					handler.sendEmptyMessage(0);
					setNumRead(0);
					System.out.println("#############已经下载完毕#############");
				} else {
					// Opening the stream truncates any partial file left by an earlier run, and
					// the inner finally closes it even when a read or write fails.
					FileOutputStream fos = new FileOutputStream(ApkFile);
					try {

					int count = 0;

					// 缓存

					byte buf[] = new byte[1024];

					// 写入到文件中

					do {
						numRead = is.read(buf);

						count += numRead;

						// Percent of the reported content length: 51200 of 102400 bytes gives 50,
						// which handler copies into the progress bar on message 1.
						progress = (int) (((float) count / length) * 100);

						// 更新进度
						handler.sendEmptyMessage(1);// 下载

						// A read of 0 or less marks the end of the stream; numRead keeps that
						// value and message 0 triggers the save.
						if (numRead <= 0) {
							setNumRead(numRead);
							// 下载完成 - 将完成的进度发送给Handler
							handler.sendEmptyMessage(0);// 下载完成
							break;
						}
						fos.write(buf, 0, numRead);// 将每次读到本地的数据流写入到文件中
					} while (!isInterceptDownload);// 点击取消就停止下载.
					fos.flush();
					} finally {
						fos.close();
					}
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/**
	 * True when target's canonical path is baseDir itself or lies beneath it. Canonical paths
	 * resolve ".." first, and the added separator makes a sibling such as kaola2 fail against
	 * kaola.
	 */
	private static boolean isInsideDir(File baseDir, File target)
			throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that built this
	 * object; message 1 updates the bar and message 0 finishes the download.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressBar.setVisibility(View.INVISIBLE);
				if (dialog != null) {
					try {
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");// 获得父类的私有变量,并给其赋值为true
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					dialog.hide();
					
					// The station's id, name, image and description are copied into the program
					// before both are saved, tying the offline program to its station record.
					program.setStationId(station.getCid());
					program.setStationName(station.getName());				
					program.setStationImg(station.getImg());
					program.setStationDesc(station.getDescription());
					
					programDb.saveProgram(program);
					stationDb.saveStation(station);
					
					ToastUtil.showToast(context, "下载完毕，已添加到离线节目中");
				}
				break;
			case 1:
				progressBar.setProgress(progress);
				break;
			default:
				break;
			}
		}
	};

	public FmStationBean getStation() {
		return station;
	}

	public void setStation(FmStationBean station) {
		this.station = station;
	}

	public FmProgramBean getProgram() {
		return program;
	}

	public void setProgram(FmProgramBean program) {
		this.program = program;
	}

}
