/*
 * Part of the web service stand-in (see Server): UserCenter.asmx, the users' accounts.
 * Table "user": user_id, tel, pwd, user_nick_name, user_image, user_integral, shop_id. Table
 * "version": the app's versions (edition_num, edit_name, address, updatecontent), newest last.
 */
package server;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

class UserCenterService {
	private static final Random random = new Random();

	static void register(Server server) {
		Store store = server.store;
		server.method("UserCenter", "UserLogin", p -> {
			JSONObject user = store.find("user", "tel", p.get("tel"));
			if (user == null) {
				return Server.code("102");
			}
			if (!user.optString("pwd").equals(p.get("pwd"))) {
				return Server.code("101");
			}
			JSONObject result = new JSONObject(user.toString());
			result.remove("pwd");
			result.remove("tel");
			return Server.json("100", result).toString();
		});
		// The code is sent to the phone and also answered: the app checks it itself.
		server.method("UserCenter", "GetVerificationCode", p -> {
			String tel = p.get("tel");
			if (store.find("user", "tel", tel) == null) {
				return Server.code("102");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			store.remove("code", "tel", tel);
			store.table("code").add(new JSONObject().put("tel", tel).put("code", code));
			return Server.json("100", code).toString();
		});
		server.method("UserCenter", "FindOutPwd", p -> {
			if (p.get("tel").isEmpty() || p.get("pwd").isEmpty()) {
				return Server.code("102");
			}
			JSONObject user = store.find("user", "tel", p.get("tel"));
			if (user == null) {
				return Server.code("104");
			}
			synchronized (store) {
				user.put("pwd", p.get("pwd"));
			}
			return Server.code("100");
		});
		server.method("UserCenter", "GetVersionInfo", p -> {
			List<JSONObject> versions = store.table("version");
			if (versions.isEmpty()) {
				return Server.code("101");
			}
			return Server.json("100", Server.encode(versions.get(versions.size() - 1), "address", "updatecontent")).toString();
		});
	}
}
