/*
 * Calls a SOAP 1.1 web service over HTTP with ksoap2 and flattens its .NET DataSet replies into
 * string maps. Each of the three static methods builds its own request, envelope and transport, so
 * they share no state and can be called in any order. Each reply is walked from the body to the
 * element named after the method plus "Result", then to its diffgram, then to the NewDataSet
 * child, whose children are the rows. getPublication and getPublicationNotification both call
 * LatestPublication: the first keeps six columns from the rows and the second keeps two columns
 * per row. download sends an ID to Download and returns one file link.
 */
package com.garrilia.app.chemistpulse.publication;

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

public class Publication_WebService {

    /**
     * Returns the six columns of the publication reply, with the image and file paths turned into
     * absolute links. Network and parse errors reach the caller. A NullPointerException, raised
     * when an expected element is absent, ends parsing and returns whatever the map holds so far,
     * which may be nothing.
     */
    public static HashMap<String, String> getPublication() throws SocketTimeoutException,
            UnknownHostException, EOFException, IOException,
            XmlPullParserException, HttpResponseException, ParseException,
            ArrayIndexOutOfBoundsException {

        String Method = "LatestPublication";
        String NAMESPACE = "http://publisher.example//Webservice/";
        String URL = "http://www.publisher.example/webservice/chemistpulsewebservice.asmx";

        SoapObject request = new SoapObject(NAMESPACE, Method);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // dotNet switches ksoap2 to the encoding style that ASP.NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE, "request", request.getClass());

        HttpTransportSE transport = new HttpTransportSE(URL);

        // The SOAP action is the namespace followed directly by the method name.
        String SOAP_ACTION = NAMESPACE + Method;

        SoapObject result;
        SoapObject methodResult;
        SoapObject body;
        SoapObject diffgram;
        SoapObject dataSet;

        HashMap<String, String> map = new HashMap<>();

        try {

            // Any IOException from this connection step propagates to the caller before the call
            // is made.
            transport.getServiceConnection()
                    .getResponseProperties();

            transport.debug = true;
            transport.call(SOAP_ACTION, envelope);
            result = (SoapObject) envelope.getResponse();

            if (map != null)
                map.clear();

            body = (SoapObject) envelope.bodyIn;

            // The result element is the method name plus "Result", e.g. LatestPublicationResult.
            methodResult = (SoapObject) body.getProperty(""
                    + Method + "Result");

            diffgram = (SoapObject) methodResult.getProperty("diffgram");


            // A diffgram with no children means the DataSet is empty, and the map is then returned
            // empty.
            if (diffgram.getPropertyCount() > 0) {

                dataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                String[] keys = {"Id", "Title", "ImageName","ImageExt","Crdate","FileName"};

                // Every row writes the same keys, so when several rows arrive the map ends up
                // holding the values of the last row read.
                for (int i = 0; i < dataSet.getPropertyCount(); i++) {

                    SoapObject row = (SoapObject) dataSet.getProperty(i);


                    for (int j = 0; j < keys.length; j++) {

                        String node = "";


                        // ImageName is read without a presence check, unlike the other keys. Its
                        // path has tildes removed and each backslash replaced by two slashes
                        // before the site root is prefixed, e.g. ~\Images\a.jpg becomes
                        // //Images//a.jpg after the prefix.
                        if (keys[j].equalsIgnoreCase("ImageName")) {
                            node = row.getPropertyAsString(
                                    keys[j]);

                            map.put(keys[j], "http://www.publisher.example/"+ node.replace("~", "").replace("\\", "//"));


                        } else if (row.hasProperty(keys[j]) && keys[j].equalsIgnoreCase("FileName")) {
                            // FileName is turned into a link only when present. A missing FileName
                            // falls through to the last branch and is stored as an empty string
                            // without the prefix.
                            node = row.getPropertyAsString(
                                    keys[j]);

                            map.put(keys[j], "http://www.publisher.example/" + node.replace("~", "").replace("\\", "//"));

                        } else {
                            // The remaining columns are stored as an empty string when absent, so
                            // those keys exist in the map after each row.
                            if (row.hasProperty(keys[j])) {


                                node = row.getPropertyAsString(
                                        keys[j]);


                            } else {
                                node = "";


                            }

                            map.put(keys[j], node);
                        }
                    }

                }


            }
        } catch (NullPointerException e) {

        }

        return map;
    }

