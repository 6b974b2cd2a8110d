/*
 * Reaches the category tab through MainTabs, reads the vet names from the list adapter, and taps
 * rows to check the booking intent. show() visits the home tab, sets the service name on the main
 * screen, switches to tab 2, checks the title and keeps that tab's ListView in a field. names()
 * and tap() then read and click that list. Switching service calls show() again, so the field
 * always holds the current tab's list.
 */
package cn.mivotra.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivotra.R;
import cn.mivotra.activity.AppointmentActivity;

import mivotra.common.bean.VetInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

// The category tab lists the city's vets offering the service; a tap opens the booking
public class CategoryFragmentTest extends MainTabs {

	private ListView list;

	private void show(String service) {
		tab(0, "home");
		main.setCategoryName(service);
		View view = tab(2, "category").getView();
		assertEquals(service, ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
		list = (ListView) view.findViewById(R.id.listview);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		return names;
	}

	private Intent tap(int position) {
		// A null view is enough because the click reaches the list's item listener with the
		// position alone; the next started screen must be the booking activity.
		list.performItemClick(null, position, position);
		Intent intent = nextStarted();
		assertEquals(AppointmentActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listsVetsOfferingTheService() throws Exception {
		// No saved city, so the list belongs to the fallback city.
		start(null);
		show("咨询服务");
		waitFor(() -> names().equals(Arrays.asList("王建国", "李明", "孙强", "吴芳")));
		Intent consult = tap(1);
		assertEquals("李明", ((VetInfo) consult.getSerializableExtra("vetinfo")).real_name);
		// productType follows the service: 1 for the first service shown here, 2 for the second.
		assertEquals(1, consult.getIntExtra("productType", 0));

		show("现场诊断");
		waitFor(() -> names().equals(Arrays.asList("王建国", "赵丽", "周敏", "吴芳")));
		Intent visit = tap(1);
		assertEquals("赵丽", ((VetInfo) visit.getSerializableExtra("vetinfo")).real_name);
		assertEquals(2, visit.getIntExtra("productType", 0));
	}

	@Test
	public void cityWithoutSuchVetToasts() throws Exception {
		// A saved city where no vet offers the service ends in a toast instead of a list.
		start("北京市");
		main.setCategoryName("预约兽医");
		tab(2, "category");
		waitForToast("抱歉，当前城市暂无提供预约兽医的兽医！");
	}
}
