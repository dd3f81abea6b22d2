/*
 * Reads and writes whole text files as UTF-8, either in the app's private files directory or in
 * its read-only assets; both reads share readText. Failures show up as null on read, a log entry
 * on write, and false on delete.
 */
package com.oblenix.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用私有文件和 assets 文件的读写 (UTF-8 文本)
 */
public class FileUtil {

	/**
	 * 读取应用私有文件
	 * 
	 * @return 文件内容, 文件不存在或读取失败时返回null
	 */
	public static String readFile(Context context, String name) {
		try {
			// A missing file throws FileNotFoundException, which is an IOException, so it also
			// gives null.
			return readText(context.openFileInput(name));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 写入应用私有文件 (覆盖原有内容)
	 */
	public static void writeFile(Context context, String name, String content) {
		OutputStream out = null;
		try {
			// MODE_PRIVATE replaces any existing content instead of appending to it.
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtil.e("FileUtil", "write " + name + " failed: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.e("FileUtil", "close " + name + " failed: " + e);
				}
			}
		}
	}

	public static boolean deleteFile(Context context, String name) {
		return context.deleteFile(name);
	}

	public static boolean exists(Context context, String name) {
		return context.getFileStreamPath(name).exists();
	}

	/**
	 * 读取 assets 文件
	 * 
	 * @return 文件内容, 文件不存在或读取失败时返回null
	 */
	public static String readAssets(Context context, String name) {
		try {
			return readText(context.getAssets().open(name));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 同 readAssets
	 */
	public static String getFromAssets(Context context, String name) {
		return readAssets(context, name);
	}

	/**
	 * Collects every byte before decoding, so a multi-byte UTF-8 character split across two
	 * 4096-byte reads is still decoded whole. The stream is closed even when reading fails.
	 */
	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
