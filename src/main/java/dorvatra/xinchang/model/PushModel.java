/*
 * Serializable push message holding content, title and a raw custom_content string, which
 * getPushInfoModel parses on demand.
 */
package dorvatra.xinchang.model;

import com.huahan.utils.tools.ModelUtils;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 推送的系统消息：内容、标题和自定义内容(custom_content，一个数组，第一项是消息的信息)
 */
public class PushModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String title;
	/**
	 * There is no getter; this text is only reached through getPushInfoModel, which re-parses it
	 * on every call.
	 */
	private String custom_content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCustom_content(String custom_content) {
		this.custom_content = custom_content;
	}

	/**
	 * 自定义内容里的消息信息：类型、对象ID和消息ID
	 */
	public PushInfoModel getPushInfoModel() {
		try {
			// Parses the text as an array and fills a PushInfoModel from its first object; null or
			// malformed text or an empty array throws and drops to the catch, which returns a
			// PushInfoModel with all fields null.
			return ModelUtils.setModelValues(PushInfoModel.class, new JSONArray(custom_content).getJSONObject(0));
		} catch (Exception e) {
			return new PushInfoModel();
		}
	}
}
