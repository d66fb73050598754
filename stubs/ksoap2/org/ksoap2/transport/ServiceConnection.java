/*
 * Stand-in for ksoap2-android's service connection (the library is not served here): the
 * HttpURLConnection that HttpTransportSE.call sends its request through.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ServiceConnection {

    final HttpURLConnection connection;
    private boolean sent;

    ServiceConnection(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    /** The reply's headers once the request has been sent; none before. */
    public Map<String, List<String>> getResponseProperties() {
        return sent ? connection.getHeaderFields() : Collections.<String, List<String>>emptyMap();
    }

    void markSent() {
        sent = true;
    }
}
