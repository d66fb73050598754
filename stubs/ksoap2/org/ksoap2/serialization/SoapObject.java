/*
 * Stand-in for ksoap2-android's SoapObject (the library is not served here): only the members this
 * app calls. An XML element: its children in order, each a SoapObject or, for a text-only element,
 * its text. Children are found by local name; getProperty of a missing name throws, as ksoap2's does.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }

    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(i);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyAsString(String name) {
        return getProperty(name).toString();
    }

    /** The text of a text-only child; "" for a missing child or one with children. */
    public String getPrimitivePropertyAsString(String name) {
        Object value = hasProperty(name) ? getProperty(name) : null;
        return value instanceof SoapObject || value == null ? "" : value.toString();
    }

    /** As ksoap2 prints it: an element with no text and no children reads "anyType{}". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("anyType{");
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
