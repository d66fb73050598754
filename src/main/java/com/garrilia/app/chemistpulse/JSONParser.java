/*
 * Joins the pairs into one URL-encoded form body, sends it as a POST, reads the whole reply as
 * UTF-8 text and parses it into one JSONObject. Connection and read failures reach the caller as
 * IOException. Only a reply that fails to parse is logged and turned into null.
 */
package com.garrilia.app.chemistpulse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

/** Posts a form to a web service method and reads its JSON reply. */
public class JSONParser {

	public JSONParser() {
	}

	/** The reply as a JSONObject, or null when it is not JSON. */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			// The '&' goes only between pairs, so two pairs give "a=1&b=2" with no leading or
			// trailing separator.
			if (form.length() > 0) {
				form.append('&');
			}
			// Name and value are each encoded, so a space becomes '+' and an '&' inside a value
			// becomes %26 and cannot split a pair.
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The body must be written before getInputStream, which completes the request and waits
		// for the reply.
		OutputStream os = connection.getOutputStream();
		os.write(form.toString().getBytes("UTF-8"));
		os.close();

		StringBuilder reply = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream(), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line ends, so a newline is put back. JSON treats it as
				// whitespace.
				reply.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		try {
			return new JSONObject(reply.toString());
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			return null;
		}
	}
}
