/*
 * Static helpers call three operations of one SOAP 1.1 web service through ksoap2 and flatten the
 * DataSet each returns into a list of string maps, one per row. Each method builds the request,
 * posts it, and then walks body, the operation's Result element, diffgram and NewDataSet, copying
 * a fixed list of columns from every row and using "" for any that are absent. Transport and XML
 * errors propagate to the caller. A NullPointerException from a missing element is caught, and the
 * method returns whatever rows it had finished, possibly none.
 */
package com.garrilia.app.chemistpulse.bonusoffer;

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

public class BonusOffer_Webservice {

    /**
     * Sends the company name and returns rows with the keys CompanyName, ProductandPack,
     * BonusOffer, Date and Period.
     */
    public static ArrayList<HashMap<String, String>> getNews(String companyname) throws SocketTimeoutException,
            UnknownHostException, EOFException, IOException, XmlPullParserException, HttpResponseException, ParseException, ArrayIndexOutOfBoundsException {

        HashMap<String, String> map = new HashMap<String, String>();

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try {

            SoapObject Request = new SoapObject("http://rxbulletin.example//Webservice/", "BonusOffer");

            // The only request parameter; the other two methods send none.
            Request.addProperty("CompanyName", companyname);

            // Declare the version of the SOAP request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // dotNet makes ksoap2 encode the request the way ASP.NET .asmx services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Request);

            envelope.addMapping("http://rxbulletin.example//Webservice/", "request", Request.getClass());

            final String SOAP_ACTION = "http://rxbulletin.example//Webservice/BonusOffer";

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.rxbulletin.example/webservice/rxbulletinwebservice.asmx");

            androidHttpTransport.getServiceConnection().getResponseProperties();

            // With debug on, the transport keeps the raw request and response text after the call.
            androidHttpTransport.debug = true;

            // this is the actual part that will call the webservice
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the SoapResult from the envelope body.
            SoapObject result = (SoapObject) envelope.getResponse();

            list.clear();
            map.clear();

            // bodyIn is the parsed response body; its result element is named after the operation
            // with "Result" appended.
            SoapObject body = (SoapObject) envelope.bodyIn;
            SoapObject methodResult = (SoapObject) body.getProperty("BonusOfferResult");
            SoapObject diffgram = (SoapObject) methodResult.getProperty("diffgram");

            // An empty diffgram means the DataSet had no rows, so an empty list is returned
            // instead of failing on the missing NewDataSet.
            if (diffgram.getPropertyCount() <= 0)
                return list;

            SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
            // Every row map gets all five keys, in this order of insertion.
            String[] Columns = {"CompanyName", "ProductandPack", "BonusOffer", "Date", "Period"};
            for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                SoapObject row = (SoapObject) dataSet.getProperty(i);
                {
                    String value = "";
                    for (int j = 0; j < Columns.length; j++) {

                        // A row missing a column, for example Period, still gets Period = "" so
                        // callers can read every key without a null check.
                        if (row.hasProperty(Columns[j])) {
                            value = row.getPropertyAsString(Columns[j]);

                        } else {
                            value = "";
                        }
                        map.put(Columns[j], value);
                    }

                    // Each row's map is added and then replaced by a new one, so no two rows share
                    // an instance.
                    list.add(map);
                    map = new HashMap<String, String>();
                }
            }


        } catch (NullPointerException e) {

        }
        // Reached normally or after a NullPointerException. Rows finished before the failure stay
        // in the list, and a row cut off midway is never added.
        return list;
    }

    /**
     * Takes no parameters and returns one map per row holding only CompanyName; it declares only
     * IOException and XmlPullParserException.
     */
    public static ArrayList<HashMap<String, String>> getCompanyname() throws IOException, XmlPullParserException {
        HashMap<String, String> map = new HashMap<String, String>();

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try {
            SoapObject Request = new SoapObject("http://rxbulletin.example//Webservice/", "BonusOfferCompanyName");

            // Declare the version of the SOAP request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;

            envelope.setOutputSoapObject(Request);

            envelope.addMapping("http://rxbulletin.example//Webservice/", "request", Request.getClass());

            final String SOAP_ACTION = "http://rxbulletin.example//Webservice/BonusOfferCompanyName";

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.rxbulletin.example/webservice/rxbulletinwebservice.asmx");

            androidHttpTransport.getServiceConnection().getResponseProperties();

            androidHttpTransport.debug = true;

            // this is the actual part that will call the webservice
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the SoapResult from the envelope body.
            SoapObject result = (SoapObject) envelope.getResponse();

            list.clear();
            map.clear();

            SoapObject body = (SoapObject) envelope.bodyIn;
            // The same element walk as getNews, here under BonusOfferCompanyNameResult.
            SoapObject methodResult = (SoapObject) body.getProperty("BonusOfferCompanyNameResult");
            SoapObject diffgram = (SoapObject) methodResult.getProperty("diffgram");

            if (diffgram.getPropertyCount() <= 0)
                return list;

            SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
            // A single column, so each map holds exactly one entry.
            String[] Columns = {"CompanyName"};
            for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                SoapObject row = (SoapObject) dataSet.getProperty(i);
                {
                    String value = "";
                    for (int j = 0; j < Columns.length; j++) {

                        if (row.hasProperty(Columns[j])) {
                            value = row.getPropertyAsString(Columns[j]);

                        } else {
                            value = "";
                        }
                        map.put(Columns[j], value);
                    }

                    list.add(map);
                    map = new HashMap<String, String>();
                }
            }

        } catch (NullPointerException e) {

        }

        return list;
    }


    /**
     * Calls LatestBonusDate and returns rows holding only UpdatedDate; Bonus_Notification uses
     * these dates as its seen keys.
     */
    public static ArrayList<HashMap<String, String>> getNotification() throws SocketTimeoutException,
            UnknownHostException, EOFException, IOException, XmlPullParserException, HttpResponseException, ParseException, ArrayIndexOutOfBoundsException {

        HashMap<String, String> map = new HashMap<String, String>();

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try {

            SoapObject Request = new SoapObject("http://rxbulletin.example//Webservice/", "LatestBonusDate");

            // Declare the version of the SOAP request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);


            envelope.dotNet = true;

            envelope.setOutputSoapObject(Request);

            envelope.addMapping("http://rxbulletin.example//Webservice/", "request", Request.getClass());

            final String SOAP_ACTION = "http://rxbulletin.example//Webservice/LatestBonusDate";

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.rxbulletin.example/webservice/rxbulletinwebservice.asmx");

            androidHttpTransport.getServiceConnection().getResponseProperties();

            androidHttpTransport.debug = true;

            // this is the actual part that will call the webservice
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the SoapResult from the envelope body.
            SoapObject result = (SoapObject) envelope.getResponse();

            list.clear();
            map.clear();

            SoapObject body = (SoapObject) envelope.bodyIn;
            SoapObject methodResult = (SoapObject) body.getProperty("LatestBonusDateResult");
            SoapObject diffgram = (SoapObject) methodResult.getProperty("diffgram");

            if (diffgram.getPropertyCount() <= 0)
                return list;

            SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
            // If a row has no UpdatedDate it gets "", which Bonus_Notification then treats as an
            // ordinary key.
            String[] Columns = {"UpdatedDate"};
            for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                SoapObject row = (SoapObject) dataSet.getProperty(i);
                {
                    String value = "";
                    for (int j = 0; j < Columns.length; j++) {

                        if (row.hasProperty(Columns[j])) {
                            value = row.getPropertyAsString(Columns[j]);

                        } else {
                            value = "";
                        }
                        map.put(Columns[j], value);
                    }

                    list.add(map);
                    map = new HashMap<String, String>();
                }
            }


        } catch (NullPointerException e) {
        }

        // Never null; at worst an empty list when the diffgram is empty or an element is missing.
        return list;
    }

}
