/*
 * Calls three SOAP operations on one webservice endpoint through ksoap2 and turns the returned
 * diffgram tables into lists of string maps. Each method builds a request, sends it with a
 * .NET-style SOAP 1.1 envelope, then walks the Result, diffgram and NewDataSet nodes, treating
 * each child of NewDataSet as one row. A column missing from a row is stored as "". A
 * NullPointerException while parsing is caught and the rows collected so far are returned, while
 * network and XML errors propagate to the caller. Every call blocks until the response arrives.
 */
package com.garrilia.app.chemistpulse.product;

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

/*
 * This Java File Is for Getting data from the webservices using Ksoap Library method and sent it to My application.
 */

public class Product_Webservices {

	/*
	 * getNews() method is for get a 6 Column from my webservices. And Create
	 * array of list and return
	 */

	public static ArrayList<HashMap<String, String>> getNews(String corporatename)
			throws SocketTimeoutException, UnknownHostException, EOFException,
			IOException, XmlPullParserException, HttpResponseException,
			ParseException, ArrayIndexOutOfBoundsException {

		// Each row is written into hashmapData, which is then replaced by a new map, so every list
		// element is a distinct map.
		HashMap<String, String> hashmapData = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> createarraylist = new ArrayList<HashMap<String, String>>();

		try {

			SoapObject request = new SoapObject("http://pharma-feed.example//Webservice/",
					"NewProduct");

			// The corporate name is sent as the CorporateName parameter of NewProduct.
			request.addProperty("CorporateName", corporatename);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way ASP.NET services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			soapEnvelope.addMapping("http://pharma-feed.example//Webservice/", "request",
					request.getClass());

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://www.pharma-feed.example/webservice/feedwebservice.asmx");

			androidHttpTransport.getServiceConnection()
					.getResponseProperties();
			androidHttpTransport.debug = true;
			androidHttpTransport.call(
					"http://pharma-feed.example//Webservice/NewProduct",
					soapEnvelope);
			SoapObject response = (SoapObject) soapEnvelope.getResponse();

			createarraylist.clear();
			hashmapData.clear();

			// The table is read from bodyIn by path (NewProductResult, then diffgram) rather than
			// from response.
			SoapObject diffgram = (SoapObject) ((SoapObject) ((SoapObject) soapEnvelope.bodyIn)
					.getProperty("NewProductResult")).getProperty("diffgram");
			// A diffgram with no children means the service returned no table, giving an empty
			// list.
			if (diffgram.getPropertyCount() <= 0)
				return createarraylist;
			else {
				SoapObject dataSet = (SoapObject) diffgram
						.getProperty("NewDataSet");

				for (int i = 0; i < dataSet.getPropertyCount(); i++) {
					String tags[] = { "ID", "SUBGROUP", "BRAND", "CORPORATE",
							"MRP", "PACK"};

					SoapObject row = (SoapObject) dataSet
							.getProperty(i);
					for (int j = 0; j < tags.length; j++) {
						// Missing columns become "", so every map holds all six keys; for example,
						// a row lacking PACK maps PACK to "".
						String value = row.hasProperty(tags[j]) ? row
								.getPropertyAsString(tags[j]) : "";

						hashmapData.put(tags[j], value);

					}

					createarraylist.add(hashmapData);
					hashmapData = new HashMap<String, String>();
				}
			}
		} catch (NullPointerException expected) {

		}
		// When a NullPointerException was caught, this list holds only the rows added before it
		// was thrown.
		return createarraylist;
	}

