/*
 * Stands in for g.V, an internal class of the Bmob SDK: getValue(key, default) over the app's
 * preferences.
 */
package g;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class V {
	private SharedPreferences mPrefs;

	public V(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getValue(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}
}
