/*
 * Mutable pair of news channel ID and name, both settable.
 */
package dorvatra.xinchang.model;

/**
 * 新闻频道：id、名称
 */
public class NewsClassModel {
	private String id;
	private String ClassName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}
}
