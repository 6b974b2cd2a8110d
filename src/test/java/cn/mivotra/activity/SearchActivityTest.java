/*
 * Tests the vet search, which looks only in the app's current city. Blank input is refused at
 * once, and matches show the vets' names in the server's order. Clicking a row opens the profile
 * screen with the vet's JSON, a miss shows a toast and an empty list, and an unreachable server
 * shows a network toast.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.mivotra.AppTest;
import cn.mivotra.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// Search the city's vets by name, office or skill
public class SearchActivityTest extends AppTest {

	/**
	 * The activity under test; the helpers read and click its views.
	 */
	private SearchActivity search;

	private void search(String key) {
		((EditText) search.findViewById(R.id.ed_key)).setText(key);
		search.findViewById(R.id.tv_search).performClick();
	}

	private List<String> found() {
		ListAdapter adapter = ((ListView) search.findViewById(R.id.listview)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		return names;
	}

	@Test
	public void findsVetsAndOpensProfile() throws Exception {
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Spaces alone count as empty, and the refusal comes without a request, so no wait is
		// needed.
		search("  ");
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
		search("李明");
		waitFor(() -> found().equals(Arrays.asList("李明")));
		search("营养师");
		waitFor(() -> found().equals(Arrays.asList("吴芳")));
		search("猪");
		waitFor(() -> found().equals(Arrays.asList("王建国", "孙强")));
		((ListView) search.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		Intent profile = nextStarted();
		assertEquals(com.yalantis.euclid.sample.MainActivity.class.getName(), profile.getComponent().getClassName());
		assertTrue(profile.getStringExtra("vet").contains("\"real_name\":\"孙强\""));

		// Changing the city changes the results for the same key: 营养师 finds 钱红 in 长春市 instead of
		// 吴芳.
		app().setCity("长春市");
		search("营养师");
		waitFor(() -> found().equals(Arrays.asList("钱红")));
		search("骆驼");
		waitForToast("没有找到相关的兽医！");
		// A miss also clears the earlier results.
		assertEquals(0, found().size());
	}

	@Test
	public void unreachableServerToasts() throws Exception {
		serverUnreachable();
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search("猪");
		waitForToast("检测到您的网络不太稳定！");
	}
}
