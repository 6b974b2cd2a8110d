/*
 * Fetches version information with a GET request through HTTPUtils using MyApp's context. The
 * listener's single finish method receives the reply body on success or a text message on failure,
 * so callers must tell the two apart by trying to parse the text. Each checkVersion call sends one
 * request and produces one finish call.
 */
package cn.mivotra.utils;

import cn.mivotra.app.MyApp;

import com.android.volley.VolleyError;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

/**
 * 获取服务器上的最新版本信息，结果（或失败说明）交给 VersionCheckListener
 */
public class VersionCheckManager {

	public interface VersionCheckListener {
		void finish(String json);
	}

	private VersionCheckListener mListener;

	public VersionCheckManager(VersionCheckListener listener) {
		mListener = listener;
	}

	public void checkVersion(String url) {
		HTTPUtils.getVolley(MyApp.getInstance(), url, new VolleyListener() {

			@Override
			public void onResponse(Object result) {
				mListener.finish((String) result);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// 失败时交给回调的不是 JSON，调用方据此按无更新处理
				mListener.finish("版本检查失败：" + error);
			}
		});
	}
}
