/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (the library is not served here): only
 * the members this app calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET services: request parameters are written in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Type mappings are not needed: every reply is read as SoapObjects and text. */
    public void addMapping(String namespace, String name, Class<?> clazz) {
    }

    /** The result of the call: the first child of the response element, a SoapObject or its text. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }
}