    /**
     * Sends the given ID to the Download operation and returns the row's FileName as an absolute
     * link, built the same way as in getPublication. Returns null when no row carries FileName, or
     * when any exception escapes the call or parsing.
     */
    public static String download(String MessanageID) {

        String Method = "Download";
        String NAMESPACE = "http://publisher.example//Webservice/";

        String URL = "http://www.publisher.example/webservice/chemistpulsewebservice.asmx";

// Add Param and ur value

        SoapObject request = new SoapObject(NAMESPACE, Method);

        request.addProperty("ID", MessanageID);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE, "request", request.getClass());

        HttpTransportSE transport = new HttpTransportSE(URL);

        try {
            // Asks for the HTTP connection to be closed after the reply. An IOException here is
            // ignored and the call still goes ahead.
            transport.getServiceConnection().setRequestProperty("Connection",
                    "close");
        } catch (IOException e1) {
        }
        String SOAP_ACTION = NAMESPACE + Method;

        SoapObject result;
        SoapObject methodResult;
        SoapObject body;
        SoapObject diffgram;
        SoapObject dataSet;

        String Message = null;

        try {

            transport.debug = true;
            transport.call(SOAP_ACTION, envelope);
            result = (SoapObject) envelope.getResponse();

            HashMap<String, String> map = new HashMap<>();

            if (map != null)
                map.clear();

            body = (SoapObject) envelope.bodyIn;

            methodResult = (SoapObject) body.getProperty(""
                    + Method + "Result");

            diffgram = (SoapObject) methodResult.getProperty("diffgram");


            if (diffgram.getPropertyCount() > 0) {

                dataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                String[] keys = {"FileName"};

                // Rows are scanned in order, and each row with a FileName overwrites Message, so
                // the last such row wins.
                for (int i = 0; i < dataSet.getPropertyCount(); i++) {

                    try {
                        SoapObject row = (SoapObject) dataSet.getProperty(i);

                        for (int j = 0; j < keys.length; j++) {

                            if (row.hasProperty("FileName")) {
                                String node = row
                                        .getPrimitivePropertyAsString("FileName");

                                Message = "http://www.publisher.example/"+ node.replace("~", "").replace("\\", "//");

                            }

                        }
                    } catch (Exception e) {
                        // A row that fails to parse stops the scan but keeps any link already
                        // found in earlier rows.
                        break;
                    }

                }


            }
        } catch (Exception e) {
            // Any failure of the call or of the reply's structure is reported as null rather than
            // thrown.
            return null;
        }

        return Message;
    }

    /**
     * Returns one map per LatestPublication row holding only Id and Title, in the order the rows
     * arrive. Absent columns become empty strings. A NullPointerException from missing elements
     * ends parsing and returns the rows collected so far.
     */
    public static ArrayList<HashMap<String, String>> getPublicationNotification() throws SocketTimeoutException,
            UnknownHostException, EOFException, IOException,
            XmlPullParserException, HttpResponseException, ParseException,
            ArrayIndexOutOfBoundsException {

        String Method = "LatestPublication";
        String NAMESPACE = "http://publisher.example//Webservice/";
        String URL = "http://www.publisher.example/webservice/chemistpulsewebservice.asmx";

        SoapObject request = new SoapObject(NAMESPACE, Method);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE, "request", request.getClass());

        HttpTransportSE transport = new HttpTransportSE(URL);

        String SOAP_ACTION = NAMESPACE + Method;

        SoapObject result;
        SoapObject methodResult;
        SoapObject body;
        SoapObject diffgram;
        SoapObject dataSet;

        ArrayList<HashMap<String, String>> mainList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();

        try {

            transport.getServiceConnection()
                    .getResponseProperties();

            transport.debug = true;
            transport.call(SOAP_ACTION, envelope);
            result = (SoapObject) envelope.getResponse();

            if (mainList != null)
                mainList.clear();
            if (map != null)
                map.clear();

            body = (SoapObject) envelope.bodyIn;

            methodResult = (SoapObject) body.getProperty(""
                    + Method + "Result");

            diffgram = (SoapObject) methodResult.getProperty("diffgram");


            if (diffgram.getPropertyCount() > 0) {

                dataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                String[] keys = {"Id", "Title"};

                for (int i = 0; i < dataSet.getPropertyCount(); i++) {

                    SoapObject row = (SoapObject) dataSet.getProperty(i);


                    for (int j = 0; j < keys.length; j++) {

                        String node = "";

                        if (row.hasProperty(keys[j])) {
                            node = row.getPropertyAsString(
                                    keys[j]);

                        } else {
                            node = "";
                        }

                        map.put(keys[j], node);

                    }

                    // The filled map is added and a fresh one is created, so each list entry holds
                    // only its own row's values instead of every entry sharing one map.
                    mainList.add(map);
                    map = new HashMap<>();

                }

            }
        } catch (NullPointerException e) {

        }

        return mainList;
    }

}
