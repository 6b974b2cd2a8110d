/*
 * Tests the appointment form for one vet and a product type: type 1 shows and orders the vet's
 * consult product, type 2 the appointment product. A click on the make button sends a logged-out
 * user to the login, refuses an incomplete form with a toast, and otherwise posts an order. The
 * tests then look the order up by name in the server's orders. vet builds the VetInfo from the
 * server state and order reads it back, both under the state lock.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.mivotra.AppTest;
import cn.mivotra.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import mivotra.common.bean.VetInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AppointmentActivityTest extends AppTest {

	/** The server's vet 201 of 哈尔滨市 (a 兽医师 with a consult and an appointment), typed in its JSON. */
	private VetInfo vet() throws Exception {
		VetInfo info = new VetInfo();
		synchronized (server.state()) {
			// Sets type to 1 in the JSON before init, so the parsed VetInfo carries that type.
			info.init(new JSONObject(server.state().getAsJsonObject("vets").getAsJsonArray("哈尔滨市").get(0).toString()).put("type", 1));
		}
		return info;
	}

	private AppointmentActivity open(VetInfo info, int productType) {
		// productType picks which of the vet's products is shown and ordered.
		Intent intent = new Intent().putExtra("vetinfo", info).putExtra("productType", productType);
		return Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
	}

	private static String text(AppointmentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void fill(AppointmentActivity a, String name, String mobile, String address, String des) {
		((TextView) a.findViewById(R.id.ed_name)).setText(name);
		((TextView) a.findViewById(R.id.ed_mobile)).setText(mobile);
		((TextView) a.findViewById(R.id.ed_address)).setText(address);
		((TextView) a.findViewById(R.id.ed_des)).setText(des);
	}

	private static String refusal(AppointmentActivity a) {
		// Clearing toasts first makes a click that shows no toast return null rather than an
		// earlier refusal.
		ShadowToast.reset();
		a.findViewById(R.id.make).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsTheVetAndTheProductOfTheType() throws Exception {
		AppointmentActivity a = open(vet(), 1);
		assertEquals("在线咨询", text(a, R.id.appointment_title));
		assertEquals("图文咨询，一小时内答复", text(a, R.id.service_content));
		assertEquals("30.0元", text(a, R.id.price));
		assertEquals("服务费30.0元", text(a, R.id.price2));
		assertEquals("王建国", text(a, R.id.vet_name));
		assertEquals("兽医师", text(a, R.id.vet_type));
		assertEquals("主治兽医师", text(a, R.id.vet_job));
		assertEquals("我要咨询", text(a, R.id.make));

		a = open(vet(), 2);
		assertEquals("上门诊疗", text(a, R.id.appointment_title));
		assertEquals("服务费200.0元", text(a, R.id.price2));
		assertEquals("我要预约", text(a, R.id.make));
	}

	@Test
	public void loggedOutOpensTheLogin() throws Exception {
		AppointmentActivity a = open(vet(), 1);
		a.findViewById(R.id.make).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login is started for a result with request code 20000, the same code
		// LoginActivityTest expects from MyApp.login.
		assertEquals(20000, login.requestCode);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesEachMissingOrWrongField() throws Exception {
		login("13800000001");
		AppointmentActivity a = open(vet(), 2);
		// Fields are checked in form order: name, mobile, mobile format, address, description,
		// then time; each step fills one more field so the next refusal shows.
		assertEquals("请填写您的姓名！", refusal(a));
		fill(a, "张农", "", "", "");
		assertEquals("请填写联系手机号！", refusal(a));
		fill(a, "张农", "2380000000", "", "");
		assertEquals("手机号格式不正确！", refusal(a));
		fill(a, "张农", "13800000001", "", "");
		assertEquals("请填写您的地址！", refusal(a));
		fill(a, "张农", "13800000001", "道里区", "");
		assertEquals("请填写描述信息！", refusal(a));
		fill(a, "张农", "13800000001", "道里区", "猪不吃食");
		assertEquals("请填写具体预约时间！", refusal(a));
		((CheckBox) a.findViewById(R.id.check6)).setChecked(true);
		// Ticking check6 without filling check6_content still counts as no time chosen.
		assertEquals("请填写具体预约时间！", refusal(a));
		// None of the refusals reached the server, so no order with this name exists.
		assertNull(order("张农"));
	}

	@Test
	public void sendsTheOrderWithTheChosenTime() throws Exception {
		login("13800000001");
		AppointmentActivity a = open(vet(), 2);
		fill(a, "预约甲", "13900000007", "道里区新阳路", "母猪产后不食");
		((CheckBox) a.findViewById(R.id.check1)).setChecked(true);
		((CheckBox) a.findViewById(R.id.check3)).setChecked(true);
		// Ticking check3 unticks check1, so the order carries only check3's time, 14:00-16:00.
		assertFalse(((CheckBox) a.findViewById(R.id.check1)).isChecked());
		// With plain HTTP cut off, the order has to go over HTTPS to succeed.
		onlyHttps();
		a.findViewById(R.id.make).performClick();
		waitForToast("成功了！我们会用最快的速度为您处理!");
		assertTrue(a.isFinishing());
		JsonObject order = order("预约甲");
		// 102 is the product for type 2 and 201 the vet; uid 1 is the user logged in as
		// 13800000001, while mobile is the one typed into the form.
		assertEquals("102", order.get("productId").getAsString());
		assertEquals("201", order.get("uservetid").getAsString());
		assertEquals("1", order.get("uid").getAsString());
		assertEquals("13900000007", order.get("mobile").getAsString());
		assertEquals("14:00-16:00", order.get("time").getAsString());

		// This consult order uses check6 with typed text as a free-form time, and the test polls
		// the server's orders instead of waiting for a toast.
		a = open(vet(), 1);
		fill(a, "预约乙", "13900000007", "道里区", "咨询饲料");
		((CheckBox) a.findViewById(R.id.check6)).setChecked(true);
		((TextView) a.findViewById(R.id.check6_content)).setText("周六上午");
		a.findViewById(R.id.make).performClick();
		waitFor(() -> order("预约乙") != null);
		assertEquals("周六上午", order("预约乙").get("time").getAsString());
		assertEquals("101", order("预约乙").get("productId").getAsString());
	}

	@Test
	public void aRefusedOrAnUnsentOrderFails() throws Exception {
		login("13800000001");
		VetInfo info = vet();
		// An unknown consult product id makes the order fail; 预约失败 without the final ！ is that
		// answer, kept apart from the network failure below.
		info.consult.id = "999";
		AppointmentActivity a = open(info, 1);
		fill(a, "预约丙", "13900000007", "道里区", "咨询");
		((CheckBox) a.findViewById(R.id.check2)).setChecked(true);
		a.findViewById(R.id.make).performClick();
		waitForToast("预约失败");
		// A failed order leaves the form open, so it can be sent again.
		assertFalse(a.isFinishing());

		serverUnreachable();
		a.findViewById(R.id.make).performClick();
		waitForToast("预约失败！");
		// Neither attempt stored an order.
		assertNull(order("预约丙"));
	}

	private JsonObject order(String name) {
		synchronized (server.state()) {
			for (JsonElement e : server.state().getAsJsonArray("orders"))
				if (e.getAsJsonObject().get("name").getAsString().equals(name))
					return e.getAsJsonObject().deepCopy();
		}
		return null;
	}
}
