/*
 * Part of the web service stand-in (see Server): its records, kept in memory as JSON rows,
 * one table a kind of record. The start loads stubs/server/data.json; each test puts in its own rows.
 */
package server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private int lastID;

	/** The rows of a table, oldest first; callers lock on the store while they change it. */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Adds a row under a new id (in the field idField) and answers the row. */
	public synchronized JSONObject add(String table, String idField, JSONObject row) throws Exception {
		if (!row.has(idField)) {
			row.put(idField, String.valueOf(++lastID));
		}
		table(table).add(row);
		return row;
	}

	/** The row of the table whose field has the value, or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		for (JSONObject row : table(table)) {
			if (row.optString(field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose field has the value. */
	public synchronized List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (row.optString(field).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	public synchronized boolean remove(String table, String field, String value) {
		boolean removed = false;
		for (Iterator<JSONObject> it = table(table).iterator(); it.hasNext();) {
			if (it.next().optString(field).equals(value)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	public synchronized void clear() {
		tables.clear();
	}

	/** Loads {"table": [rows], ...} from a file, after the rows already kept. */
	public synchronized void load(File file) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		for (Iterator<String> names = data.keys(); names.hasNext();) {
			String name = names.next();
			JSONArray rows = data.getJSONArray(name);
			for (int i = 0; i < rows.length(); i++) {
				table(name).add(rows.getJSONObject(i));
				lastID = Math.max(lastID, rows.getJSONObject(i).optInt("id", rows.getJSONObject(i).optInt("ID", 0)));
			}
		}
	}
}
