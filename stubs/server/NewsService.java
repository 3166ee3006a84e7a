/*
 * Part of the web service stand-in (see Server): News.asmx, the official news by channel and their
 * comments, and NewsJoke.asmx, the users' posts (Type "0" jokes, "1" tip-offs), their likes,
 * reports and comments. Tables "news_class" (id, ClassName); "news" (id, ClassID, AreaID, Title,
 * Biref, NewsContent, NewsImage "src,big,thumb|...", PublishTime, Writer, Source, LookNum,
 * CommentNum, isTop, PublishUserID); "news_comment" (id, NewsID, Pid, Conmment, Type, UserID,
 * CommentTime); "joke" (JokeID, Title, JokeContent, ImagePath, UserID, AddTime, ReportNum, Type,
 * isRecommend); "joke_support" (KeyID, UserID, Type); "joke_comment" (JokeID, UserID,
 * commentContent, type, PublishTime). Names and pictures of users come from "user", shares from
 * SystemService's "share".
 */
package server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsService {

	static void register(Server server) {
		Store store = server.store;
		server.method("News", "GetNewsClass", p -> {
			JSONArray classes = new JSONArray();
			for (JSONObject row : store.table("news_class")) {
				classes.put(Server.encode(row, "ClassName"));
			}
			return Server.json(classes.length() == 0 ? "101" : "100", classes).toString();
		});
		// Channel "0" (and no channel) lists every news; area "0" (and none) every area; newest first.
		server.method("News", "GetNewsList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject news : store.table("news")) {
				if (any(p.get("classIDStr")) || p.get("classIDStr").equals(news.optString("ClassID"))) {
					if (any(p.get("areaIDStr")) || p.get("areaIDStr").equals(news.optString("AreaID"))) {
						rows.add(0, Server.encode(copy(news, "id", "Title", "Biref", "PublishTime", "LookNum", "CommentNum",
								"isTop", "NewsImage", "Type"), "Title", "Biref"));
					}
				}
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		// A read counts as a look.
		server.method("News", "GetNewsInfoModel", p -> {
			JSONObject news = store.find("news", "id", p.get("newsIDStr"));
			if (news == null) {
				return Server.code("101");
			}
			JSONObject result;
			synchronized (store) {
				news.put("LookNum", String.valueOf(news.optInt("LookNum") + 1));
				result = new JSONObject(news.toString());
			}
			JSONObject newsClass = store.find("news_class", "id", news.optString("ClassID"));
			result.put("ClassName", newsClass == null ? "" : newsClass.getString("ClassName"));
			return Server.json("100", Server.encode(result, "Title", "NewsContent", "Writer", "Source", "ClassName")).toString();
		});
		// A contribution goes to no channel (it shows under channel "0"); the same title twice is 104.
		server.method("News", "AddNews", p -> {
			String userID = p.get("publishUserIDStr");
			if (p.get("title").isEmpty() || p.get("newsContent").isEmpty() || !user(store, userID)) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject news : store.where("news", "PublishUserID", userID)) {
					if (news.optString("Title").equals(p.get("title"))) {
						return Server.code("104");
					}
				}
				String content = p.get("newsContent");
				store.add("news", "id", new JSONObject().put("ClassID", "0").put("AreaID", "0").put("Title", p.get("title"))
						.put("Biref", content.substring(0, Math.min(60, content.length()))).put("NewsContent", content)
						.put("NewsImage", p.get("newsImage")).put("PublishTime", FriendsService.format().format(new Date()))
						.put("Writer", FriendsService.user(store, userID).optString("user_nick_name")).put("Source", "")
						.put("LookNum", "0").put("CommentNum", "0").put("isTop", "0").put("PublishUserID", userID));
			}
			return Server.code("100");
		});
		server.method("News", "AddComment", p -> {
			if (p.get("comment").isEmpty() || !user(store, p.get("userIDStr")) || store.find("news", "id", p.get("newsIDStr")) == null) {
				return Server.code("101");
			}
			store.add("news_comment", "id", new JSONObject().put("NewsID", p.get("newsIDStr")).put("Pid", "0")
					.put("Conmment", p.get("comment")).put("Type", p.get("type_str")).put("UserID", p.get("userIDStr"))
					.put("CommentTime", FriendsService.format().format(new Date())));
			return Server.code("100");
		});
		// Counts the news' comments again.
		server.method("News", "UpdateCommentNum", p -> {
			JSONObject news = store.find("news", "id", p.get("idStr"));
			if (news == null) {
				return Server.code("101");
			}
			synchronized (store) {
				news.put("CommentNum", String.valueOf(store.where("news_comment", "NewsID", p.get("idStr")).size()));
			}
			return Server.code("100");
		});
		// A comment id other than "0" lists the answers to that comment; newest first.
		server.method("News", "GetCommentList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : store.where("news_comment", "NewsID", p.get("newsIDStr"))) {
				if (any(p.get("commentIDStr")) || p.get("commentIDStr").equals(comment.optString("Pid"))) {
					JSONObject user = FriendsService.user(store, comment.getString("UserID"));
					rows.add(0, new JSONObject(comment.toString()).put("userName", user.optString("user_nick_name"))
							.put("userImage", user.optString("user_image")));
				}
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		registerJoke(server, store);
	}

	private static void registerJoke(Server server, Store store) {
		// Posts of the type, newest first.
		server.method("NewsJoke", "GetNewsJokeList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject joke : store.where("joke", "Type", p.get("typeStr"))) {
				String id = joke.getString("JokeID");
				JSONObject user = FriendsService.user(store, joke.optString("UserID"));
				int shares = 0;
				for (JSONObject share : store.where("share", "keyID", id)) {
					shares += share.optString("typeID").equals("0".equals(joke.optString("Type")) ? "12" : "11") ? 1 : 0;
				}
				JSONObject row = copy(joke, "JokeID", "Title", "JokeContent", "ImagePath", "AddTime", "ReportNum", "Type")
						.put("UserName", user.optString("user_nick_name")).put("UserImage", user.optString("user_image"))
						.put("SupportNum", String.valueOf(store.where("joke_support", "KeyID", id).size()))
						.put("ShareNum", String.valueOf(shares))
						.put("CommentCount", String.valueOf(store.where("joke_comment", "JokeID", id).size()));
				rows.add(0, Server.encode(row, "Title", "JokeContent", "ImagePath", "AddTime", "UserName", "UserImage"));
			}
			return Server.page(rows, p.get("pageStr"), "Result");
		});
		// The same text from the same user twice is 104.
		server.method("NewsJoke", "AddNewsJoke", p -> {
			String userID = p.get("userIDStr");
			if (p.get("jokeContent").isEmpty() || !user(store, userID)) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject joke : store.where("joke", "UserID", userID)) {
					if (joke.optString("JokeContent").equals(p.get("jokeContent"))) {
						return Server.code("104");
					}
				}
				store.add("joke", "JokeID", new JSONObject().put("Title", p.get("title")).put("JokeContent", p.get("jokeContent"))
						.put("ImagePath", p.get("imagePath")).put("UserID", userID)
						.put("AddTime", FriendsService.format().format(new Date())).put("ReportNum", "0")
						.put("Type", p.get("typeStr")).put("isRecommend", p.get("isRecommendStr")));
			}
			return Server.code("100");
		});
		server.method("NewsJoke", "AddSupportNum", p -> {
			if (!user(store, p.get("user_id")) || store.find("joke", "JokeID", p.get("key_id")) == null) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject support : store.where("joke_support", "KeyID", p.get("key_id"))) {
					if (support.getString("UserID").equals(p.get("user_id"))) {
						return Server.code("104");
					}
				}
				store.table("joke_support").add(new JSONObject().put("KeyID", p.get("key_id")).put("UserID", p.get("user_id"))
						.put("Type", p.get("type_str")));
			}
			return Server.code("100");
		});
		server.method("NewsJoke", "AddReportNum", p -> {
			JSONObject joke = store.find("joke", "JokeID", p.get("newsJokeIDStr"));
			if (joke == null) {
				return Server.code("101");
			}
			synchronized (store) {
				joke.put("ReportNum", String.valueOf(joke.optInt("ReportNum") + 1));
			}
			return Server.code("100");
		});
		server.method("NewsJoke", "AddNewsJokeComment", p -> {
			if (p.get("commentContent").isEmpty() || !user(store, p.get("userIDStr"))
					|| store.find("joke", "JokeID", p.get("jokeIDStr")) == null) {
				return Server.code("101");
			}
			store.table("joke_comment").add(new JSONObject().put("JokeID", p.get("jokeIDStr")).put("UserID", p.get("userIDStr"))
					.put("commentContent", p.get("commentContent")).put("type", p.get("typeStr"))
					.put("PublishTime", FriendsService.format().format(new Date())));
			return Server.code("100");
		});
		// Newest first, so that the comment screen (which reverses each page) shows them in time order.
		server.method("NewsJoke", "GetNewsJokeCommentList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : store.where("joke_comment", "JokeID", p.get("jokeIDStr"))) {
				JSONObject user = FriendsService.user(store, comment.getString("UserID"));
				rows.add(0, new JSONObject(comment.toString()).put("userImage", user.optString("user_image"))
						.put("NickName", user.optString("user_nick_name")));
			}
			return Server.page(rows, p.get("pageStr"), "Result");
		});
	}

	/** Whether the filter takes every row: empty or "0". */
	private static boolean any(String filter) {
		return filter == null || filter.isEmpty() || filter.equals("0");
	}

	/** Whether the user is known. */
	private static boolean user(Store store, String userID) {
		return store.find("user", "user_id", userID) != null;
	}

	/** A new row with the named fields of the row ("" for those it lacks). */
	private static JSONObject copy(JSONObject row, String... fields) throws Exception {
		JSONObject copy = new JSONObject();
		for (String field : fields) {
			copy.put(field, row.optString(field));
		}
		return copy;
	}
}
