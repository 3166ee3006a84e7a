/*
 * Part of the web service stand-in (see Server): Common.asmx, the cities of the traffic-violation
 * query and the courier companies. Table "support_city": province, province_code, citys
 * [{city_name, city_code, abbr, engine, engineno, classa, classno}]. Table "express": com,
 * transportname, telephone, logo ("source,big,thumb"), letter. Table "area": AreaID, AreaName.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CommonService {

	static void register(Server server) {
		Store store = server.store;
		// The outside service's city list, passed on as it answers it: provinces by their code.
		server.method("Common", "GetSupportCity", p -> {
			JSONObject result = new JSONObject();
			synchronized (store) {
				for (JSONObject row : store.table("support_city")) {
					JSONObject province = new JSONObject(row.toString());
					JSONArray citys = province.getJSONArray("citys");
					for (int i = 0; i < citys.length(); i++) {
						citys.put(i, Server.encode(citys.getJSONObject(i), "city_name"));
					}
					result.put(row.getString("province_code"), province);
				}
			}
			return new JSONObject().put("resultcode", "200").put("result", result).put("error_code", 0).toString();
		});
		server.method("Common", "GetEmsCallList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			synchronized (store) {
				for (JSONObject row : store.table("express")) {
					rows.add(Server.encode(row, "transportname", "telephone", "logo"));
				}
			}
			rows.sort(Comparator.comparing(row -> row.optString("letter")));
			return Server.json("100", new JSONArray(rows)).toString();
		});
		server.method("Common", "GetAreaList", p -> {
			return new JSONObject().put("code", "100").put("Result", new JSONArray(store.table("area"))).toString();
		});
	}
}
