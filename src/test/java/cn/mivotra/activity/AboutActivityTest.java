/*
 * Tests the update check on the about screen against the server's release entry: equal codes give
 * a toast and start nothing, a higher code starts a view intent on the release URL, and an
 * unreachable server gives a failure toast.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.mivotra.AppTest;
import cn.mivotra.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 检查更新 compares the server's version code with the app's (1). */
public class AboutActivityTest extends AppTest {

	/**
	 * Each call builds a fresh AboutActivity and clicks the upgrade row; the answer arrives later.
	 */
	private static void checkUpdate() {
		Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.layout_upgrade).performClick();
	}

	@Test
	public void sameVersionIsLatest() throws Exception {
		checkUpdate();
		waitForToast("已经是最新版本!");
		assertNull(nextStarted());
	}

	@Test
	public void newerVersionOpensDownloadUrl() throws Exception {
		JsonObject release;
		JsonElement code;
		synchronized (server.state()) {
			release = server.state().getAsJsonObject("release");
			code = release.get("versionCode");
			// Raises the server's code to 2, above the app's 1, under the state lock because
			// answers are built on other threads.
			release.addProperty("versionCode", 2);
		}
		try {
			onlyHttps();
			checkUpdate();
			waitForToast("请选择下载的浏览器！");
			Intent it = nextStarted();
			assertEquals(Intent.ACTION_VIEW, it.getAction());
			assertEquals(release.get("url").getAsString(), it.getDataString());
		} finally {
			synchronized (server.state()) {
				// Puts back the saved element even when an assertion fails, leaving the release as
				// it was.
				release.add("versionCode", code);
			}
		}
	}

	@Test
	public void unreachableServerFails() throws Exception {
		serverUnreachable();
		checkUpdate();
		waitForToast("获取更新信息失败！");
		assertNull(nextStarted());
	}
}
