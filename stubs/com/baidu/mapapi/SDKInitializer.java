/*
 * Plain stand-in for SDKInitializer of the Baidu map SDK (com.baidu.mapapi): initialize(Context)
 * only lets the caller run; there is no map engine behind it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
