/*
 * Fetches news records from a .NET SOAP service and flattens them into a list of string maps, one
 * map per record. getNews sends a SOAP 1.1 NewsDetails request and walks the response body through
 * NewsDetailsResult, diffgram and NewDataSet. It then reads seven named fields from each record
 * child and turns Column1 into an absolute image URL. An empty diffgram gives an empty list, and a
 * NullPointerException during the walk returns the records gathered so far.
 */
package com.garrilia.app.chemistpulse.newsnarticles;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NewsandArticles_Webservice {

	public static ArrayList<HashMap<String, String>> getNews()
			throws SocketTimeoutException, UnknownHostException, EOFException, IOException, XmlPullParserException,
			HttpResponseException, ParseException, ArrayIndexOutOfBoundsException {
		HashMap<String, String> listitemsparam = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mainarray = new ArrayList<HashMap<String, String>>();

		try {

			String namespace = "http://pharma-news.example//Webservice/";

			String url = "http://www.pharma-news.example/webservice/newsservice.asmx";
			String methodname = "NewsDetails";

			SoapObject sobj = new SoapObject(namespace, methodname);

			SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// ksoap2's dotNet flag makes the request use the encoding a .NET web service expects.
			env.dotNet = true;
			env.setOutputSoapObject(sobj);

			env.addMapping(namespace, "request", sobj.getClass());
			HttpTransportSE httptrans = new HttpTransportSE(url);

			httptrans.getServiceConnection().getResponseProperties();

			httptrans.debug = true;
			httptrans.call("http://pharma-news.example//Webservice/NewsDetails", env);
			SoapObject response = (SoapObject) env.getResponse();
			mainarray.clear();
			listitemsparam.clear();
			SoapObject body = (SoapObject) env.bodyIn;

			SoapObject output = (SoapObject) body.getProperty("NewsDetailsResult");

			SoapObject diffgram_response = (SoapObject) output.getProperty("diffgram");

			// A diffgram with no children means no records, so an empty list is returned.
			if (diffgram_response.getPropertyCount() <= 0) {

				return mainarray;
			}

			SoapObject newdata_response = (SoapObject) diffgram_response.getProperty("NewDataSet");

			if (newdata_response.getPropertyCount() > 0) {
				for (int j = 0; j < newdata_response.getPropertyCount(); j++) {
					SoapObject param_response_record = (SoapObject) newdata_response.getProperty(j);
					String[] listparam = { "Id", "Title", "Descriptionhalf", "Description", "Column1", "ImageExt",
							"Crdate" };
					for (int m = 0; m < listparam.length; m++) {
						String param_details = null;

						// Column1 is treated as an image path: "~" is removed and each backslash
						// becomes "//". For example, "~\news\a.jpg" becomes "//news//a.jpg" before
						// the site base is prefixed.
						if (listparam[m].equalsIgnoreCase("Column1")) {
							String imagePath = param_response_record.getPropertyAsString(listparam[m]);
							imagePath = imagePath.replace("~", "");
							imagePath = imagePath.replace("\\", "//");

							listitemsparam.put(listparam[m],
									"http://www.pharma-news.example/" + imagePath);

						} else {
							// A field the record lacks maps to "", so every map carries all seven
							// keys.
							if (param_response_record.hasProperty(listparam[m])) {

								param_details = param_response_record.getPropertyAsString(listparam[m]);
							}

							else {
								param_details = "";
							}
							listitemsparam.put(listparam[m], param_details);
						}
					}

					mainarray.add(listitemsparam);
					// A fresh map is needed after each add. Reusing one map would make every list
					// entry the same object, holding the last record's values.
					listitemsparam = new HashMap<String, String>();
				}
			}

			return mainarray;
		} catch (NullPointerException e) {
			// a missing element in the response yields the entries read so far
		}
		return mainarray;

	}
}
