/*
 * Calls four SOAP 1.1 operations on the web service with ksoap2: user details submission,
 * registration, password reset and login. Each static method builds a request in the same
 * namespace, wraps it in a .NET-style envelope and posts it through a transport that asks for the
 * connection to be closed. The three string methods return the response text, or null if a
 * NullPointerException is raised inside. getLogin flattens the returned data set into a map of
 * column name to value, and no state is kept between calls.
 */
package com.garrilia.app.chemistpulse;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Webservice_Signup {

	public static String getSignup(String Id,String mode,String Chemistname,String EmailId,
								   String Password,String mobileNo,String officeno,
								   String address1,String address2,String address3,String city,
								   String zipcode,String usertype,String shopname)
			throws HttpResponseException, IOException, XmlPullParserException {
		String response = null;
		try {
			SoapObject request = new SoapObject("http://service.example//Webservice/",
					"SubmitUserDetails");
			// Property names must match the service's parameter names exactly; note that address1
			// is sent as "Address".
			request.addProperty("Id", Id);
			request.addProperty("Mode", mode);
			request.addProperty("Chemistname", Chemistname);
			request.addProperty("EmailId", EmailId);

			request.addProperty("Password", Password);
			request.addProperty("Address", address1);
			request.addProperty("MobileNo", mobileNo);
			request.addProperty("OfficeNo", officeno);
			request.addProperty("Address2", address2);
			request.addProperty("Address3", address3);
			request.addProperty("City", city);
			request.addProperty("ZipCode", zipcode);
			request.addProperty("UserType", usertype);
			request.addProperty("ShopName", shopname);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 qualify parameters with the namespace, in the form .NET services
			// expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			envelope.addMapping("http://service.example//Webservice/", "request",
					request.getClass());
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://www.service.example/webservice/webservice.asmx");
			// If setting the header throws, the error is ignored and the call goes ahead with
			// default connection handling.
			try {
				androidHttpTransport.getServiceConnection().setRequestProperty(
						"Connection", "close");
			} catch (IOException e) {
			}

			androidHttpTransport.debug = true;

			// The SOAPAction must equal the namespace followed by the operation name given to the
			// SoapObject.
			androidHttpTransport.call(
					"http://service.example//Webservice/SubmitUserDetails",
					envelope);

			// getResponse returns the first body property, and toString gives its text. A
			// NullPointerException anywhere in the try leaves response null, while IOException and
			// XmlPullParserException reach the caller.
			response = envelope.getResponse().toString();
		} catch (NullPointerException e) {
		}
		return response;
	}

	/**
	 * Follows the same steps as getSignup, with fewer fields and the registerUser operation.
	 */
	public static String getRegister(String mode,String Chemistname,
								   String mobileNo,String city,String usertype,String shopname)
			throws HttpResponseException, IOException, XmlPullParserException {
		String response = null;
		try {
			SoapObject request = new SoapObject("http://service.example//Webservice/",
					"registerUser");
			request.addProperty("Mode", mode);
			request.addProperty("Chemistname", Chemistname);
			request.addProperty("MobileNo", mobileNo);

			request.addProperty("City", city);
			request.addProperty("UserType",usertype);
			request.addProperty("ShopName", shopname);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			envelope.addMapping("http://service.example//Webservice/", "request",
					request.getClass());
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://www.service.example/webservice/webservice.asmx");
			try {
				androidHttpTransport.getServiceConnection().setRequestProperty(
						"Connection", "close");
			} catch (IOException e) {
			}

			androidHttpTransport.debug = true;

			androidHttpTransport.call(
					"http://service.example//Webservice/registerUser",
					envelope);
			response = envelope.getResponse().toString();
		} catch (NullPointerException e) {
		}
		return response;
	}


	public static String getForgetpassword(String EmailId)
			throws HttpResponseException, IOException, XmlPullParserException {
		String response = null;
		try {
			SoapObject request = new SoapObject("http://service.example//Webservice/",
					"ForgotPassword");
			request.addProperty("EmailId", EmailId);


			// Writes the request and the response to standard output, which Android sends to the
			// system log.
			System.out.println("The Request are" + request);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			envelope.addMapping("http://service.example//Webservice/",
					"request", request.getClass());

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://www.service.example/webservice/webservice.asmx");
			try {
				androidHttpTransport.getServiceConnection().setRequestProperty(
						"Connection", "close");
			} catch (IOException e) {
				e.printStackTrace();
			}

			androidHttpTransport.debug = true;

			androidHttpTransport.call(
					"http://service.example//Webservice/ForgotPassword",
					envelope);

			response = envelope.getResponse().toString();

			System.out.println("The Response are" + response);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return response;
	}


	/**
	 * Returns an empty map when the user is not found or when any failure occurs after the call
	 * starts.
	 */
	public static HashMap<String, String> getLogin(String EmailId,String password)
			throws UnknownHostException, SocketTimeoutException,
			XmlPullParserException, IOException, EOFException,
			HttpResponseException, ArrayIndexOutOfBoundsException {

		HashMap<String, String> map = new HashMap();
		try {
			SoapObject request = new SoapObject("http://service.example//Webservice/",
					"Login");
			request.addProperty("EmailId", EmailId);
			request.addProperty("Password", password);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			envelope.addMapping("http://service.example//Webservice/", "request",
					request.getClass());

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://www.service.example/webservice/webservice.asmx");
			try {
				androidHttpTransport.getServiceConnection().setRequestProperty(
						"Connection", "close");
			} catch (IOException e) {
			}

			androidHttpTransport.debug = true;
			try {
				// Any exception from the call or from parsing, including a failed cast, is caught
				// by the enclosing handler, so the declared exceptions do not reach the caller
				// from this block.
				androidHttpTransport.call("http://service.example//Webservice/Login",envelope);
				SoapObject result = (SoapObject) envelope.getResponse();

				map.clear();
				// The LoginResult, diffgram and NewDataSet path follows the shape of a serialised
				// data set in the response body.
				SoapObject body = (SoapObject) envelope.bodyIn;

				SoapObject loginResult = (SoapObject) body.getProperty("LoginResult");

				SoapObject diffgram = (SoapObject) loginResult.getProperty("diffgram");
				// A diffgram with no properties means no matching row, so the empty map is
				// returned.
				if (0 >= diffgram.getPropertyCount())
					return map;

				SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
				// Every row writes the same 14 keys, so with several rows the later values
				// overwrite earlier ones and the map ends up holding the last row.
				for(int k = 0; k < dataSet.getPropertyCount(); k ++)
				{

					SoapObject	row =(SoapObject) dataSet.getProperty(k);

					String[] strtag = new String[] { "ID", "Username", "ChemistName",
							"EmailID", "Password", "Address", "MobileNo",
							"OfficeNo", "Address2", "Address3", "City",
							"ZipCode", "UserType", "ShopName" };

					for (int s = 0; s < strtag.length; s++) {
						String value = row.getPropertyAsString(strtag[s]);
						map.put(strtag[s], value);
					}

				}

			} catch (Exception e) {
			}
		} catch (NullPointerException e) {
		}
		return map;
	}

}
