/*
 * Read-only record of one favourite; no constructor or setter writes its fields, so each getter
 * returns null unless the fields are filled reflectively by name.
 */
package dorvatra.xinchang.model;

/**
 * 收藏：ID收藏ID，LogoID收藏的信息的ID，Title标题，Type类型，CollectTime收藏时间
 */
public class MycollectModel {
	private String ID;
	private String LogoID;
	private String Title;
	private String Type;
	private String CollectTime;

	public String getID() {
		return ID;
	}

	public String getLogoID() {
		return LogoID;
	}

	public String getTitle() {
		return Title;
	}

	public String getType() {
		return Type;
	}

	public String getCollectTime() {
		return CollectTime;
	}
}
