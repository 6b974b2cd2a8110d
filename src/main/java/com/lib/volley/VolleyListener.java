package com.lib.volley;

import com.android.volley.Response;

/**
 * 请求结果回调：onResponse 收到应答正文（String），onErrorResponse 收到失败，都在主线程
 */
public interface VolleyListener extends Response.Listener<Object>, Response.ErrorListener {
}
