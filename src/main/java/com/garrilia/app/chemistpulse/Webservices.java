/*
 * Wraps five SOAP operations of one ASMX web service and turns their replies into plain Java
 * values for the app's screens. Each method builds a request named after the operation, sends it
 * in a SOAP 1.1 envelope through HttpTransportSE, and then reads the reply body. The list methods
 * walk the result down through "diffgram" and "NewDataSet" and copy chosen columns of each row
 * into a HashMap. Only the static NAMESPACE and URL are shared, so calls are independent and need
 * no order. Transport and parse failures propagate to the caller, while a NullPointerException
 * during traversal is caught inside each method.
 */
package com.garrilia.app.chemistpulse;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Webservices {

    /**
     * Each SOAP action is this namespace plus the operation name, and every request element is
     * created in it, so it has to match the service's declared namespace.
     */
    static String NAMESPACE = "http://192.168.0.87/Webservice/";
    /**
     * The single endpoint that every operation in this class posts to.
     */
    static String URL = "http://192.168.0.87/vendor/webservice/Vendorwebservice.asmx";

    /**
     * Returns one map per news or event row, keyed by the five column names below. The list is
     * empty when the reply has no GetNewsEventDataResult or its diffgram has no children.
     */
    public static ArrayList<HashMap<String, String>> getNews() throws SocketTimeoutException, HttpResponseException, EOFException, IOException, XmlPullParserException {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            String METHOD_NAME = "GetNewsEventData";
            String SOAP_ACTION = NAMESPACE + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, "GetNewsEventData");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialize the request in the style .NET ASMX services expect, so the
            // server can read the operation and its parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "request", request.getClass());
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            // Blocks until the reply arrives, so callers must run this off the UI thread. Network
            // and XML errors are not caught here and leave through the declared exceptions.
            httpTransport.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.getResponse();

            SoapObject body = (SoapObject) envelope.bodyIn;

            //here we are clearing ArrayList data before fetching from soapobject

            map.clear();
            list.clear();

            // The Result, then diffgram, then NewDataSet path is how a .NET DataSet is serialized,
            // and each child of NewDataSet is one table row.
            if (body.hasProperty("GetNewsEventDataResult")) {
                SoapObject result = (SoapObject) body.getProperty("GetNewsEventDataResult");

                SoapObject diffgram = (SoapObject) result.getProperty("diffgram");
                if (diffgram.getPropertyCount() > 0) {

                    SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    // For example, a NewDataSet with three row children produces up to three maps,
                    // in server order.
                    for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                        SoapObject table = (SoapObject) dataSet.getProperty(i);
                        String[] columns = new String[]{"Id", "Title", "ImageName", "CreatedDt", "pdffile"};
                        for (int j = 0; j < columns.length; j++) {
                            // Only columns present in the row are copied, so a row without pdffile
                            // yields a map with no such key and readers must allow for absent
                            // keys.
                            if (table.hasProperty(columns[j])) {

                                String value = table.getPropertyAsString(columns[j]);
                                map.put(columns[j], value);
                            }
                            // Overwrites the raw ImageName just stored with a full URL: "~" is
                            // removed and each backslash becomes "//", so "~\Images\a.jpg" becomes
                            // "//Images//a.jpg" appended to the server's vendor path.
                            if (columns[j].equalsIgnoreCase("ImageName") && table.hasProperty("ImageName")) {
                                String img = "http://192.168.0.87//vendor/" +table.getPrimitivePropertyAsString("ImageName").replace("~", "").replace("\\", "//");
                                map.put(columns[j], img);
                            }
                        }
                        // A row holding none of the five columns adds nothing to the list.
                        if (map.size() > 0) {
                            list.add(map);
                        }
                        // A fresh map per row keeps list entries distinct; reusing one map would
                        // make every entry the same object holding the last row's values.
                        map = new HashMap<String, String>();
                    }
                }
            }
        } catch (NullPointerException e) {
        }
        // Also reached after a caught NullPointerException, for example a missing NewDataSet, so
        // the list then holds only the rows parsed before it.
        return list;
    }

    /**
     * Asks the Download operation for the file of one record and returns a URL built from its
     * FileName. It returns null when the diffgram is empty, when there is no DownloadResult, or
     * when no row has FileName.
     */
    public static String getPdffile(String id) throws SocketTimeoutException, HttpResponseException, EOFException, IOException, XmlPullParserException {
        String img = null;
        try {
            String METHOD_NAME = "Download";
            String SOAP_ACTION = NAMESPACE + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, "Download");

            // The id is sent as a string property named "ID", the parameter the operation reads.
            request.addProperty("ID",id);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "request", request.getClass());
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.getResponse();

            SoapObject body = (SoapObject) envelope.bodyIn;

            if (body.hasProperty("DownloadResult")) {
                SoapObject result = (SoapObject) body.getProperty("DownloadResult");

                SoapObject diffgram = (SoapObject) result.getProperty("diffgram");
                if (diffgram.getPropertyCount() > 0) {

                    SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                        SoapObject table = (SoapObject) dataSet.getProperty(i);
                        String[] columns = new String[]{"Column1", "FileName"};
                        for (int j = 0; j < columns.length; j++) {
                            // The test is on FileName whatever j is, so every row with that column
                            // rewrites img and the last such row decides the result.
                            if (table.hasProperty("FileName")) {

                                // Same path rewriting as news images, with "~" dropped and
                                // backslashes doubled, but prefixed with the public site base
                                // instead of the local server.
                                img = "http://www.vendor.example//" + table.getPrimitivePropertyAsString("FileName").replace("~", "").replace("\\", "//");
                            }
                        }
                    }
                } else {
                    return null;
                }
            }
        } catch (NullPointerException e) {
        }
        return img;
    }

    /**
     * Fetches the subcategories of one category as maps keyed "id" and "subcategoryname". Its
     * empty and failure cases match getNews.
     */
    public static ArrayList<HashMap<String, String>> getSubproducts(String category) throws SocketTimeoutException, HttpResponseException, EOFException, IOException, XmlPullParserException {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            String METHOD_NAME = "GetSubCategory";
            String SOAP_ACTION = NAMESPACE + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, "GetSubCategory");
            // The category id goes out under the property name "ID", like the other id-based
            // calls.
            request.addProperty("ID",category);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "request", request.getClass());
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.getResponse();

            SoapObject body = (SoapObject) envelope.bodyIn;

            //here we are clearing ArrayList data before fetching from soapobject

            map.clear();
            list.clear();

            if (body.hasProperty("GetSubCategoryResult")) {
                SoapObject result = (SoapObject) body.getProperty("GetSubCategoryResult");

                SoapObject diffgram = (SoapObject) result.getProperty("diffgram");
                if (diffgram.getPropertyCount() > 0) {

                    SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                        SoapObject table = (SoapObject) dataSet.getProperty(i);
                        String[] columns = new String[]{"id", "subcategoryname"};
                        for (int j = 0; j < columns.length; j++) {
                            if (table.hasProperty(columns[j])) {

                                String value = table.getPropertyAsString(columns[j]);
                                map.put(columns[j], value);
                            }
                        }
                        if (map.size() > 0) {
                            list.add(map);
                        }
                        map = new HashMap<String, String>();
                    }
                }
            }
        } catch (NullPointerException e) {
        }
        return list;
    }

    /**
     * Sends the four enquiry fields to SendEnquiryMail and returns the server's reply as text.
     */
    public static String sendEnquiry(String sname,String smode,String ssubject,String smsg) throws UnknownHostException, SocketTimeoutException, HttpResponseException, IOException, XmlPullParserException, EOFException{
        try {
            String METHOD_NAME = "SendEnquiryMail";
            String SOAP_ACTION = NAMESPACE + METHOD_NAME;
            SoapObject request_Enquiry = new SoapObject(NAMESPACE, "SendEnquiryMail");
            request_Enquiry.addProperty("Name",sname);
            request_Enquiry.addProperty("Mode",smode);
            request_Enquiry.addProperty("Subject",ssubject);
            // Property names must match the operation's parameter names exactly, as the service
            // binds them by name.
            request_Enquiry.addProperty("Message",smsg);


            SoapSerializationEnvelope envelope_Enquiry = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope_Enquiry.dotNet = true;
            envelope_Enquiry.setOutputSoapObject(request_Enquiry);
            envelope_Enquiry.addMapping(NAMESPACE, "request", request_Enquiry.getClass());
            HttpTransportSE httpTransport_Enquiry = new HttpTransportSE(URL);
            httpTransport_Enquiry.debug = true;
            httpTransport_Enquiry.call(SOAP_ACTION, envelope_Enquiry);

            Object response_Enquiry = envelope_Enquiry.getResponse();
            // Whatever getResponse returns is turned into a string here, so the caller receives
            // the service's reply as text.
            return response_Enquiry.toString();

        }catch (NullPointerException e){
            // If the reply is null, its toString throws and the exception's own text is returned
            // instead, so callers get a string in both cases and must tell them apart by content.
            return e.toString();
        }
    }

    /**
     * Fetches the product rows of one category, one map per row with up to 19 attribute keys. Its
     * empty and failure cases match getNews.
     */
    public static ArrayList<HashMap<String, String>> getProductList(String category) throws SocketTimeoutException, HttpResponseException, EOFException, IOException, XmlPullParserException {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            String METHOD_NAME = "GetProductList";
            String SOAP_ACTION = NAMESPACE + METHOD_NAME;
            SoapObject request = new SoapObject(NAMESPACE, "GetProductList");
            request.addProperty("ID",category);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.addMapping(NAMESPACE, "request", request.getClass());
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.getResponse();

            SoapObject body = (SoapObject) envelope.bodyIn;

            //here we are clearing ArrayList data before fetching from soapobject

            map.clear();
            list.clear();

            if (body.hasProperty("GetProductListResult")) {
                SoapObject result = (SoapObject) body.getProperty("GetProductListResult");

                SoapObject diffgram = (SoapObject) result.getProperty("diffgram");
                if (diffgram.getPropertyCount() > 0) {

                    SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                        SoapObject table = (SoapObject) dataSet.getProperty(i);
                        // Unlike getNews, ImageName is kept as the raw server value here, so any
                        // URL must be built by the caller.
                        String[] columns = new String[]{"Id", "ProductName", "ImageName","ImageType","Shape","Size","CutOut","Power","Led","Lumence","PackingQty","CategoryId","Color","Description","Weightofhousing","LightEffect","PF","Height","Specification"};
                        for (int j = 0; j < columns.length; j++) {
                            if (table.hasProperty(columns[j])) {

                                String value = table.getPropertyAsString(columns[j]);
                                map.put(columns[j], value);
                            }
                        }
                        if (map.size() > 0) {
                            list.add(map);
                        }
                        map = new HashMap<String, String>();
                    }
                }
            }
        } catch (NullPointerException e) {
        }
        // Empty when GetProductListResult is absent or its diffgram has no children.
        return list;
    }

}
