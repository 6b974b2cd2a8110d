/*
 * Builds, shows and returns a cancelable dialog whose window displays the loading_dialog layout.
 */
package com.example.loadingtest;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

/**
 * 
 * @Desc loading dialog
 * 
 */
public class LoadingUtils {
	/**
	 * 显示可取消的 loading dialog，内容为 loading_dialog 布局
	 */
	public static AlertDialog showAlertDialog(Context context) {
		 AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// Set after show() so this layout replaces the content that AlertDialog installs while it
		// is first shown.
		window.setContentView(R.layout.loading_dialog);
		return alertDialog;
	}

	
}
