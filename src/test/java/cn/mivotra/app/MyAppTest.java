/*
 * Checks the application object's global rules: an uncaught exception logs under the "crash" tag,
 * finishes the open screen, restarts MainActivity in a new task and kills the process; the city
 * falls back to a default until one is set; and the login gate starts LoginActivity for a result
 * when nobody is logged in.
 */
package cn.mivotra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import cn.mivotra.AppTest;
import cn.mivotra.activity.LoginActivity;
import cn.mivotra.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** A crash restarts the app, and the application's rules: the city fallback and the login gate. */
public class MyAppTest extends AppTest {

	@Test
	public void crashRestartsOnMainScreen() throws Exception {
		MainActivity open = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Thrown on its own named thread, so the default handler receives the exception rather
		// than JUnit; join() returns only after the handler has run on that thread.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom");
		}, "worker");
		worker.start();
		worker.join();
		assertTrue(open.isFinishing());
		Intent it = nextStarted();
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(it.hasExtra("crash"));
		assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("crash").get(0);
		assertEquals("worker", item.msg);
		assertEquals("boom", item.throwable.getMessage());
	}

	@Test
	public void cityFallsBackUntilSet() {
		// With no city set, the fallback is returned.
		assertEquals("哈尔滨市", app().getCity());
		app().setCity("长春市");
		assertEquals("长春市", app().getCity());
	}

	@Test
	public void loginGate() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(app().isLogin(caller));
		ShadowActivity.IntentForResult login = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The gate always uses request code 20000, the same code the home tab's publish gate is
		// expected to use.
		assertEquals(20000, login.requestCode);

		login("13800000001");
		assertTrue(app().isLogin(caller));
		// Once logged in, isLogin returns true and starts nothing.
		assertNull(shadowOf(caller).getNextStartedActivityForResult());
	}
}
