/*
 * Reflection-based filler shared by the app's JSON beans.
 */
package cn.mivotra.bean;

import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按字段名从 JSONObject 填充 String 字段
 */
public class JsonBean {

	public void init(JSONObject job) {
		if (job != null) {
			// getDeclaredFields returns only the runtime class's own fields, so in a subclass only
			// that subclass's String fields are filled. A null job leaves the object unchanged.
			for (Field field : getClass().getDeclaredFields()) {
				if (field.getType() == String.class && job.has(field.getName())) {
					try {
						// No setAccessible call is made, so only public fields can be set. A
						// non-public field throws IllegalAccessException, which is printed and
						// skipped, and fields without a matching key keep their current values.
						field.set(this, job.getString(field.getName()));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						Log.e("init-" + field.getName(), e.toString());
					}
				}
			}
		}
	}
}
