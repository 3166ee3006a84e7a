/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Calls a SOAP 1.1 web method.
 */
public class WebServiceUtils {

	/**
	 * Posts the request as a SOAP 1.1 envelope and returns the text of the answer's
	 * &lt;methodResult&gt; element, or null when the call fails. Blocks; call it off the main thread.
	 */
	public static String sendRequest(SoapObject request, String url, String namespace, String method) {
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append('<').append(method).append(" xmlns=\"").append(escape(namespace)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			body.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(name).append('>');
		}
		body.append("</").append(method).append("></soap:Body></soap:Envelope>");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", namespace + method);
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			String xml = bytes.toString("UTF-8");
			String tag = method + "Result";
			int start = xml.indexOf('<' + tag + '>');
			int end = xml.indexOf("</" + tag + '>');
			if (start < 0 || end < 0) {
				return xml.contains('<' + tag + "/>") ? "" : null;
			}
			return unescape(xml.substring(start + tag.length() + 2, end));
		} catch (Exception e) {
			LoggerUtils.i("WebServiceUtils", method + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
