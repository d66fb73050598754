/*
 * Stand-in for ksoap2-android's SoapEnvelope (the library is not served here): only the members
 * this app calls. The SOAP 1.1 envelope: the request body it writes and the response body it read.
 */
package org.ksoap2;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The parsed body of the response: the &lt;Method&gt;Response element. */
    public Object bodyIn;
    /** The request body, written by {@code HttpTransportSE.call}. */
    public Object bodyOut;

    public final int version;

    protected SoapEnvelope(int version) {
        this.version = version;
    }
}
