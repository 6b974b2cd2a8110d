/*
 * Reads the versionName of the app's own package and returns an empty string if the package lookup
 * fails.
 */
package cn.mivotra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class SystemUtils {

	/** 当前客户端的版本名（versionName） */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getAppVersionName", e.toString());
			return "";
		}
	}
}
