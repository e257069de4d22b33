/*
 * Sends one HTTP request and returns the reply parsed as a JSONObject. The params become a
 * URL-encoded query, appended to the URL for GET or written as the body for POST, and the whole
 * reply is read into memory before parsing.
 */
package com.tellador;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Sends the params as a query string (GET) or a form body (POST) and parses the reply. A
	 * failed request or a reply that isn't JSON gives an empty JSONObject.
	 */
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		JSONObject jObj = new JSONObject();
		try {
			StringBuilder query = new StringBuilder();
			// Example: params a="x y" and b="č" give a=x+y&b=%C4%8D.
			for (NameValuePair param : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(param.getName(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// method is compared case-sensitively; a value other than "GET" or "POST" sends a
			// plain GET with the params dropped.
			if (method.equals("GET") && query.length() > 0)
				url += "?" + query;

			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			// Decoding the complete body at once keeps a multibyte character that was split across
			// two 4096-byte reads intact.
			jObj = new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error with " + url + ": " + e);
		}
		return jObj;
	}
}
