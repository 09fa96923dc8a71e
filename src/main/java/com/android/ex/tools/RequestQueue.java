/*
 * Sends HTTP requests through one shared AsyncHttpClient behind Volley-style callbacks: add posts
 * a request and get sends a GET. The DefaultPostRequest overload copies that request's parameters
 * into RequestParams and passes them, with its URL, target class and listeners, to the POST
 * method. Each reply body is parsed as JSON into the given class with fastjson and handed to the
 * listener. A transport failure or a parse failure calls the error listener with null. Both
 * request methods return null at once, before any reply arrives.
 */
package com.android.ex.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 对volley队列等的java实现。主要是对volley方法的简写
 */
public class RequestQueue {

	/**
	 * Every add and get call on one RequestQueue instance goes through this single client.
	 */
	AsyncHttpClient httpClient = new AsyncHttpClient() {
		/**
		 * Each request keeps its connection and route in a context of its own, over the client's
		 * shared one, so that a request running beside it doesn't read a connection already released.
		 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext built over a parent looks values up in the parent when they are
			// missing, but keeps the values it is given in itself, so the shared context is left
			// unchanged.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * 以默认方式请求httpClient
	 * @param request
	 * @return
	 */
	public <T> Request<T> add(final DefaultPostRequest<T> request) {
		RequestParams rparams = new RequestParams();
		// If getParams throws AuthFailureError, the error is only printed and the request is still
		// sent with an empty parameter set.
		try {
			Map<String, String> params = request.getParams();
			for (Map.Entry<String, String> entry : params.entrySet()) { 
				rparams.add(entry.getKey(), entry.getValue()); 
			}
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// Reads the request's clz, listener and errorListener fields directly, so they must
		// already be set when add is called.
		return add(request.getUrl(), rparams, request.clz, request.listener, request.errorListener);
	}
	
	
	/**
	 * 用类似volley的方式请求httpClient，默认是post方式。
	 * 成功时结果交给listener.onResponse，失败或解析出错时调用errorListener.onErrorResponse(null)
	 * @param url
	 * @param params
	 * @param clz
	 * @param listener
	 * @param errorListener
	 * @return 返回值没有意义
	 */
	 public <T> Request<T> add(final String url, final RequestParams params, final Class<T> clz, 
			final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
		 System.out.println(String.format("request：url：%s,params：%s", url, params.toString()));
	    	// post returns at once; the handler below runs only when the reply or the failure
	    	// arrives.
	    	httpClient.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					System.out.println(String.format("request：url：%s, params：%s,result：%s", 
							url, params.toString(), new String(responseBody)));
					// The try also covers the listener call, so an exception thrown inside
					// onResponse reaches errorListener just as a malformed body does.
					try {
						listener.onResponse(JSON.parseObject(new String(responseBody), clz));
					} catch (Exception e) {//返回数据格式有误
						e.printStackTrace();
						errorListener.onErrorResponse(null);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// The status code, body and cause are dropped, so the error listener cannot
					// tell a network failure from a server error.
					errorListener.onErrorResponse(null);
				}
	    	});
	    	
	        // Always null, so callers get no handle to cancel or track the request.
	        return null;
	    }
	 
	 /**
	     * Creates a new GET request.
	     */
	    public <T> Request<T> get(final String url, final RequestParams params, final Class<T> clz, 
	    		final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
	    	System.out.println(String.format("request：url：%s,params：%s", url, params.toString()));
	    	// Same flow as the POST add method, but AsyncHttpClient.get sends the parameters in
	    	// the URL's query string.
	    	httpClient.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					System.out.println(String.format("request：url：%s, params：%s, result：%s", 
							url, params.toString(), new String(responseBody)));
					try {
						listener.onResponse(JSON.parseObject(new String(responseBody), clz));
					} catch (Exception e) {//返回数据格式有误
						e.printStackTrace();
						errorListener.onErrorResponse(null);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// As with POST, every failure reaches the error listener only as a null error.
					errorListener.onErrorResponse(null);
				}
	    	});
	        return null;
	    }
}
