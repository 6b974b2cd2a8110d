/*
 * Plain stand-in for JPushInterface of the JPush SDK (cn.jpush.android.api), a push service:
 * onResume/onPause only let the callers run; nothing is reported anywhere.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
