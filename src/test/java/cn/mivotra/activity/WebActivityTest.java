/*
 * Opens WebActivity and WebDialogActivity directly with a "link" string or a "direction" integer
 * extra, and reads back the URL that the WebView shadow last loaded; the back image finishes
 * either screen.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.mivotra.AppTest;
import cn.mivotra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

// The web page by link or by direction, plain and dialog-styled
public class WebActivityTest extends AppTest {

	private static final String LINK = "http://www.vetclinic.example/app/news/1.html";

	/**
	 * Picks the extra's type from the value's class: a String goes in as a string extra, and
	 * anything else is cast to Integer, so any other type throws ClassCastException.
	 */
	private static <A extends Activity> A open(Class<A> screen, String key, Object value) {
		Intent intent = new Intent(app(), screen);
		if (value instanceof String)
			intent.putExtra(key, (String) value);
		else
			intent.putExtra(key, (Integer) value);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void loadsLinkOrDirection() {
		WebActivity page = open(WebActivity.class, "link", LINK);
		assertEquals(LINK, loaded(page));
		assertEquals("空中兽医", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		page.findViewById(R.id.img_back).performClick();
		assertTrue(page.isFinishing());

		// A direction number loads a fixed article page instead of a passed link; only the URL
		// prefix is checked.
		assertTrue(loaded(open(WebActivity.class, "direction", 5)).startsWith("http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA=="));
	}

	@Test
	public void dialogStyledLoadsLink() {
		WebDialogActivity page = open(WebDialogActivity.class, "link", LINK);
		assertEquals(LINK, loaded(page));
		page.findViewById(R.id.img_back).performClick();
		assertTrue(page.isFinishing());
	}
}
