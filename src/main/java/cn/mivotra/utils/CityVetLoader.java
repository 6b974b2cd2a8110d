/*
 * Fetches all vets for the user's city and hands them to the callback as one flat list. The city
 * from MyApp and platform "client" are posted to a fixed address while a loading dialog is shown.
 * Each top-level key of the reply is a group with an item.code and a vetlist. The code is mapped
 * to a HomeFragment type constant, and every vet in the group becomes a VetInfo tagged with that
 * type. A parse error or a network error shows a toast and the callback is not called.
 */
package cn.mivotra.utils;

import mivotra.common.bean.VetInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import cn.mivotra.app.MyApp;
import cn.mivotra.fragment.HomeFragment;

import com.android.volley.VolleyError;
import com.example.loadingtest.LoadingUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前城市的全部兽医
 */
public class CityVetLoader {

	public interface Callback {
		void onVets(List<VetInfo> vets);
	}

	public static void load(final Activity act, final Callback callback) {
		String url = "http://www.app-host.example/app/interface/get_vet_menu_and_vet_list";
		Log.e("/interface/get_vet_menu_and_vet_list_url", url);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", ((MyApp) act.getApplication()).getCity());
		params.put("platform", "client");

		final AlertDialog ab = LoadingUtils.showAlertDialog(act);
		HTTPUtils.postVolley(act, url, params, new VolleyListener() {

			@Override
			public void onResponse(Object result) {
				String json = (String) result;
				Log.e("/interface/get_vet_menu_and_vet_list_result", json);
				ab.dismiss();
				try {
					JSONObject job = new JSONObject(json);
					List<VetInfo> vets = new ArrayList<VetInfo>();
					// The order of the resulting list follows the order in which the reply
					// object's keys are iterated.
					Iterator<String> it = job.keys();
					while (it.hasNext()) {
						JSONObject job0 = job.getJSONObject(it.next());
						int type = 0;
						// A code not listed here leaves the type at 0. For example, "jiance" tags
						// every vet in that group with VET_TYPE_JIANCE.
						switch (job0.getJSONObject("item").getString("code")) {
						case "shouyi": type = HomeFragment.VET_TYPE_SHOUYI; break;
						case "jiance": type = HomeFragment.VET_TYPE_JIANCE; break;
						case "siyang": type = HomeFragment.VET_TYPE_SIYANG; break;
						case "fanzhi": type = HomeFragment.VET_TYPE_FANZHI; break;
						case "yingyang": type = HomeFragment.VET_TYPE_YINGYANG; break;
						default: break;
						}
						JSONArray arr = job0.getJSONArray("vetlist");
						for (int i = 0; i < arr.length(); i++) {
							VetInfo vf = new VetInfo();
							vf.init(arr.getJSONObject(i));
							vf.type = type;
							vets.add(vf);
						}
					}
					// The callback receives the list only after every group has parsed; one
					// malformed group sends the whole reply to the failure toast.
					callback.onVets(vets);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(act, "获取兽医列表失败！", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.getMessage() != null) {
					Log.e("/interface/get_vet_menu_and_vet_list_result", error.getMessage());
				}
				// The dialog is dismissed on errors too, so it never stays open after the request
				// ends.
				ab.dismiss();
				Toast.makeText(act, "检测到您的网络不太稳定！", Toast.LENGTH_LONG).show();
			}
		});
	}
}
