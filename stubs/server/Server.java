/*
 * Stand-in for the app's web service (not available here): one small HTTP server on loopback,
 * started in-process by the start and by the tests. It takes the SOAP calls of the data managers,
 * the uploads and the letters, keeps its records in memory (Store) and serves stored files back.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import dorvatra.xinchang.constant.ConstantParam;

public class Server {
	/** One web method: takes the call's properties by name and answers its result text. */
	public interface Method {
		String call(Map<String, String> p) throws Exception;
	}

	/** One plain HTTP address (an upload or an outside query service). */
	public interface Page {
		byte[] serve(Map<String, String> query, Map<String, String> fields, Map<String, File> files) throws Exception;
	}

	/** Records are listed in pages of this size. */
	public static final int PAGE_SIZE = 30;

	private static Server instance;

	/** The records, kept in memory. */
	public final Store store = new Store();
	/** Where uploaded files are kept. */
	public final File fileDir;
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final Map<String, Page> pages = new HashMap<String, Page>();
	private final HttpServer http;
	private int fileCount;

	private Server() throws IOException {
		URI address = URI.create(ConstantParam.IP);
		fileDir = new File(System.getProperty("xinchang.server.files", "target/server-files"));
		fileDir.mkdirs();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					route(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					// When the request was a SOAP call, any exception it raised, including one
					// thrown by the web method, also ends here as plain text, where a SOAP 1.1
					// service would answer with a soap:Fault envelope.
					answer(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		UserCenterService.register(this);
		SystemService.register(this);
		CollectService.register(this);
		FriendsService.register(this);
		ShopService.register(this);
		CommonService.register(this);
		OutsideQueryService.register(this);
		HouseService.register(this);
		SecondHandService.register(this);
		Billing.register(this);
		ScenicService.register(this);
		NewsService.register(this);
		SaleService.register(this);
		ResumeService.register(this);
		CountryService.register(this);
		MessageService.register(this);
		page("/Upload/Image.ashx", new Upload());
		page("/Upload/File.ashx", new Upload());
		http.start();
	}

	/** Starts the server once (its address is ConstantParam.IP) and answers it. */
	public static synchronized Server start() {
		if (instance == null) {
			try {
				instance = new Server();
			} catch (IOException e) {
				throw new IllegalStateException("the web service stand-in cannot start", e);
			}
		}
		return instance;
	}

	/** Serves a web method of a service: the file name of its *_WSDL address, without ".asmx". */
	public void method(String service, String name, Method method) {
		methods.put(service + "/" + name, method);
	}

	public void page(String path, Page page) {
		pages.put(path, page);
	}

	private void route(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		if (path.endsWith(".asmx")) {
			String service = path.substring(path.lastIndexOf('/') + 1, path.length() - ".asmx".length());
			soap(exchange, service, body);
			return;
		}
		Page page = pages.get(path);
		if (page != null) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			Map<String, File> files = new LinkedHashMap<String, File>();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(type, body, fields, files);
			} else if (body.length > 0) {
				fields.putAll(parseQuery(new String(body, "UTF-8")));
			}
			answer(exchange, 200, "text/plain; charset=utf-8", page.serve(query, fields, files));
			return;
		}
		File file = new File(fileDir, path);
		if (path.contains("..") || !file.isFile()) {
			answer(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		answer(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	private void soap(HttpExchange exchange, String service, byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body));
		Element call = null;
		NodeList bodies = document.getElementsByTagNameNS("*", "Body");
		NodeList children = bodies.item(0).getChildNodes();
		for (int i = 0; i < children.getLength() && call == null; i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				call = (Element) children.item(i);
			}
		}
		String name = call.getLocalName();
		Map<String, String> p = new LinkedHashMap<String, String>();
		NodeList properties = call.getChildNodes();
		for (int i = 0; i < properties.getLength(); i++) {
			if (properties.item(i).getNodeType() == Node.ELEMENT_NODE) {
				p.put(properties.item(i).getLocalName(), properties.item(i).getTextContent());
			}
		}
		Method method = methods.get(service + "/" + name);
		// An unknown web method gets status 500 with a plain-text body here, whereas a SOAP 1.1
		// service reports such an error as status 500 carrying a SOAP envelope with a soap:Fault
		// element.
		if (method == null) {
			answer(exchange, 500, "text/plain", ("no web method " + service + "/" + name).getBytes("UTF-8"));
			return;
		}
		String result = method.call(p);
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
				+ escape(result == null ? "" : result) + "</" + name + "Result></" + name + "Response>"
				+ "</soap:Body></soap:Envelope>";
		answer(exchange, 200, "text/xml; charset=utf-8", xml.getBytes("UTF-8"));
	}

	/** Keeps an uploaded file and answers its path under the server, as IP + path serves it. */
	public synchronized String keep(File upload, String name) throws IOException {
		fileCount++;
		String path = "/UploadFiles/" + System.currentTimeMillis() + fileCount + "_" + name;
		File file = new File(fileDir, path);
		file.getParentFile().mkdirs();
		Files.copy(upload.toPath(), file.toPath());
		return path;
	}

	/**
	 * The picture and voice uploads: each file is kept; the answer gives its path as the source,
	 * big and thumb picture and as upload_url, and all files as fileResult ("src,big,thumb|...").
	 * A voice upload names its length: the kept file ends "_seconds.amr".
	 */
	private class Upload implements Page {
		@Override
		public byte[] serve(Map<String, String> query, Map<String, String> fields, Map<String, File> files) throws Exception {
			if (files.isEmpty()) {
				return json("101", null).toString().getBytes("UTF-8");
			}
			List<String> paths = new ArrayList<String>();
			for (File file : files.values()) {
				String name = file.getName();
				String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
				String time = query.get("voicetime");
				paths.add(keep(file, time == null ? "file" + extension : time + extension));
			}
			JSONObject answer = json("100", null);
			StringBuilder all = new StringBuilder();
			for (String path : paths) {
				all.append(all.length() == 0 ? "" : "|").append(path).append(',').append(path).append(',').append(path);
			}
			answer.put("source_img_url", paths.get(0));
			answer.put("big_img_url", paths.get(0));
			answer.put("thumb_img_url", paths.get(0));
			answer.put("upload_url", paths.get(0));
			answer.put("fileResult", all.toString());
			return answer.toString().getBytes("UTF-8");
		}
	}

	// ---- answers ----

	/** {"code": code, "result": result}; result left out when null. */
	public static JSONObject json(String code, Object result) throws Exception {
		JSONObject json = new JSONObject();
		json.put("code", code);
		if (result != null) {
			json.put("result", result);
		}
		return json;
	}

	public static String code(String code) throws Exception {
		return json(code, null).toString();
	}

	/** 100 with the rows of the page asked for (pages of 30 from 1), or 101 when that page is empty. */
	public static String page(List<JSONObject> rows, String pageStr, String resultKey) throws Exception {
		JSONArray page = pageOf(rows, pageStr);
		JSONObject json = json(page.length() == 0 ? "101" : "100", null);
		json.put(resultKey, page);
		return json.toString();
	}

	public static JSONArray pageOf(List<JSONObject> rows, String pageStr) {
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(pageStr.trim()));
		} catch (Exception e) {
			page = 1;
		}
		JSONArray array = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
			array.put(rows.get(i));
		}
		return array;
	}

	/** A copy of the row with the named text fields URL-encoded (UTF-8), as the app decodes them. */
	public static JSONObject encode(JSONObject row, String... fields) throws Exception {
		JSONObject copy = new JSONObject(row.toString());
		for (String field : fields) {
			if (copy.has(field) && !copy.isNull(field)) {
				copy.put(field, URLEncoder.encode(copy.getString(field), "UTF-8"));
			}
		}
		return copy;
	}

	// ---- HTTP plumbing ----

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return map;
		}
		for (String pair : query.split("&")) {
			int equals = pair.indexOf('=');
			String key = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	/** Splits a multipart/form-data body into its text fields and its files (kept in temporary files). */
	private void parseMultipart(String type, byte[] body, Map<String, String> fields, Map<String, File> files) throws IOException {
		String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
		int semicolon = boundary.indexOf(';');
		if (semicolon >= 0) {
			boundary = boundary.substring(0, semicolon);
		}
		byte[] marker = ("--" + boundary).getBytes("ISO-8859-1");
		int start = indexOf(body, marker, 0);
		while (start >= 0) {
			int headersStart = start + marker.length + 2;
			if (headersStart > body.length || body[start + marker.length] == '-') {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headersStart);
			int next = indexOf(body, marker, headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, "UTF-8");
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				File temp = File.createTempFile("upload", "_" + new File(fileName).getName(), fileDir);
				temp.deleteOnExit();
				FileOutputStream out = new FileOutputStream(temp);
				out.write(content);
				out.close();
				files.put(name, temp);
			} else if (name != null) {
				fields.put(name, new String(content, "UTF-8"));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		String key = " " + name + "=\"";
		int at = headers.indexOf(key);
		if (at < 0) {
			key = ";" + name + "=\"";
			at = headers.indexOf(key);
		}
		if (at < 0) {
			return null;
		}
		int end = headers.indexOf('"', at + key.length());
		return headers.substring(at + key.length(), end);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
