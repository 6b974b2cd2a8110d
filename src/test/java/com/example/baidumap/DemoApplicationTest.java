package com.example.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import cn.mivotra.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Baidu map demo application starts, and screens run under it. */
@Config(application = DemoApplication.class)
public class DemoApplicationTest extends AppTest {

	@Test
	public void starts() {
		assertEquals(DemoApplication.class, RuntimeEnvironment.getApplication().getClass());
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), screen.getApplication());
	}
}
