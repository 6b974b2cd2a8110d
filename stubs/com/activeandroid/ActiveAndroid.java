/*
 * Replaces ActiveAndroid (com.activeandroid), the ORM: initialize(Context) opens (creates) the
 * app's SQLite database named by the manifest meta-data AA_DB_NAME, else "Application.db".
 * The app has no models, so the database has no tables and is closed again at once.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class ActiveAndroid {
	public static void initialize(Context context) {
		String name = "Application.db";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("AA_DB_NAME") != null) {
				name = info.metaData.getString("AA_DB_NAME");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ActiveAndroid", "no application info: " + e);
		}
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		helper.getWritableDatabase();
		helper.close();
	}
}
