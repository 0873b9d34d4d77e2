package com.pelvitec.sdk.connector;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form data to the backend. Blocking, so call it off the main thread.
 */
public class APIConnector {

	private static final String TAG = APIConnector.class.getSimpleName();
	/**
	 * Ten seconds, in milliseconds, for the connect and for each read.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * POSTs data (already form-encoded, "a=1&b=2") to url and returns the reply as JSON; null on
	 * a network failure, a non-2xx status or a reply that is not a JSON object.
	 */
	public static JSONObject post(Context context, String url, String data) {
		HttpURLConnection conn = null;
		try {
			// Encoded before connecting so that the byte count is known for the fixed-length mode
			// below.
			byte[] body = data.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Declares body.length bytes, so exactly that many must be written or the write fails.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				Log.w(TAG, url + " answered " + status);
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder reply = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				reply.append(line).append('\n');
			reader.close();
			return new JSONObject(reply.toString());
		} catch (IOException | JSONException e) {
			Log.w(TAG, url + ": " + e);
			return null;
		} finally {
			// Runs on every return path, including the failures.
			if (conn != null)
				conn.disconnect();
		}
	}
}
