/*
 * Turns one named service call into an HTTP POST. call packs the parameters into a JSON object,
 * sends it to the method URL after serverUrl has applied any override, and reads the whole reply
 * as UTF-8 text through readAll. Every kind of failure is logged and becomes an empty string.
 */
package com.jalmenex.webservices;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a method's parameters as one JSON object to url/method and returns the response body.
 * The system property "scaff.server" (e.g. http://127.0.0.1:8080), when set, replaces the scheme
 * and host of every service URL.
 */
public class MyWebService implements IWebServiceDeclaration {

	public static String serverUrl(String url) {
		String server = System.getProperty("scaff.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	public static String call(String namespace, String url, String methodName, MyWebServiceParameters params) {
		try {
			JSONObject body = new JSONObject();
			for (MyParam param : params) {
				// JSONObject.put with a null value removes the key, so JSONObject.NULL keeps the
				// key and sends it as JSON null.
				body.put(param.key, param.value == null ? JSONObject.NULL : param.value);
			}
			HttpURLConnection con = (HttpURLConnection) new URL(serverUrl(url) + "/" + methodName).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws for an HTTP error status, so an error reply also ends in the
			// catch below.
			return new String(readAll(con.getInputStream()), "UTF-8");
		} catch (Exception e) {
			System.out.println("Error Occured At " + methodName + ": " + e);
			// Never null: callers parse the result and catch only JSONException.
			return "";
		}
	}

	public static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read returns -1 at end of stream. The stream is closed here, so callers hand it over and
		// must not reuse it.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
