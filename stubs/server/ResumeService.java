/*
 * Part of the web service stand-in (see Server): Resume.asmx, jobs and resumes (its collections are
 * in CollectService). Tables "position" (PositionID, PositionName); "recruitment" (ID, UserID,
 * Title, CompanyName, PositionID, AreaID, AreaName, Salary, PulishTime, State 0 checking / 1 passed
 * / 2 not passed, Showtype 0 taken down, Content, Tel); "apply" (ID, UserID, RecruitmentID,
 * ApplyTime); "resume" (ID, UserID, Name, Sex, Birthday, WorkExperience, Tel, SelfIntroduction,
 * PositionID, Salary, AreaID, ImagePath, IsPublic, CreateTime).
 */
package server;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ResumeService {

	static void register(Server server) {
		Store store = server.store;
		server.method("Resume", "GetPositionList", p -> {
			JSONArray rows = new JSONArray();
			synchronized (store) {
				for (JSONObject row : store.table("position")) {
					rows.put(Server.encode(row, "PositionName"));
				}
			}
			return Server.json("100", rows).toString();
		});
		// Without a user: the passed recruitments that are up; with one: all of that user's. Newest first.
		server.method("Resume", "GetJobRecruitmentList", p -> {
			String user = p.get("userIDStr");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			synchronized (store) {
				for (JSONObject row : store.table("recruitment")) {
					if (matches(row, row.optString("Title"), p) && (user.isEmpty()
							? row.optString("State").equals("1") && !row.optString("Showtype").equals("0")
							: row.optString("UserID").equals(user))) {
						rows.add(0, recruitment(store, row));
					}
				}
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("Resume", "GetJobRecruitmentModel", p -> {
			JSONObject row = store.find("recruitment", "ID", p.get("recruitmentIDStr"));
			return row == null ? Server.code("101") : Server.json("100", recruitment(store, row)).toString();
		});
		// Without a user: the public resumes; with one: that user's. Newest first.
		server.method("Resume", "GetResumeList", p -> {
			String user = p.get("userIDStr");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			synchronized (store) {
				for (JSONObject row : store.table("resume")) {
					String position = positionName(store, row);
					if (matches(row, position, p) && (user.isEmpty() ? row.optString("IsPublic").equals("1")
							: row.optString("UserID").equals(user))) {
						rows.add(0, resume(store, row));
					}
				}
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("Resume", "GetResumeInfo", p -> {
			JSONObject row = store.find("resume", "ID", p.get("resumeIDStr"));
			return row == null ? Server.code("101") : Server.json("100", resume(store, row)).toString();
		});
		server.method("Resume", "AddJobResume", p -> {
			if (p.get("userIDStr").isEmpty()) {
				return Server.code("101");
			}
			JSONObject row = new JSONObject().put("UserID", p.get("userIDStr"))
					.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			synchronized (store) {
				store.add("resume", "ID", fill(row, p));
			}
			return Server.code("100");
		});
		server.method("Resume", "EditJobResume", p -> {
			synchronized (store) {
				JSONObject row = store.find("resume", "ID", p.get("resumeIDStr"));
				if (row == null || !row.optString("UserID").equals(p.get("userIDStr"))) {
					return Server.code("101");
				}
				fill(row, p);
			}
			return Server.code("100");
		});
		server.method("Resume", "GetJobApplyInterviewList", p -> {
			JSONArray rows = new JSONArray();
			synchronized (store) {
				for (JSONObject apply : store.where("apply", "UserID", p.get("userIDStr"))) {
					JSONObject job = store.find("recruitment", "ID", apply.optString("RecruitmentID"));
					if (job != null) {
						rows.put(Server.encode(new JSONObject().put("ID", apply.optString("ID"))
								.put("PositionName", job.optString("Title")).put("CompanyName", job.optString("CompanyName"))
								.put("ApplyTime", apply.optString("ApplyTime")), "PositionName", "CompanyName", "ApplyTime"));
					}
				}
			}
			return Server.json("100", rows).toString();
		});
		server.method("Resume", "DeleteJobApplyInterview",
				p -> Server.code(store.remove("apply", "ID", p.get("applyIDStr")) ? "100" : "101"));
	}

	/** The key word in the text, and the position, area and salary asked for. */
	private static boolean matches(JSONObject row, String text, Map<String, String> p) {
		return text.contains(p.get("keyWord")) && same(row, "PositionID", p.get("positionIDStr"))
				&& same(row, "AreaID", p.get("areaIDStr")) && same(row, "Salary", p.get("salaryStr"));
	}

	private static boolean same(JSONObject row, String field, String value) {
		return value.isEmpty() || row.optString(field).equals(value);
	}

	private static JSONObject recruitment(Store store, JSONObject row) throws Exception {
		return Server.encode(row, "Title", "CompanyName", "Salary", "PulishTime", "Content")
				.put("Apply_count", String.valueOf(store.where("apply", "RecruitmentID", row.optString("ID")).size()));
	}

	private static String positionName(Store store, JSONObject row) {
		JSONObject position = store.find("position", "PositionID", row.optString("PositionID"));
		return position == null ? "" : position.optString("PositionName");
	}

	private static JSONObject resume(Store store, JSONObject row) throws Exception {
		return Server.encode(new JSONObject(row.toString()).put("ExpectedPositionName", positionName(store, row)),
				"Name", "Birthday", "WorkExperience", "SelfIntroduction", "ExpectedPositionName", "Salary", "CreateTime");
	}

	/** The resume's fields from a call; the texts come URL-encoded. */
	private static JSONObject fill(JSONObject row, Map<String, String> p) throws Exception {
		return row.put("Name", text(p, "name")).put("Sex", p.get("sexStr")).put("Birthday", text(p, "birthday"))
				.put("WorkExperience", text(p, "workExperience")).put("Tel", p.get("tel"))
				.put("SelfIntroduction", text(p, "selfIntroduction")).put("PositionID", p.get("positionIDStr"))
				.put("Salary", text(p, "salary")).put("AreaID", p.get("areaIDStr"))
				.put("ImagePath", p.get("imagePath")).put("IsPublic", p.get("isPublicStr"));
	}

	private static String text(Map<String, String> p, String name) throws Exception {
		return URLDecoder.decode(p.get(name), "UTF-8");
	}
}
