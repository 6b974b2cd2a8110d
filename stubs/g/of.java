/*
 * Stands in for g.of, an internal class of the Bmob SDK: request headers, app key, the app's
 * signature, device id, timestamp and the digests that a.Request signs with.
 */
package g;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class of {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** headers for a request to url: the User-Agent names the SDK, the system and the app */
	public static Map<String, String> Z(Context context, String url) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", "BmobSDK/v3.3.3 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
				+ context.getPackageName());
		return headers;
	}

	public static String getAppKey(Context context) {
		return new V(context).getValue("appKey", "");
	}

	/** MD5 of the app's signing certificate, or of the package name when it has none */
	@SuppressWarnings("deprecation")
	public static String d(Context context) {
		byte[] cert = context.getPackageName().getBytes(UTF8);
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				cert = info.signatures[0].toByteArray();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("of", "no package info: " + e);
		}
		return digest("MD5", cert);
	}

	/** the device id */
	public static String g(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** seconds since the epoch */
	public static long getTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/** HMAC-SHA256 of data keyed with key, in hex */
	public static String V(Context context, String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(UTF8), "HmacSHA256"));
			return hex(mac.doFinal(data.getBytes(UTF8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** MD5 of data, in hex */
	public static String a(String data) {
		return digest("MD5", data.getBytes(UTF8));
	}

	private static String digest(String algorithm, byte[] input) {
		try {
			return hex(MessageDigest.getInstance(algorithm).digest(input));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
