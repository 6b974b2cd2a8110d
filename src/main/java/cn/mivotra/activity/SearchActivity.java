/*
 * Searches the current city's vets by keyword and shows the matching names in a list. Each search
 * reloads the whole city list through CityVetLoader and keeps the vets whose name, office or skill
 * contains the key. Tapping a row opens the detail screen with that vet serialized to JSON by Gson
 * under the "vet" extra. mVets and the adapter are filled together in the same order, so a row
 * position indexes both.
 */
package cn.mivotra.activity;

import mivotra.common.bean.VetInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.utils.CityVetLoader;

import com.google.gson.Gson;
import com.yalantis.euclid.sample.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {

	private EditText mEditKey;
	private ArrayAdapter<String> adapter;
	/**
	 * This list runs parallel to the adapter's rows, and onItemClick relies on the two staying in
	 * step.
	 */
	private List<VetInfo> mVets = new ArrayList<VetInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mEditKey = (EditText) findViewById(R.id.ed_key);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchActivity.this, MainActivity.class);
				intent.putExtra("vet", new Gson().toJson(mVets.get(position)));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_search:
			search();
			break;
		default:
			break;
		}
	}

	private void search() {
		// The key is trimmed, so input made only of spaces counts as empty and shows the prompt
		// toast instead of searching.
		final String key = mEditKey.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(this, "请输入搜索关键字！", Toast.LENGTH_LONG).show();
			return;
		}
		CityVetLoader.load(this, new CityVetLoader.Callback() {

			@Override
			public void onVets(List<VetInfo> vets) {
				// Both lists are cleared on every result so that repeated searches replace the
				// previous hits instead of piling up.
				mVets.clear();
				adapter.clear();
				for (VetInfo vf : vets) {
					// The match is a case-sensitive substring test. For example, the key "lab"
					// matches the office "Lab" only if the case agrees, and a vet is added once
					// even when several fields match.
					if (has(vf.real_name, key) || has(vf.office, key) || has(vf.skill, key)) {
						mVets.add(vf);
						adapter.add(vf.real_name);
					}
				}
				if (mVets.isEmpty()) {
					Toast.makeText(SearchActivity.this, "没有找到相关的兽医！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * A null field never matches.
	 */
	private static boolean has(String s, String key) {
		return s != null && s.contains(key);
	}
}
