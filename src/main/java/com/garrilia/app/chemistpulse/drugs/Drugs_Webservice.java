/*
 * Fetches drug records from a .NET SOAP 1.1 web service with ksoap2 and turns each row into a map.
 * getNews calls the "Drugs" method with no arguments, and getDrugSearch calls "DrugsSearch" with a
 * brand name. Both take the reply's result element, read its diffgram's NewDataSet, and copy six
 * fixed fields from every row into a new map, using an empty string when a field is absent.
 * Network, transport and parse errors go to the caller, but a NullPointerException from a missing
 * part of the reply is caught and the rows read so far are returned.
 */
package com.garrilia.app.chemistpulse.drugs;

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

public class Drugs_Webservice {

    /**
     * Returns every drug row the service sends, in reply order; an empty diffgram gives an empty
     * list.
     */
    public static ArrayList<HashMap<String, String>> getNews() throws SocketTimeoutException,
            UnknownHostException, EOFException, IOException,
            XmlPullParserException, HttpResponseException, ParseException, ArrayIndexOutOfBoundsException {
        SoapObject response;
        SoapObject res;
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> drugsList = new ArrayList<HashMap<String, String>>();

        try {
            final String NAMESPACE = "http://drugservice.example//Webservice/";
            final String URL =
                    "http://www.drugservice.example/webservice/drugwebservice.asmx";
            final String METHOD_NAME = "Drugs";
            // The action is the namespace with the method name appended, which is the form the
            // service matches a call against.
            final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // These keys become the map keys; Drugs_Custom reads BrandName, Department and
            // PharmacologicalIndex from them.
            final String fieldNames[] = new String[]{"GenericName", "BrandName", "Department",
                    "PharmacologicalIndex", "Indication", "Druginteraction"};

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Makes ksoap2 encode the request the way .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.getServiceConnection().getResponseProperties();
            androidHttpTransport.debug = true;
            // Blocking network call; on Android it has to run off the main thread. Connection and
            // timeout failures surface here as the declared exceptions.
            androidHttpTransport.call(SOAP_ACTION, envelope);

            response = (SoapObject) envelope.getResponse();

            drugsList.clear();
            map.clear();
            // The rows are read from bodyIn under "DrugsResult"; if that property or the diffgram
            // below is absent, the resulting NullPointerException ends parsing with an empty list.
            res = (SoapObject) ((SoapObject) envelope.bodyIn)
                    .getProperty("DrugsResult");


            SoapObject diffgram = (SoapObject) res.getProperty("diffgram");

            // A diffgram with no children means no matching data, so the list stays empty.
            if (diffgram.getPropertyCount() > 0) {
                SoapObject newDataSet = (SoapObject) diffgram
                        .getProperty("NewDataSet");
                for (int i = 0; i < newDataSet.getPropertyCount(); i++) {

                    SoapObject row = (SoapObject) newDataSet.getProperty(i);

                    for (int k = 0; k < fieldNames.length; k++) {
                        if (fieldNames[k].equalsIgnoreCase("Column1")) {
                            row.getPropertyAsString(fieldNames[k]);
                        } else {
                            // An absent field is stored as an empty string, so every map holds all
                            // six keys. Example: a row without Druginteraction maps that key to
                            // "".
                            String value = "";
                            if (row.hasProperty(fieldNames[k])) {

                                value = row.getPropertyAsString(
                                        fieldNames[k]);
                            }
                            map.put(fieldNames[k],
                                    value);
                        }

                    }


                    // The finished map goes into the list and a new one replaces it, so each row
                    // keeps its own values.
                    drugsList.add(map);
                    map = new HashMap<String, String>();
                }


            }
        } catch (NullPointerException e) {
            // missing response parts: return whatever was read so far
        }
        return drugsList;
    }

    /**
     * Same reading as getNews, but sends brandnamesearch as the "Brandname" parameter and reads
     * "DrugsSearchResult"; the matching is done by the service.
     */
    public static ArrayList<HashMap<String, String>> getDrugSearch(String brandnamesearch) throws SocketTimeoutException,
            UnknownHostException, EOFException, IOException,
            XmlPullParserException, HttpResponseException, ParseException, ArrayIndexOutOfBoundsException {
        SoapObject response;
        SoapObject res;
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> drugsList = new ArrayList<HashMap<String, String>>();

        try {
            final String NAMESPACE = "http://drugservice.example//Webservice/";
            final String URL =
                    "http://www.drugservice.example/webservice/drugwebservice.asmx";
            final String METHOD_NAME = "DrugsSearch";
            final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The parameter name has to match the service's argument name for the search value to
            // reach it.
            request.addProperty("Brandname", brandnamesearch);

            final String fieldNames[] = new String[]{"GenericName", "BrandName", "Department",
                    "PharmacologicalIndex", "Indication", "Druginteraction"};
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // Registers SoapObject as the class for elements named "request" in the service
            // namespace.
            envelope.addMapping(NAMESPACE, "request",
                    request.getClass());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.getServiceConnection().getResponseProperties();
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            response = (SoapObject) envelope.getResponse();

            drugsList.clear();
            map.clear();
            // A null or missing result element leads into the NullPointerException catch,
            // returning an empty list.
            res = (SoapObject) ((SoapObject) envelope.bodyIn)
                    .getProperty("DrugsSearchResult");


            SoapObject diffgram = (SoapObject) res.getProperty("diffgram");

            if (diffgram.getPropertyCount() > 0) {
                SoapObject newDataSet = (SoapObject) diffgram
                        .getProperty("NewDataSet");
                for (int i = 0; i < newDataSet.getPropertyCount(); i++) {

                    SoapObject row = (SoapObject) newDataSet.getProperty(i);

                    for (int k = 0; k < fieldNames.length; k++) {
                        if (fieldNames[k].equalsIgnoreCase("Column1")) {
                            row.getPropertyAsString(fieldNames[k]);
                        } else {
                            String value = "";
                            // As in getNews, an absent field becomes "" so all six keys are
                            // present in each map.
                            if (row.hasProperty(fieldNames[k])) {

                                value = row.getPropertyAsString(
                                        fieldNames[k]);
                            }
                            map.put(fieldNames[k],
                                    value);
                        }

                    }


                    drugsList.add(map);
                    // A new map is started for the next row so the one just added is not
                    // overwritten.
                    map = new HashMap<String, String>();
                }


            }
        } catch (NullPointerException e) {
            // missing response parts: return whatever was read so far
        }
        return drugsList;
    }
}
