/*
 * Tests the publish form, whose type extra picks a demand (0) or a service (1), each with its own
 * title, description label and fee hint. A logged-out submit opens the login for a result, and
 * incomplete forms are refused field by field without adding to the server's publishes. A full
 * service form is stored as the last publish entry with the user as publisher. The service test
 * removes what it added, so the publishes array keeps its size.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.mivotra.AppTest;
import cn.mivotra.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PublishActivityTest extends AppTest {

	private static PublishActivity open(int type) {
		return Robolectric.buildActivity(PublishActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	private static void fill(PublishActivity a, String des, String keyword, String fee, String mobile) {
		((TextView) a.findViewById(R.id.ed_des)).setText(des);
		((TextView) a.findViewById(R.id.ed_key)).setText(keyword);
		((TextView) a.findViewById(R.id.ed_plan)).setText(fee);
		((TextView) a.findViewById(R.id.ed_mobile)).setText(mobile);
	}

	private static String refusal(PublishActivity a) {
		// Toasts are not reset here, so each check relies on the new refusal replacing the
		// previous toast text.
		a.findViewById(R.id.btn_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loggedOutOpensTheLogin() {
		PublishActivity a = open(0);
		a.findViewById(R.id.btn_submit).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(20000, login.requestCode);
	}

	@Test
	public void aDemandRefusesEachMissingOrWrongField() throws Exception {
		login("13800000001");
		// Read without the lock: the form is not open yet, so no request is in flight.
		int before = server.state().getAsJsonArray("publishes").size();
		PublishActivity a = open(0);
		assertEquals("发布需求", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("请填写描述信息！", refusal(a));
		fill(a, "求购饲料", "", "", "");
		assertEquals("请填写关键词！", refusal(a));
		fill(a, "求购饲料", "饲料", "", "");
		assertEquals("请填写预算费用！", refusal(a));
		fill(a, "求购饲料", "饲料", "500", "");
		assertEquals("请填写联系手机号！", refusal(a));
		// 1380000000 has ten digits and is refused as a bad format.
		fill(a, "求购饲料", "饲料", "500", "1380000000");
		assertEquals("手机号格式不正确！", refusal(a));
		// None of the refusals reached the server.
		assertEquals(before, server.state().getAsJsonArray("publishes").size());
	}

	@Test
	public void aServiceIsPublished() throws Exception {
		login("13800000002");
		PublishActivity a = open(1);
		assertEquals("发布服务", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("请描述您提供的服务", ((TextView) a.findViewById(R.id.tv_des)).getText().toString());
		assertEquals("服务费", ((TextView) a.findViewById(R.id.ed_plan)).getHint().toString());
		fill(a, "提供仔猪阉割服务", "阉割", "50", "13800000002");
		// Holds the live array, so later reads see the entries the server appends.
		JsonArray publishes = server.state().getAsJsonArray("publishes");
		int before = publishes.size();
		a.findViewById(R.id.btn_submit).performClick();
		try {
			waitForToast("发布成功");
			assertTrue(a.isFinishing());
			// The new entry is the last one; type is stored as 1, and name matches the screen
			// title.
			JsonObject item = publishes.get(publishes.size() - 1).getAsJsonObject();
			assertEquals("1", item.get("type").getAsString());
			assertEquals("发布服务", item.get("name").getAsString());
			assertEquals("提供仔猪阉割服务", item.get("des").getAsString());
			assertEquals("阉割", item.get("keyword").getAsString());
			// publishUser is the id of the logged-in user, 2 for 13800000002.
			assertEquals("2", item.get("publishUser").getAsString());
			assertEquals("50", item.get("planFee").getAsString());
		} finally {
			synchronized (server.state()) {
				// Drops every entry appended during the test, whether or not the assertions
				// passed.
				while (publishes.size() > before)
					publishes.remove(before);
			}
		}
	}
}
