// Stand-in for xUtils' LogUtils (not served by any registry): writes to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void e(String msg) {
		Log.e("xUtils", msg);
	}
}
