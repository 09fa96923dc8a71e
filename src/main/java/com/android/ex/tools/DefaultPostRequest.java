/*
 * Volley calls getParams to build the form body, then parseNetworkResponse on its worker thread,
 * then deliverResponse with the parsed value. deliverResponse passes that value to listener.
 * Failures reach the ErrorListener given to the superclass; the copy kept in errorListener is not
 * read here.
 */
package com.android.ex.tools;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * 以post方式提交表单参数的请求，结果由fastjson解析成clz。由RequestQueue.add(DefaultPostRequest)发出。
 */
public class DefaultPostRequest<T> extends Request<T> {

	Class<T> clz;

	Response.Listener<T> listener;

	Response.ErrorListener errorListener;

	private Map<String, String> params;

	public DefaultPostRequest(String url, Map<String, String> params, Class<T> clz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.params = params;
		this.clz = clz;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// new String(byte[]) decodes the body with the platform default charset before fastjson
		// parses it. The response's cache headers become the cache entry for this result.
		return Response.success(JSON.parseObject(new String(response.data), clz),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
