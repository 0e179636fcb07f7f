// Stand-in for the file helpers of the vendored com.android.pc framework: saveBitmap writes a bitmap
// as JPEG to dir/name (creating dir, replacing an older file) and returns the file, or null when
// it cannot be written.
package com.android.pc.ioc.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static File saveBitmap(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name);
		try {
			FileOutputStream out = new FileOutputStream(file, false);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
