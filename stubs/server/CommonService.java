/*
 * Part of the web service stand-in (see Server): Common.asmx, the areas of the city.
 * Table "area" (AreaID, AreaName).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class CommonService {

	static void register(Server server) {
		Store store = server.store;
		server.method("Common", "GetAreaList", p -> {
			JSONObject json = new JSONObject().put("code", "100").put("Result", new JSONArray(store.table("area")));
			return json.toString();
		});
	}
}
