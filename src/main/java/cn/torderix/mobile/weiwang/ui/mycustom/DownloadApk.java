/*
 * Both entry points run download() on a new thread. download() fetches the url into
 * FileUtils.getDownLoadFile(fileName), counts the bytes in numRead, and returns the file or null.
 * The dialog path posts the result to the main-thread handler, which dismisses the progress dialog
 * and then shows a toast or opens the install intent. downloadFile instead sets a preference flag
 * to false before the transfer and to true after a success.
 */
package cn.torderix.mobile.weiwang.ui.mycustom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.utils.FileUtils;
import cn.torderix.mobile.weiwang.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an app's apk, the splash picture) into FileUtils.DOWNLOAD_DIR: after asking
 * (showDownloadDialog, then the apk is opened for install) or silently (downloadFile, then the
 * given preference flag is set).
 */
public class DownloadApk {

	private final String url;
	private final String fileName;
	private final Context context;
	/**
	 * Bound to the main looper, because the dialog and install steps after a download must run on
	 * the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Bytes copied so far in the current download. It is written by the worker thread and reset to
	 * 0 at the start of each copy.
	 */
	private int numRead;

	public DownloadApk(String url, String fileName, Context context) {
		this.url = url;
		this.fileName = fileName;
		this.context = context;
	}

	public int getNumRead() {
		return numRead;
	}

	public void setNumRead(int numRead) {
		this.numRead = numRead;
	}

	public void showDownloadDialog() {
		showDownloadDialog("发现新版本，是否下载更新？");
	}

	public void showDownloadDialog(String message) {
		new AlertDialog.Builder(context).setTitle("下载").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final ProgressDialog progress = new ProgressDialog(context);
						progress.setMessage("正在下载…");
						progress.show();
						new Thread() {
							@Override
							public void run() {
								// Runs off the main thread, because Android does not allow network
								// access on the UI thread.
								final File file = download();
								handler.post(new Runnable() {
									@Override
									public void run() {
										progress.dismiss();
										if (file == null) {
											ToastUtil.showToast(context, "下载失败");
										} else {
											install(file);
										}
									}
								});
							}
						}.start();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Downloads on a worker thread; when the file is complete, sets the boolean preference
	 * finishKey to true.
	 */
	public void downloadFile(final String finishKey) {
		final DataPreferences dp = DataPreferences.getInstance(context, null);
		// The flag is cleared first, so a reader never sees true left over from an earlier
		// download while this one runs or after it fails.
		dp.setBoolean(finishKey, false);
		new Thread() {
			@Override
			public void run() {
				if (download() != null) {
					dp.setBoolean(finishKey, true);
				}
			}
		}.start();
	}

	private File download() {
		File file = FileUtils.getDownLoadFile(fileName);
		try {
			// The result of mkdirs is ignored; if the directory cannot be made, opening the
			// FileOutputStream fails and the exception path handles it.
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any final status other than 200 counts as a failure and returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try {
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						// The nested finally blocks close the output, then the input, then the
						// connection, even when a read or write fails.
						numRead = 0;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							numRead += n;
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// A partial file is deleted, so a transfer cut off midway does not leave a truncated
			// file behind.
			file.delete();
			return null;
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The apk MIME type makes the system hand the file to the package installer. NEW_TASK is
		// needed because the context may not be an Activity.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
