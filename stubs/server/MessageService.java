/*
 * Part of the web service stand-in (see Server): the letter page PERSON_LETTER
 * ("/Upload/Letter.ashx", multipart) between two known users. Table "letter" (letter_id, send_user_id, re_user_id, type,
 * content, create_time); a letter to a user with a push token (SystemService's "token") is pushed
 * to the app through Push.
 */
package server;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageService {

	static void register(final Server server) {
		final Store store = server.store;
		server.page("/Upload/Letter.ashx", (query, fields, files) -> {
			String sender = fields.get("senderUserIDstr"), receiver = fields.get("reuserIDstr");
			String type = fields.get("typestr");
			File file = files.get("data");
			JSONObject user = store.find("user", "user_id", sender);
			if (user == null || store.find("user", "user_id", receiver) == null || type == null
					|| (!type.equals("0") && file == null)) {
				return Server.code("101").getBytes("UTF-8");
			}
			String content;
			if (type.equals("0")) {
				content = URLDecoder.decode(fields.get("content"), "UTF-8");
			} else if (type.equals("1")) {
				String path = server.keep(file, "file.jpg");
				content = path + "|" + path + "|" + path;
			} else {
				content = server.keep(file, fields.get("voicetime") + ".amr");
			}
			JSONObject letter = store.add("letter", "letter_id", new JSONObject().put("send_user_id", sender)
					.put("re_user_id", receiver).put("type", type).put("content", content)
					.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			if (store.find("token", "user_id", receiver) != null) {
				String name = user.optString("user_nick_name");
				JSONObject info = new JSONObject().put("type", String.valueOf(100 + Integer.parseInt(type)))
						.put("id", letter.getString("letter_id")).put("content", content).put("userid", sender)
						.put("username", name).put("userphoto", user.optString("user_image"));
				Push.payload(new JSONObject().put("title", name).put("content", content)
						.put("custom_content", new JSONArray().put(info)).toString());
			}
			return Server.json("100", new JSONObject().put("letter_id", letter.getString("letter_id"))).toString()
					.getBytes("UTF-8");
		});
	}
}