	/*
	 * getProductname() method is for get a header corporate from my webservices
	 * and store it to array
	 */
	public static ArrayList<HashMap<String, String>> getProductname() throws
	SocketTimeoutException, UnknownHostException, EOFException,
	IOException, XmlPullParserException, HttpResponseException,
	ParseException, ArrayIndexOutOfBoundsException {

		HashMap<String, String> hashmapData = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> createarraylist = new ArrayList<HashMap<String, String>>();

		try {

			// NewProductCorporateName is called without parameters and is parsed exactly like
			// NewProduct.
			SoapObject request = new SoapObject("http://pharma-feed.example//Webservice/",
					"NewProductCorporateName");

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			soapEnvelope.addMapping("http://pharma-feed.example//Webservice/", "request",
					request.getClass());

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://www.pharma-feed.example/webservice/feedwebservice.asmx");

			androidHttpTransport.getServiceConnection()
					.getResponseProperties();
			androidHttpTransport.debug = true;
			androidHttpTransport.call(
					"http://pharma-feed.example//Webservice/NewProductCorporateName",
					soapEnvelope);
			SoapObject response = (SoapObject) soapEnvelope.getResponse();

			createarraylist.clear();
			hashmapData.clear();

			SoapObject diffgram = (SoapObject) ((SoapObject) ((SoapObject) soapEnvelope.bodyIn)
					.getProperty("NewProductCorporateNameResult")).getProperty("diffgram");
			if (diffgram.getPropertyCount() <= 0)
				return createarraylist;
			else {
				SoapObject dataSet = (SoapObject) diffgram
						.getProperty("NewDataSet");

				for (int i = 0; i < dataSet.getPropertyCount(); i++) {
					// Five columns per row; NIBRANDLAST24MONTHS replaces MRP and PACK from the
					// NewProduct tag list.
					String tags[] = { "ID", "SUBGROUP", "BRAND", "NIBRANDLAST24MONTHS", "CORPORATE"};

					SoapObject row = (SoapObject) dataSet
							.getProperty(i);
					for (int j = 0; j < tags.length; j++) {
						String value = row.hasProperty(tags[j]) ? row
								.getPropertyAsString(tags[j]) : "";

						hashmapData.put(tags[j], value);

					}

					createarraylist.add(hashmapData);

					// A new map per row keeps the list entries independent of one another.
					hashmapData = new HashMap<String, String>();
				}
			}
		} catch (NullPointerException expected) {

		}
		return createarraylist;
	}

	/*
	 * getProductNotification() method is used to get the latest updated
	 * date. And create arraylist of Hash map and return
	 */

	public static ArrayList<HashMap<String, String>> getProductNotification()
			throws SocketTimeoutException, UnknownHostException, EOFException,
			IOException, XmlPullParserException, HttpResponseException,
			ParseException, ArrayIndexOutOfBoundsException {

		ArrayList<HashMap<String, String>> createarraylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> datatable = new HashMap<String, String>();
		try {

			SoapObject request = new SoapObject("http://pharma-feed.example//Webservice/",
					"LatestNewProductDate");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			soapEnvelope.addMapping("http://pharma-feed.example//Webservice/", "request",
					request.getClass());

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://www.pharma-feed.example/webservice/feedwebservice.asmx");

			androidHttpTransport.getServiceConnection()
					.getResponseProperties();
			androidHttpTransport.debug = true;
			androidHttpTransport.call(
					"http://pharma-feed.example//Webservice/LatestNewProductDate",
					soapEnvelope);
			SoapObject response = (SoapObject) soapEnvelope.getResponse();

			createarraylist.clear();
			datatable.clear();
			SoapObject diffgram = (SoapObject) ((SoapObject) ((SoapObject) soapEnvelope.bodyIn)
					.getProperty("LatestNewProductDateResult"))
					.getProperty("diffgram");

			// An empty diffgram returns an empty list, so the notification service posts nothing
			// on that tick.
			if (diffgram.getPropertyCount() <= 0)
				return createarraylist;
			else {
				SoapObject dataSet = (SoapObject) diffgram
						.getProperty("NewDataSet");
				// All rows are written into the same datatable map, so each row's UpdatedDate
				// overwrites the previous one.
				for (int i = 0; i < dataSet.getPropertyCount(); i++) {
					String tags[] = {"UpdatedDate" };
					SoapObject row = (SoapObject) dataSet
							.getProperty(i);
					for (int j = 0; j < tags.length; j++) {
						String value = row.hasProperty(tags[j]) ? row
								.getPropertyAsString(tags[j]) : "";
								datatable.put(tags[j], value);
					}

				}
				// The map is added once, after the loop, so the list holds at most one map with
				// the last row's date; rows dated A then B give [{UpdatedDate=B}].
				createarraylist.add(datatable);
				datatable = new HashMap<String, String>();
			}
		} catch (NullPointerException expected) {

		}
		return createarraylist;

	}

}
