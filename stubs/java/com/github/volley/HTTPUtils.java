// Replacement for the app's missing POST helper, working over Volley (com.android.volley:volley).
package com.github.volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class HTTPUtils {

	private static Context queueContext;
	private static RequestQueue queue;

	/** One queue per application context; rebuilt when the application changes. */
	private static synchronized RequestQueue getQueue(Context context) {
		Context app = context.getApplicationContext();
		if (queue == null || queueContext != app) {
			if (queue != null) {
				queue.stop();
			}
			queue = Volley.newRequestQueue(app);
			queueContext = app;
		}
		return queue;
	}

	public static void post(Context context, String url, final Map<String, String> params, VolleyListener listener) {
		StringRequest request = new StringRequest(Method.POST, url, listener, listener) {
			@Override
			protected Map<String, String> getParams() {
				if (params == null) {
					return null;
				}
				Map<String, String> form = new HashMap<String, String>();
				for (Map.Entry<String, String> e : params.entrySet()) {
					form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
				}
				return form;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String body;
				try {
					body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					body = new String(response.data);
				}
				return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		getQueue(context).add(request);
	}
}
