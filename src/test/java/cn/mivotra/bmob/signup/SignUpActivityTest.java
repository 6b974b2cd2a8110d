/*
 * Exercises the sign-up form: the button's enabled state follows the field rules, the city picker
 * needs a district, the agreement link opens its page, mismatched passwords are cleared, and each
 * role's sign-up is checked against the server's user list. filled() builds a valid form,
 * including a city fed back as the picker's result. user() reads back a copy of the stored user by
 * mobile under the server state's lock. Successful sign-ups are not removed afterwards, so each
 * test uses its own mobiles.
 */
package cn.mivotra.bmob.signup;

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
import cn.mivotra.activity.WebDialogActivity;

import com.an.cityselect.City;
import com.an.cityselect.CitySelectActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends AppTest {

	private static void set(SignUpActivity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Clicks the city button, checks that the picker was started for a result, then feeds a City
	 * back under request code 10010 as if it had been chosen.
	 */
	private static void pickCity(SignUpActivity a, City city) {
		a.findViewById(R.id.btn_select_city).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CitySelectActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(picker.intent, 10010, new Intent().putExtra("city", city));
	}

	/** The form filled right, the agreement box checked. */
	private static SignUpActivity filled(String mobile) {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		set(a, R.id.edit_uid, mobile);
		set(a, R.id.edit_psw, "654321");
		set(a, R.id.edit_psw_val, "654321");
		set(a, R.id.edit_realname, "新用户");
		// A district is included because a city without one is refused, as
		// theCityPickerNeedsADistrict shows.
		pickCity(a, new City("黑龙江省", "哈尔滨市", "南岗区"));
		((CheckBox) a.findViewById(R.id.btn_check)).setChecked(true);
		return a;
	}

	private JsonObject user(String mobile) {
		// Locked and deep-copied, so the array cannot change while it is scanned and the test
		// keeps its own snapshot; null means no user has that mobile.
		synchronized (server.state()) {
			for (JsonElement u : server.state().getAsJsonArray("users"))
				if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile))
					return u.getAsJsonObject().deepCopy();
		}
		return null;
	}

	@Test
	public void theFieldsEnableTheButton() {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		set(a, R.id.edit_uid, "13912345678");
		set(a, R.id.edit_psw, "654321");
		set(a, R.id.edit_psw_val, "654321");
		set(a, R.id.edit_realname, "新用户");
		((CheckBox) a.findViewById(R.id.btn_check)).setChecked(true);
		// Every field is valid and the box is checked, but with no city picked the button stays
		// off.
		assertFalse("no city", a.findViewById(R.id.btn_sign_up).isEnabled());

		a = filled("13912345678");
		assertTrue(a.findViewById(R.id.btn_sign_up).isEnabled());
		// Each row breaks one rule: a 10-digit mobile, a letter among 11 characters, a 5-character
		// password, a 5-character confirmation, and a 1-character name.
		String[][] wrong = {{"1391234567", "654321", "654321", "新用户"}, {"1391234567a", "654321", "654321", "新用户"},
				{"13912345678", "65432", "654321", "新用户"}, {"13912345678", "654321", "65432", "新用户"},
				{"13912345678", "654321", "654321", "新"}};
		// All four fields are rewritten on each pass, so each row is judged on its own.
		for (String[] w : wrong) {
			set(a, R.id.edit_uid, w[0]);
			set(a, R.id.edit_psw, w[1]);
			set(a, R.id.edit_psw_val, w[2]);
			set(a, R.id.edit_realname, w[3]);
			assertFalse(String.join(",", w), a.findViewById(R.id.btn_sign_up).isEnabled());
		}
		set(a, R.id.edit_realname, "新用户");
		assertTrue(a.findViewById(R.id.btn_sign_up).isEnabled());
		((CheckBox) a.findViewById(R.id.btn_check)).setChecked(false);
		assertFalse("agreement", a.findViewById(R.id.btn_sign_up).isEnabled());
	}

	@Test
	public void theAgreementOpensItsPage() {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		// The test never touches the box, yet it is checked afterwards, and exactly one screen is
		// started: the dialog-styled web page.
		a.findViewById(R.id.specific).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebDialogActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("link").startsWith("http://mp.weixin.qq.com/s?__biz="));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(((CheckBox) a.findViewById(R.id.btn_check)).isChecked());
	}

	@Test
	public void theCityPickerNeedsADistrict() {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		String before = ((TextView) a.findViewById(R.id.btn_select_city)).getText().toString();
		// An empty district is refused with a toast and leaves the button text unchanged.
		pickCity(a, new City("吉林省", "长春市", ""));
		assertEquals("请选择您所在的省-市-区", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ((TextView) a.findViewById(R.id.btn_select_city)).getText().toString());
		pickCity(a, new City("吉林省", "长春市", "朝阳区"));
		// A full pick shows province, city and district joined by hyphens.
		assertEquals("吉林省-长春市-朝阳区", ((TextView) a.findViewById(R.id.btn_select_city)).getText().toString());
	}

	@Test
	public void passwordsThatDontMatchAreCleared() {
		SignUpActivity a = filled("13912340001");
		set(a, R.id.edit_psw_val, "654320");
		// The mismatch is caught on click: the confirmation is cleared and given an error, the
		// button is disabled, and no user reaches the server.
		a.findViewById(R.id.btn_sign_up).performClick();
		TextView val = (TextView) a.findViewById(R.id.edit_psw_val);
		assertEquals("", val.getText().toString());
		assertEquals("两次输入的密码不一致", val.getError().toString());
		assertFalse(a.findViewById(R.id.btn_sign_up).isEnabled());
		assertNull(user("13912340001"));
	}

	@Test
	public void eachRoleSignsUp() throws Exception {
		// Buttons and roles pair by index: radio_btn2 is farmer, radio_btn3 is shop, radio_btn1 is
		// vet.
		int[] buttons = {R.id.radio_btn2, R.id.radio_btn3, R.id.radio_btn1};
		String[] roles = {"farmer", "shop", "vet"};
		for (int i = 0; i < roles.length; i++) {
			// Mobiles 13912340100 to 13912340102, one new user per role.
			String mobile = "1391234010" + i;
			SignUpActivity a = filled(mobile);
			a.findViewById(R.id.radio_btn2).performClick();
			a.findViewById(buttons[i]).performClick();
			a.findViewById(R.id.btn_sign_up).performClick();
			// The screen finishes only after the server's answer arrives, hence the wait.
			waitFor(a::isFinishing);
			assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
			JsonObject u = user(mobile);
			assertEquals(roles[i], u.get("role").getAsString());
			assertEquals("654321", u.get("password").getAsString());
			assertEquals("新用户", u.get("realName").getAsString());
			assertEquals("黑龙江省", u.get("province").getAsString());
			assertEquals("哈尔滨市", u.get("city").getAsString());
			assertEquals("南岗区", u.get("county").getAsString());
		}
	}

	@Test
	public void aRegisteredMobileGetsTheServersMessage() throws Exception {
		// 13800000001 is the mobile the other tests log in with, so it is already registered; the
		// server's message is toasted and the form stays open.
		SignUpActivity a = filled("13800000001");
		a.findViewById(R.id.btn_sign_up).performClick();
		waitForToast("该手机号已注册");
		assertFalse(a.isFinishing());
	}
}
