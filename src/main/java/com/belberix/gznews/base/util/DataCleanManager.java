/*
 * Measures and empties the app's internal cache directory. getCacheSize sums file lengths
 * recursively and formats the total with a unit, and cleanInternalCache deletes everything under
 * the directory but keeps the directory itself.
 */
package com.belberix.gznews.base.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小及清除缓存
 */
public class DataCleanManager {
	private static final String[] UNITS = { "B", "KB", "MB", "GB" };

	public static String getCacheSize(Context context) throws Exception {
		double size = getFolderSize(context.getCacheDir());
		int unit = 0;
		// Divides by 1024 until the size is below 1024 or the unit reaches GB. For example, 2560
		// bytes gives 2.5 with unit KB, so the result is 2.5KB; an empty cache gives 0.0B.
		while (size >= 1024 && unit < UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + UNITS[unit];
	}

	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				deleteContents(files[i]);
			}
			// A directory's children are deleted first, since a directory that still holds files
			// is not removed by delete.
			files[i].delete();
		}
	}
}
