/*
 * Lists the current city's vets that offer the service named by the host MainActivity. The name
 * decides the product type: 1 for consultation and 2 for appointment. After CityVetLoader delivers
 * the city's vets, only those whose matching field is non-null are kept. Tapping a row opens
 * AppointmentActivity with that VetInfo and the product type.
 */
package cn.mivotra.fragment;

import mivotra.common.bean.VetInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.activity.AppointmentActivity;
import cn.mivotra.activity.MainActivity;
import cn.mivotra.utils.CityVetLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_category, container, false);
		final Activity act = getActivity();
		// The cast means this fragment works only inside MainActivity, which must set the category
		// name before the view is created.
		final String name = ((MainActivity) act).getCategoryName();
		// 1 咨询，2 预约
		final int productType = "咨询服务".equals(name) ? 1 : 2;
		((TextView) layout.findViewById(R.id.tv_title)).setText(name);

		// This list is created anew on each view creation and runs parallel to the adapter rows,
		// so a new view never repeats the hits from an earlier one.
		final List<VetInfo> found = new ArrayList<VetInfo>();
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1);
		ListView listview = (ListView) layout.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(act, AppointmentActivity.class);
				intent.putExtra("vetinfo", found.get(position));
				intent.putExtra("productType", productType);
				startActivity(intent);
			}
		});

		// A fresh request is sent every time the view is created.
		CityVetLoader.load(act, new CityVetLoader.Callback() {

			@Override
			public void onVets(List<VetInfo> vets) {
				for (VetInfo vf : vets) {
					// For example, the name "咨询服务" gives type 1, which keeps vets whose consult is
					// non-null; any other name keeps vets whose appointment is non-null.
					if ((productType == 1 ? vf.consult : vf.appointment) != null) {
						found.add(vf);
						adapter.add(vf.real_name);
					}
				}
				// The toast names the requested service, so the user sees which category is empty.
				if (found.isEmpty()) {
					Toast.makeText(act, "抱歉，当前城市暂无提供" + name + "的兽医！", Toast.LENGTH_LONG).show();
				}
			}
		});
		return layout;
	}
}
