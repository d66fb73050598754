/*
 * Sends a drug search to the web service: getDrugsDetails posts the brand name, mode and row
 * number as form pairs to the DrugsSearch operation through JSONParser and returns the parsed
 * object unchanged.
 */
package com.garrilia.app.chemistpulse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {
	private JSONParser jsonparser;
	/**
	 * The base address ends in a slash, so appending an operation name directly forms its
	 * endpoint.
	 */
	private static String webservice_url = "http://www.service.example/webservice/webservice.asmx/";

	public UserFunctions() {
		jsonparser = new JSONParser();
	}

	public JSONObject getDrugsDetails(String name, String mod, String rowno)
			throws IOException, RuntimeException, NullPointerException,
			ArrayIndexOutOfBoundsException, IndexOutOfBoundsException {
		String serviceurl = "DrugsSearch";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Brandname", name));
		params.add(new BasicNameValuePair("mode", mod));
		params.add(new BasicNameValuePair("rowno", rowno));
		JSONObject json = jsonparser.getJSONFromUrl(webservice_url
				+ serviceurl, params);
		return json;
	}

}
