package cn.mivotra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import cn.mivotra.app.MyApp;
import cn.mivotra.bmob.signup.AirUser;

import com.google.gson.JsonElement;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the tests: the app under Robolectric, talking to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start();
	}

	/** Idles the main looper until cond holds: answers arrive from the server on other threads. */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		boolean held = cond.getAsBoolean();
		for (int i = 0; i < 400 && !held; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			held = cond.getAsBoolean();
		}
		assertTrue("timed out", held);
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static MyApp app() {
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Logs in the server's user with this mobile, as LoginActivity does on success. */
	protected AirUser login(String mobile) throws Exception {
		AirUser user = new AirUser();
		synchronized (server.state()) {
			for (JsonElement u : server.state().getAsJsonArray("users"))
				if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile))
					user.init(new JSONObject(u.toString()));
		}
		app().setUser(user);
		return user;
	}

	/** Leaves the server reachable over HTTPS alone, until the next startServer. */
	protected static void onlyHttps() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Points the app at a port where nothing listens, until the next startServer. */
	protected static void serverUnreachable() {
		System.setProperty("http.proxyPort", "1");
		System.setProperty("https.proxyPort", "1");
	}
}
