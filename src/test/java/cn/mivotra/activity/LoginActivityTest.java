/*
 * Tests the login screen opened from PublishActivity: empty fields are refused before any request,
 * while a wrong password and an unreachable server give different toasts. A good login finishes
 * with RESULT_OK, sets the user for the whole app and stores the user's city in the login_info
 * preferences.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cn.mivotra.AppTest;
import cn.mivotra.R;
import cn.mivotra.bmob.signup.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	/** The login screen as MyApp.login starts it from a screen that needs a user. */
	private static LoginActivity open() {
		// PublishActivity serves only as a caller that can receive the login's result.
		Activity caller = Robolectric.buildActivity(PublishActivity.class).setup().get();
		app().login(caller);
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(20000, started.requestCode);
		// Building the login from the intent the caller started passes on whatever extras
		// MyApp.login put in it.
		return Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
	}

	private static String enter(LoginActivity a, String mobile, String password) {
		// Reset so a click that shows no toast returns null.
		ShadowToast.reset();
		((TextView) a.findViewById(R.id.edit_uid)).setText(mobile);
		((TextView) a.findViewById(R.id.edit_psw)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void refusesEmptyFieldsAWrongPasswordAndAnUnreachableServer() throws Exception {
		LoginActivity a = open();
		// Empty fields are refused at once, so these two toasts need no wait.
		assertEquals("请输入手机号！", enter(a, "", "123456"));
		assertEquals("请输入密码！", enter(a, "13800000001", ""));
		// The wrong password has to reach the server, and its answer arrives later, hence the
		// wait.
		enter(a, "13800000001", "111111");
		waitForToast("手机号或密码错误");
		serverUnreachable();
		enter(a, "13800000001", "123456");
		waitForToast("登录失败！");
		// Neither failure logged a user in, and the screen stays open for another try.
		assertFalse(app().isLogin());
		assertFalse(a.isFinishing());
	}

	@Test
	public void theUserIsKnownAppWide() throws Exception {
		LoginActivity a = open();
		enter(a, "13800000002", "123456");
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(app().isLogin());
		assertEquals("2", app().getLoginUser().id);
		assertEquals("vet", app().getLoginUser().role);
		assertEquals("哈尔滨市畜牧兽医站", app().getLoginUser().attachment.company);
		assertEquals("哈尔滨市", app().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("city", null));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quickSignUpOpensTheSignUp() {
		LoginActivity a = open();
		a.findViewById(R.id.tv_quick_sign_up).performClick();
		assertEquals(SignUpActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
