/*
 * Static helpers for files on disk: reading a file into a UTF-8 string, opening a stream,
 * creating, writing, copying and checking whether a file was modified today. writeFile relies on
 * createFile to give it an empty file before it appends. Most methods catch and log I/O errors
 * through SelfLogger and report failure as false rather than throwing. getString and
 * getInputStream let IOException propagate to the caller.
 */
package ixlavik.util;

import ixlavik.loginfo.SelfLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class FileUtil {

	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz" and ".bashrc" gives "bashrc". A
	 * name with no dot, or null, gives "".
	 */
	public static String getExtName(String fileName) {
		SelfLogger.inputParam(fileName);
		String sReturn = "";

		if (fileName != null) {
			if (fileName.lastIndexOf(".") > -1) {
				sReturn = fileName.substring(fileName.lastIndexOf(".") + 1);
			}
		}
		return sReturn;
	}

	/**
	 * Reads the whole file into a buffer sized from file.length() and decodes it as UTF-8. A
	 * missing file yields "" instead of an exception.
	 */
	public static String getString(String filePath) throws IOException {
		SelfLogger.inputParam(filePath);
		String sReturn = "";

		File file = new File(filePath);
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			try {
				in.read(bytes);
			} finally {
				in.close();
			}
			sReturn = new String(bytes, "utf-8");
		}

		return sReturn;
	}

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public static InputStream getInputStream(String filePath)
			throws IOException {
		SelfLogger.inputParam(filePath);
		InputStream inStream = new FileInputStream(filePath);
		return inStream;
	}

	/**
	 * Leaves an empty file at the path and returns whether createNewFile succeeded.
	 */
	public static boolean createFile(String sFilePath) {

		SelfLogger.inputParam(sFilePath);
		File file = new File(sFilePath);
		// For a new path, mkdirs also creates any missing parent directories. It creates the last
		// component as a directory too, which the delete below removes again.
		if (!file.exists()) {
			file.mkdirs();
		}
		// An existing file is deleted here, so the result is always a fresh, empty file.
		file.delete();
		boolean bReturn;

		try {
			bReturn = file.createNewFile();
		} catch (IOException e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null, sFilePath);
		}

		return bReturn;
	}

	/**
	 * Writes sContent to the file and returns false if any I/O or encoding error was logged. With
	 * bNew true, or when the file is missing, the file is first recreated empty. Otherwise the
	 * content is appended to the existing file.
	 */
	public static boolean writeFile(boolean bNew, String sFilePath,
			String sCharset, String sContent) {
		SelfLogger.inputParam(bNew, sFilePath, sCharset, sContent);
		boolean bReturn = true;
		boolean bCreate = false;

		if (bNew) {
			// 1、?当前文件存在时是否重新?建文件；
			bCreate = true;
		}

		File file = new File(sFilePath);
		// 2、?当前文件不存在时一?是否建新文件；
		if (!bCreate) {
			if (!file.exists()) {
				bCreate = true;
			}
		}

		if (bCreate) {
			// The boolean result of createFile is ignored. Any failure surfaces when the file is
			// opened below.
			createFile(sFilePath);
		}

		try {

			String sEncoding;
			// A null or empty charset falls back to the JVM default encoding.
			if (null == sCharset || sCharset.equals("")) {
				sEncoding = System.getProperty("file.encoding");
			} else {
				sEncoding = sCharset;
			}

			// Append mode is used in every case. After createFile the file is empty, so appending
			// amounts to writing from the start.
			FileOutputStream fosFile = new FileOutputStream(file, true);
			try {
				BufferedWriter bwFile = new BufferedWriter(
						new OutputStreamWriter(fosFile, sEncoding));
				bwFile.write(sContent);
				// Closing the writer flushes its buffered characters before the underlying stream
				// is closed in finally.
				bwFile.close();
			} finally {
				fosFile.close();
			}

		} catch (UnsupportedEncodingException e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null, sFilePath);
		} catch (FileNotFoundException e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null, sFilePath);
		} catch (IOException e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null, sFilePath, sContent);
		}

		return bReturn;
	}

	/**
	 * Copies the source file byte for byte to the target, truncating or creating the target. Any
	 * failure during opening or copying returns false. Errors while closing are only logged and do
	 * not change the result.
	 */
	public static boolean copyFile(String sSourceFilePath, String sTargetFilePath) {

		SelfLogger.inputParam(sSourceFilePath, sTargetFilePath);
		boolean bReturn = true;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			in = new BufferedInputStream(new FileInputStream(sSourceFilePath));
			out = new BufferedOutputStream(
					new FileOutputStream(sTargetFilePath));

			// Uses a 5 KB buffer, so a 12 KB file is copied in three reads of 5, 5 and 2 KB.
			byte[] buffer = new byte[5 * 1024];
			int len;
			// 将内容?区中的内容读取到byte[]中?
			while ((len = in.read(buffer)) != -1) {
				// 将byte[]中的内容写入到目标文件中
				out.write(buffer, 0, len);
			}
			// 因?out会?存一部?的内容?到文件中,?以要调用flush()把内容全?入到文件中?
			out.flush();

		} catch (Exception e) {
			bReturn = false;
			SelfLogger.errorException(e, null, null);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					SelfLogger.errorException(e, null, null);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					SelfLogger.errorException(e, null, null);
				}
			}
		}

		return bReturn;
	}

	/**
	 * True only when the file exists and its last-modified time falls on the same year, month and
	 * day as now. The comparison uses the default time zone.
	 */
	public static boolean isTodayFile(String sFilePath) {

		SelfLogger.inputParam(sFilePath);
		boolean bReturn = false;

		File file = new File(sFilePath);

		if (file.exists()) {

			long lModifiedDate = file.lastModified();
			Date dateModify = new Date(lModifiedDate);

			Date currentDate = new Date();

			if (currentDate.getYear() == dateModify.getYear()
					&& currentDate.getMonth() == dateModify.getMonth()
					&& currentDate.getDate() == dateModify.getDate()) {
				bReturn = true;
			}
		}
		return bReturn;
	}
}
