/*
 * Drives the launcher screen under Robolectric against the test server state inherited from
 * AppTest, a JSON object that tests lock while reading or changing it. Each test launches through
 * the package's launch intent via launch(). Some tests first swap in a changed release with
 * release() and put the old one back with restore() in a finally block, so later tests see the
 * original. Dialogs are read from Robolectric's latest-alert-dialog record. assertHome advances
 * the main looper clock in 100 ms steps until the splash finishes, then expects the home screen as
 * the next started activity.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import cn.mivotra.AppTest;
import cn.mivotra.app.GlobalCrashHandler;
import cn.mivotra.app.MyApp;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher screen's network check, version check and hand-over to the home screen. */
public class SplashActivityTest extends AppTest {

	/**
	 * Resolves the package's launch intent and checks that it names SplashActivity, so the
	 * manifest's launcher entry is tested as well; setup() runs create, start and resume before
	 * the activity is returned.
	 */
	private SplashActivity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage("cn.mivotra");
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	/**
	 * Polls until a dialog has been shown, because the update dialog appears only after the
	 * version check's answer arrives, and returns that dialog.
	 */
	private static AlertDialog waitForDialog() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The home screen follows once the splash animation has ended on the advancing clock. */
	private static void assertHome(SplashActivity splash) throws InterruptedException {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return splash.isFinishing();
		});
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Publishes a release: versionName/versionCode, forced or not; returns the previous release. */
	private JsonObject release(String name, int code, boolean force) {
		// Locks the server state so the release is never read halfway through the change; the old
		// object is left untouched and a deep copy is edited, which lets restore() put the
		// original back.
		synchronized (server.state()) {
			JsonObject old = server.state().getAsJsonObject("release");
			JsonObject release = old.deepCopy();
			release.addProperty("versionName", name);
			release.addProperty("versionCode", code);
			release.addProperty("isForceUpdate", force);
			server.state().add("release", release);
			return old;
		}
	}

	private void restore(JsonObject old) {
		synchronized (server.state()) {
			server.state().add("release", old);
		}
	}

	@Test
	public void sameVersionGoesHome() throws Exception {
		// Taken before launching, so the check below can prove the splash held for at least 1500
		// ms of the advancing clock before it handed over.
		long start = SystemClock.uptimeMillis();
		SplashActivity splash = launch();
		// Launching also ran the application's setup: the app singleton, the crash handler
		// installed as the default handler, and an initialised image loader.
		assertSame(app(), MyApp.getInstance());
		assertSame(GlobalCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertTrue(ImageLoader.getInstance().isInited());
		assertHome(splash);
		assertTrue(SystemClock.uptimeMillis() - start >= 1500);
		// With the release unchanged the versions match, so no update dialog may have appeared.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noNetworkShowsExitDialog() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the exit dialog is already up right after launch, so it is
		// read without waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无法访问网络， 请检查网络设置", shadowOf(dialog).getMessage().toString());
		assertEquals("退  出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Three seconds pass with no click, and the splash neither finishes nor starts another
		// screen: the dialog alone blocks the way home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(splash.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		// Publishes version code 2 as a non-forced release, which the dialog below shows the app
		// treats as newer; the finally block restores the old release even if an assertion fails.
		JsonObject old = release("2.0", 2, false);
		try {
			onlyHttps();
			SplashActivity splash = launch();
			AlertDialog dialog = waitForDialog();
			assertEquals("客户端有新版本", shadowOf(dialog).getTitle().toString());
			assertEquals("发现新版本，是否现在更新？", shadowOf(dialog).getMessage().toString());
			assertEquals("暂不更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			// Accepting starts the download; the install intent appears only once the file is
			// written, hence the wait.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent install = nextStarted();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			// The file name carries the release's versionName, and a length equal to the bundled
			// release.apk resource shows the whole body was saved.
			assertEquals("MoblieOA_2.0.apk", apk.getName());
			assertEquals(new File(getClass().getResource("/backend/release.apk").toURI()).length(), apk.length());
		} finally {
			restore(old);
		}
	}

	@Test
	public void newerVersionLaterGoesHome() throws Exception {
		JsonObject old = release("2.0", 2, false);
		try {
			SplashActivity splash = launch();
			// Declining an optional update still leads to the home screen.
			waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertHome(splash);
		} finally {
			restore(old);
		}
	}

	@Test
	public void newerVersionWithoutUrlGoesHome() throws Exception {
		JsonObject old = release("2.0", 2, false);
		synchronized (server.state()) {
			// An empty url in an otherwise newer release makes the positive button lead home
			// instead of downloading.
			server.state().getAsJsonObject("release").addProperty("url", "");
		}
		try {
			SplashActivity splash = launch();
			waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertHome(splash);
		} finally {
			restore(old);
		}
	}

	@Test
	public void forcedUpdateExitFinishes() throws Exception {
		// A forced release switches the dialog to different wording, and its negative button now
		// exits.
		JsonObject old = release("2.0", 2, true);
		try {
			SplashActivity splash = launch();
			AlertDialog dialog = waitForDialog();
			assertEquals("当前版本已停用，请更新后使用。", shadowOf(dialog).getMessage().toString());
			assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// After the exit click the splash finishes and starts nothing, unlike a declined
			// optional update.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertTrue(splash.isFinishing());
			assertNull(nextStarted());
		} finally {
			restore(old);
		}
	}
}
