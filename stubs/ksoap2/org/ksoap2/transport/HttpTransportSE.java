/*
 * Stand-in for ksoap2-android's HttpTransportSE (the library is not served here): only the members
 * this app calls. call() writes the SOAP 1.1 request from the envelope's SoapObject, POSTs it with
 * its SOAPAction header over HttpURLConnection, and parses the reply's Body into SoapObjects.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpTransportSE {

    public boolean debug;
    public String requestDump;
    /**
     * This stub never fills it in, even with debug on. ksoap2's call stores the reply text here
     * when debug is set.
     */
    public String responseDump;

    private final String url;
    private ServiceConnection connection;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** The connection the next call() goes through; headers set on it are sent with it. */
    public ServiceConnection getServiceConnection() throws IOException {
        if (connection == null) {
            connection = new ServiceConnection(url);
        }
        return connection;
    }

    public void call(String soapAction, SoapEnvelope envelope)
            throws HttpResponseException, IOException, XmlPullParserException {
        ServiceConnection sc = getServiceConnection();
        connection = null;
        byte[] request = writeRequest(envelope).getBytes("UTF-8");
        if (debug) {
            requestDump = new String(request, "UTF-8");
        }
        sc.connection.setRequestMethod("POST");
        sc.connection.setDoOutput(true);
        sc.connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        sc.connection.setRequestProperty("SOAPAction", soapAction);
        OutputStream os = sc.connection.getOutputStream();
        os.write(request);
        os.close();
        sc.markSent();
        int status = sc.connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
        }
        InputStream is = sc.connection.getInputStream();
        try {
            envelope.bodyIn = readBody(is);
        } finally {
            is.close();
        }
    }

    private static String writeRequest(SoapEnvelope envelope) {
        SoapObject body = (SoapObject) envelope.bodyOut;
        boolean dotNet = envelope instanceof SoapSerializationEnvelope
                && ((SoapSerializationEnvelope) envelope).dotNet;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Body>");
        sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"")
                .append(escape(body.getNamespace())).append('"');
        if (dotNet) {
            sb.append(" xmlns=\"").append(escape(body.getNamespace())).append('"');
        }
        sb.append('>');
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String name = body.getPropertyName(i);
            Object value = body.getProperty(i);
            sb.append('<').append(name).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(name).append('>');
        }
        sb.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** The first element inside soap:Body, as a SoapObject tree. */
    private static SoapObject readBody(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                parser.nextTag();
                return (SoapObject) readElement(parser);
            }
        }
        throw new XmlPullParserException("no SOAP Body in the reply");
    }

    /** Reads the element the parser stands on: its text, or a SoapObject of its children. */
    private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // This stub returns a text-only element as a plain String, where ksoap2 gives a
        // SoapPrimitive. Code that casts such a value to SoapPrimitive would throw
        // ClassCastException against this stub.
        return object.getPropertyCount() == 0 && text.toString().trim().length() > 0
                ? text.toString() : object;
    }
}
