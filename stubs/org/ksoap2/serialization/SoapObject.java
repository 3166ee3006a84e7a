/*
 * Stand-in for ksoap2's SoapObject (not served by any registry): a SOAP method call's properties
 * in the order added (WebServiceUtils is given its namespace and name). Only what the app and
 * WebServiceUtils use.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> propertyValues = new ArrayList<Object>();

	/**
	 * This stub drops namespace and name; ksoap2 keeps them (getNamespace, getName).
	 */
	public SoapObject(String namespace, String name) {
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyNames.size();
	}

	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}
}
