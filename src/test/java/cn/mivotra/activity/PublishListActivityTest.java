/*
 * Tests the two publish lists. The service list shows rows with name, description, keyword, fee
 * and mobile, and only service entries. The personal list, opened with no type extra, is titled
 * for demands and shows a toast when the server has none. The empty case removes every type 0
 * entry from the server's publishes and restores the saved copy afterwards; the last test checks
 * the failure toast for an unreachable server.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivotra.AppTest;
import cn.mivotra.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

/** PublishListActivity (from the home screen) and MyPublishListActivity (from the mine tab). */
public class PublishListActivityTest extends AppTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheServices() throws Exception {
		// type 1 selects services; the title and the rows follow it.
		PublishListActivity a = Robolectric.buildActivity(PublishListActivity.class, new Intent().putExtra("type", 1)).setup().get();
		assertEquals("推荐服务", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("发布服务", text(row, R.id.tv_name));
		assertEquals("提供猪场消毒服务", text(row, R.id.tv_des));
		assertEquals("消毒", text(row, R.id.tv_keyword));
		// The fee text is 金额： followed by the plan fee and 元.
		assertEquals("金额：300元", text(row, R.id.tv_fee));
		assertEquals("13800000002", text(row, R.id.tv_mobile));
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertEquals("发布服务", text(list.getAdapter().getView(i, null, list), R.id.tv_name));
	}

	@Test
	public void myListOfAnEmptyTypeSaysSo() throws Exception {
		JsonArray publishes = server.state().getAsJsonArray("publishes");
		JsonArray saved;
		synchronized (server.state()) {
			// Iterating over the copy lets entries be removed from the live array;
			// remove(JsonElement) drops the first equal entry.
			saved = publishes.deepCopy();
			for (JsonElement e : saved)
				if (e.getAsJsonObject().get("type").getAsString().equals("0"))
					publishes.remove(e);
		}
		try {
			MyPublishListActivity a = Robolectric.buildActivity(MyPublishListActivity.class).setup().get();
			assertEquals("热门需求", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
			waitForToast("暂无需求内容，敬请期待！");
			assertEquals(0, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
		} finally {
			synchronized (server.state()) {
				// Refills the same array object rather than replacing it, so the original order is
				// kept.
				while (publishes.size() > 0)
					publishes.remove(0);
				publishes.addAll(saved);
			}
		}
	}

	@Test
	public void anUnreachableServerSaysTheListFailed() throws Exception {
		serverUnreachable();
		// With type 1 the failure toast names the service list.
		Robolectric.buildActivity(MyPublishListActivity.class, new Intent().putExtra("type", 1)).setup();
		waitForToast("获取服务列表失败！");
	}
}
