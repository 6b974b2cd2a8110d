/*
 * Sends Volley requests and delivers each reply body as a String to a VolleyListener. getVolley,
 * postVolley and multiVolley all build a TextRequest and add it to a queue that is created lazily
 * and shared by every caller. Without files the body is Volley's standard form encoding of the
 * params; with files a multipart/form-data body is built by hand. The listener is passed to Volley
 * both as the success listener and as the error listener.
 */
package com.lib.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * Volley 请求：GET、表单 POST、multipart/form-data 上传，整个应用共用一个请求队列
 */
public class HTTPUtils {

	/**
	 * This is the queue together with the application context it was created from. A call arriving
	 * with a different application context replaces the queue.
	 */
	private static RequestQueue mQueue;
	private static Context mQueueContext;

	/**
	 * The method is synchronized, so concurrent first calls create a single queue.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		Context app = context.getApplicationContext();
		if (mQueue == null || mQueueContext != app) {
			mQueue = Volley.newRequestQueue(app);
			mQueueContext = app;
		}
		return mQueue;
	}

	public static void getVolley(Context context, String url, VolleyListener listener) {
		// GET has no params, so Volley sends no body.
		getQueue(context).add(new TextRequest(Request.Method.GET, url, null, null, listener));
	}

	public static void postVolley(Context context, String url, Map<String, String> params, VolleyListener listener) {
		getQueue(context).add(new TextRequest(Request.Method.POST, url, params, null, listener));
	}

	public static void multiVolley(Context context, String url, Map<String, String> params, Map<String, List<File>> files, VolleyListener listener) {
		getQueue(context).add(new TextRequest(Request.Method.POST, url, params, files, listener));
	}

	/**
	 * 应答正文按应答的字符集解码为 String；带文件时以 multipart/form-data 提交
	 */
	static class TextRequest extends Request<Object> {
		/**
		 * The boundary is fixed once when the class is loaded and shared by every request; the
		 * same value must appear both in the content type and in the body.
		 */
		private static final String BOUNDARY = "----mivotra" + System.currentTimeMillis();
		private final Map<String, String> mParams;
		private final Map<String, List<File>> mFiles;
		private final VolleyListener mListener;

		TextRequest(int method, String url, Map<String, String> params, Map<String, List<File>> files, VolleyListener listener) {
			// VolleyListener is also a Response.ErrorListener, so failures go to its
			// onErrorResponse.
			super(method, url, listener);
			mParams = params;
			mFiles = files;
			mListener = listener;
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			// Volley's default getBody encodes these params and returns no body when they are null
			// or empty.
			return mParams;
		}

		@Override
		public String getBodyContentType() {
			// Without files the default form content type applies.
			if (mFiles == null)
				return super.getBodyContentType();
			return "multipart/form-data; boundary=" + BOUNDARY;
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			if (mFiles == null)
				return super.getBody();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Text parts come first, each written as a boundary line, a Content-Disposition
				// header, a blank line, the value and CRLF, all in UTF-8.
				for (Map.Entry<String, String> e : mParams.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
				for (Map.Entry<String, List<File>> e : mFiles.entrySet()) {
					// Each file in a list becomes its own part under the same field name. For
					// example, {"img": [a.png, b.png]} gives two parts named img with those two
					// filenames.
					for (File file : e.getValue()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						FileInputStream in = new FileInputStream(file);
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;)
							out.write(buf, 0, n);
						in.close();
						out.write("\r\n".getBytes("UTF-8"));
					}
				}
				// The closing delimiter is the boundary with a trailing "--".
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				return out.toByteArray();
			} catch (IOException e) {
				// getBody may throw only AuthFailureError, so an unreadable file is reported as
				// one.
				throw new AuthFailureError("无法读取上传的文件", e);
			}
		}

		@Override
		protected Response<Object> parseNetworkResponse(NetworkResponse response) {
			String text;
			try {
				// The body is decoded with the charset named in the reply headers; Volley falls
				// back to ISO-8859-1 when the headers give none.
				text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			} catch (UnsupportedEncodingException e) {
				// An unsupported charset name falls back to the platform default charset.
				text = new String(response.data);
			}
			// The cache headers are parsed so that Volley's cache honours the reply's caching
			// rules.
			return Response.success((Object) text, HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(Object response) {
			mListener.onResponse(response);
		}
	}
}
