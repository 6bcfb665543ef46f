/*
 * Routes every GET through one shared AsyncHttpClient, so all requests share its 11-second
 * timeout. Each overload forwards straight to the matching client.get call. The handler it is
 * given receives the response asynchronously.
 */
package com.evmevik.macauprice.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();
	
	static {
		// 11000 ms is 11 seconds. It is set once in the static initializer, before any get can
		// run.
		client.setTimeout(11000); 
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(urlString, params, responseHandler);
	}
	
	public static void get(String urlString, JsonHttpResponseHandler responseHandler) {
		client.get(urlString, responseHandler);
	}
	
	public static void get(String urlString, RequestParams params, JsonHttpResponseHandler responseHandler) {
		client.get(urlString, params, responseHandler);
	}
	
	public static void get(String urlString, BinaryHttpResponseHandler responseHandler) {
		client.get(urlString, responseHandler);
	}
	
	/**
	 * Returns the shared client itself, so a setting changed on it applies to all later requests.
	 */
	public static AsyncHttpClient getClient() {
		return HttpUtil.client;
	}
}
