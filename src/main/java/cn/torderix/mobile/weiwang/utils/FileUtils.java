package cn.torderix.mobile.weiwang.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/** Where downloaded files (apks, the splash picture) are kept. */
	public static final String DOWNLOAD_DIR = "/cltx/phonelink/updateApkFile/";

	public static File getDownLoadFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + DOWNLOAD_DIR + fileName);
	}

	public static boolean isDownLoadFileExist(String fileName) {
		return getDownLoadFile(fileName).exists();
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean deleteDirectory(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
