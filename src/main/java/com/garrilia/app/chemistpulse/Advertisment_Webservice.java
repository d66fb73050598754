/*
 * Calls the SOAP "Advertisement" operation with an Id and a Mode and flattens the returned .NET
 * DataSet into a list of maps. The body is walked through AdvertisementResult, diffgram and
 * NewDataSet, and each row becomes one map with keys "Id", "ImageName" and "CRDATE", where
 * ImageName becomes an absolute URL. A missing element on that path raises NullPointerException,
 * which is caught, so the caller gets the rows read so far, possibly none.
 */
package com.garrilia.app.chemistpulse;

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

public class Advertisment_Webservice {
	public static ArrayList<HashMap<String, String>> getAdvertisment(String Id,String Mode)
			throws SocketTimeoutException, UnknownHostException, EOFException, IOException,
			XmlPullParserException, HttpResponseException, ParseException, ArrayIndexOutOfBoundsException {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> valuesHashMap = new HashMap<String, String>();
		SoapObject request;
		Object obj = null;
		SoapSerializationEnvelope envelope;
		HttpTransportSE ht;
		SoapObject response;
		try {
			request = new SoapObject("http://service.example//Webservice/", "Advertisement");
			request.addProperty("Id", Id);
			request.addProperty("Mode", Mode);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			envelope.addMapping("http://service.example//Webservice/", "request", request.getClass());

			ht = new HttpTransportSE("http://www.service.example/webservice/service.asmx");
			ht.getServiceConnection().getResponseProperties();

			ht.debug = true;
			ht.call("http://service.example//Webservice/Advertisement", envelope);

			response = (SoapObject) envelope.getResponse();
			// Read response
			result.clear();
			valuesHashMap.clear();

				// Rows are read from bodyIn, the whole body object, and not from the getResponse
				// value.
				obj = envelope.bodyIn;
				request = (SoapObject) obj;

					SoapObject advertisementResult = (SoapObject) request.getProperty("AdvertisementResult");
					SoapObject diffgram = (SoapObject) advertisementResult.getProperty("diffgram");
					if (diffgram.getPropertyCount() > 0) {
						SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
						if (newDataSet.getPropertyCount() > 0) {

							for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
								SoapObject soapImageDetails = (SoapObject) newDataSet.getProperty(i);
						
									String[] fields = { "Id","ImageName", "CRDATE"};
									for (int j = 0; j < fields.length; j++) {
                       // For ImageName, "~" is removed and each backslash becomes "//" before the
                       // site prefix is added: "~\Images\ad.jpg" becomes "//Images//ad.jpg".
                       // Unlike the other fields, it is read without a hasProperty check.
                       if (fields[j].equalsIgnoreCase("ImageName")) {
									String imageName = soapImageDetails.getPropertyAsString(fields[j]);
									
									valuesHashMap.put(fields[j], "http://www.service.example/"+ imageName.replace("~","").replace("\\", "//"));
                       } else {
									String value = "";
									String fieldName = fields[j];
									// Id and CRDATE default to "" when the row lacks them.
									if (soapImageDetails.hasProperty(fieldName)) {
										value = soapImageDetails.getPropertyAsString(fieldName);
									}
									valuesHashMap.put(fields[j], value);
								}
									}
									result.add(valuesHashMap);
									// A fresh map per row keeps the list entries independent of
									// one another.
									valuesHashMap = new HashMap<String, String>();
									}
							}
						} 
		} 
		catch (NullPointerException nullpointerEx) {
		} 

		return result;
	}

}
