/*
 * Builds the vet profile list for the base list activity. getAdapter reads either one VetInfo or a
 * list of them as JSON from the launching intent, turns each into a map under the keys the list
 * adapter reads, and wraps the maps in an EuclidListAdapter. onCreate sets a toast on the profile
 * button and stores the vetType and city extras.
 */
package com.yalantis.euclid.sample;

import mivotra.common.bean.VetInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.euclid.library.EuclidActivity;
import com.yalantis.euclid.library.EuclidListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends EuclidActivity {
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mButtonProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(MainActivity.this, "赞一个!", Toast.LENGTH_SHORT)
						.show();
			}
		});
		// Falls back to 1 when the intent has no vetType extra.
		vetType = getIntent().getIntExtra("vetType", 1);
		userCity = getIntent().getStringExtra("city");
	}

	@Override
	protected BaseAdapter getAdapter() {
		profilesList = new ArrayList<Map<String, Object>>();
		// Clearing first keeps repeated calls from piling up rows, since the single-vet branch
		// appends to the existing list.
		vetList.clear();
		// A "vet" extra wins over "vetlist"; with neither, the list stays empty and the adapter
		// gets no rows.
		if (getIntent().hasExtra("vet")) {
			String vet_json = getIntent().getStringExtra("vet");
			VetInfo vet = gson.fromJson(vet_json, VetInfo.class);
			vetList.add(vet);
		} else if (getIntent().hasExtra("vetlist")) {
			String vet_list_json = getIntent().getStringExtra("vetlist");
			// The TypeToken keeps the List<VetInfo> element type that erasure would lose; this
			// branch replaces vetList rather than appending.
			vetList = gson.fromJson(vet_list_json,
					new TypeToken<List<VetInfo>>() {
					}.getType());
		}
		for (int i = 0; i < vetList.size(); i++) {
			Map<String, Object> profileMap = new HashMap<String, Object>();
			profileMap.put("avatar", vetList.get(i).photo);
			profileMap.put("name", vetList.get(i).real_name);
			profileMap.put("type", vetList.get(i).type);
			profileMap.put("description_full", vetList.get(i).office);
			profileMap.put("skill", vetList.get(i).skill);
			profileMap.put("description_short", vetList.get(i).summary);
			profileMap.put("appoint", vetList.get(i).appointNum);
			profileMap.put("admin", vetList.get(i).admireNum);
			profileMap.put("consult", vetList.get(i).consultNum);

			// Records the row's position in vetList, so the third vet gets index 2.
			profileMap.put("index", i);
			profilesList.add(profileMap);
		}
		return new EuclidListAdapter(this, R.layout.list_item, profilesList);
	}

}
