/*
 * Tests how a signed Request builds its url, params and sign on each branch. Before each test the
 * default preferences hold appKey "key-1" and sessionToken "token-1". The request helper sends
 * params {"data":"x"} plus an optional file name and checks the fields common to every branch: the
 * data is kept, the headers and appSign equal the values from the of helpers for the same context,
 * and the client block and version are fixed. The individual tests then check which of timestamp,
 * appKey and sessionToken are present and how the sign is formed for plain API urls, session-bound
 * urls, the secret url, the init url and file urls.
 */
package a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import cn.mivotra.AppTest;

import g.of;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The signed Bmob request, its url, params and sign on each branch. */
public class RequestTest extends AppTest {

	private Context ctx;

	@Before
	public void prefs() {
		ctx = app();
		// commit writes synchronously, so the values are in place before any Request reads them.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("appKey", "key-1")
				.putString("sessionToken", "token-1").commit();
	}

	private Request request(String prefix, String url, String file) throws Exception {
		Map<String, Object> extras = new HashMap<>();
		JSONObject params = new JSONObject();
		params.put("data", "x");
		extras.put("params", params);
		extras.put("file", file);
		// The "params" and "file" extras are the only inputs that vary between tests, apart from
		// the prefix and url.
		Request r = new Request(ctx, 1, prefix, url, extras);
		assertEquals("x", r.params.getString("data"));
		assertEquals(of.Z(ctx, url), r.headers);
		assertEquals(of.d(ctx), r.params.getString("appSign"));
		assertEquals("Android", r.params.getJSONObject("client").getString("caller"));
		assertEquals("cn.mivotra", r.params.getJSONObject("client").getJSONObject("ex").getString("package"));
		// Every branch must carry the client caller "Android", the package "cn.mivotra" and the
		// version "v3.3.3".
		assertEquals("v3.3.3", r.params.getString("v"));
		return r;
	}

	@Test
	public void plainApiRequest() throws Exception {
		Request r = request("api", "/8/create", null);
		// With the "api" prefix, a relative url is prefixed with the fixed open-API host.
		assertEquals("https://open.bmob.cn/8/create", r.url);
		// A plain API request carries a timestamp but neither sessionToken nor appKey.
		assertFalse(r.params.has("sessionToken"));
		assertFalse(r.params.has("appKey"));
		assertTrue(r.params.has("timestamp"));
		assertEquals(of.a(r.params.toString()), r.sign);
	}

	@Test
	public void sessionRequestsCarryToken() throws Exception {
		// For session-bound urls the host comes from the stored "api" preference, so "/8/update"
		// becomes that stored value followed by "/8/update".
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("api", "http://api.example").commit();
		for (String url : new String[] {"/8/update", "/8/delete", "/8/find", "/8/push"}) {
			Request r = request("file", url, null);
			assertEquals("http://api.example" + url, r.url);
			assertEquals("token-1", r.params.getString("sessionToken"));
			assertEquals(of.a(r.params.toString()), r.sign);
		}
	}

	@Test
	public void secretIsKeyedWithUserAgent() throws Exception {
		// An absolute url is used unchanged.
		Request r = request("api", "http://open.bmob.cn/8/secret", null);
		assertEquals("http://open.bmob.cn/8/secret", r.url);
		assertEquals(of.getAppKey(ctx), r.params.getString("appKey"));
		// appKey must equal both the helper's value and the stored "key-1", which ties it to the
		// preference.
		assertEquals("key-1", r.params.getString("appKey"));
		assertFalse(r.params.has("timestamp"));
		// Unlike the other branches, the secret request is signed over the User-Agent header
		// together with the params JSON.
		assertEquals(of.V(ctx, r.headers.get("User-Agent"), r.params.toString()), r.sign);
	}

	@Test
	public void initHasNoTimestamp() throws Exception {
		Request r = request("other", "http://open.bmob.cn/8/init", null);
		assertEquals("http://open.bmob.cn/8/init", r.url);
		// The init request carries neither timestamp nor appKey and uses the plain sign.
		assertFalse(r.params.has("timestamp"));
		assertFalse(r.params.has("appKey"));
		assertEquals(of.a(r.params.toString()), r.sign);
	}

	@Test
	public void fileRequestsAppendTheFile() throws Exception {
		for (String url : new String[] {"/8/files", "/8/bput", "/8/mkfile"}) {
			Request r = request("other", url, "a.png");
			// With the "other" prefix, relative file urls stay relative.
			assertEquals(url, r.url);
			assertTrue(r.params.has("timestamp"));
			// The file name is appended after "&&", so the file "a.png" gives the plain sign
			// followed by "&&a.png".
			assertEquals(of.a(r.params.toString()) + "&&a.png", r.sign);
		}
	}
}
