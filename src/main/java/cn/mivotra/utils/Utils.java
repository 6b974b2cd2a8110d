/*
 * Reads the app's versionCode, returning 0 if the package lookup fails, and checks the shape of a
 * mobile number.
 */
package cn.mivotra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class Utils {

	/** 当前客户端的版本号（versionCode） */
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getVersion", e.toString());
			return 0;
		}
	}

	/** 11 位、以 1 开头的大陆手机号 */
	public static boolean isMobile(String mobile) {
		// matches tests the whole string, so "13800000000" passes while a number with a leading
		// "+86" or a twelfth digit fails, and null returns false.
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
