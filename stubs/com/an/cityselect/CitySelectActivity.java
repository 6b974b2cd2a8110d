/*
 * Replaces CitySelectActivity of the city picker library (com.an.cityselect): receives the
 * current City as "city", lets the user pick a province, then a city, then a district from
 * cities.txt beside it (one "province city district" per line), and returns resultCode 10010
 * with the chosen City as "city". Views are built in code.
 */
package com.an.cityselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends Activity {
	private List<String[]> mRows = new ArrayList<String[]>();
	private List<String> mItems = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private TextView mTitleView;
	private String mProvince;
	private String mCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadCities();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mTitleView = new TextView(this);
		mTitleView.setTextSize(18);
		mTitleView.setPadding(20, 20, 20, 20);
		City current = getIntent().getParcelableExtra("city");
		mTitleView.setText(current == null ? "请选择省份" : "当前城市：" + current.getCity());
		root.addView(mTitleView);
		ListView listView = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mItems);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = mItems.get(position);
				if (mProvince == null) {
					mProvince = item;
					mTitleView.setText(mProvince);
				} else if (mCity == null) {
					mCity = item;
					mTitleView.setText(mProvince + "-" + mCity);
				} else {
					Intent data = new Intent();
					data.putExtra("city", new City(mProvince, mCity, item));
					setResult(10010, data);
					finish();
					return;
				}
				showItems();
			}
		});
		root.addView(listView);
		setContentView(root);
		showItems();
	}

	/** provinces, then the chosen province's cities, then the chosen city's districts */
	private void showItems() {
		mItems.clear();
		for (String[] row : mRows) {
			String item = mProvince == null ? row[0]
					: !row[0].equals(mProvince) ? null
					: mCity == null ? row[1]
					: row[1].equals(mCity) ? row[2] : null;
			if (item != null && !mItems.contains(item)) {
				mItems.add(item);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private void loadCities() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					CitySelectActivity.class.getResourceAsStream("cities.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					mRows.add(line.trim().split("\\s+"));
				}
			}
			reader.close();
		} catch (IOException e) {
			Log.e("CitySelectActivity", "cities.txt: " + e);
		}
	}
}
