/*
 * Read-only category entry with a parent id; no setter writes its fields, so they stay null unless
 * filled reflectively, and each getter returns the stored string undecoded.
 */
package dorvatra.xinchang.model;

/**
 * 首页(服务、附近)的分类：classname、classimg是URL编码的，outsidelink不为空时打开外部链接
 */
public class NetookClassModel {
	private String id;
	private String pid;
	private String classname;
	private String classimg;
	private String outsidelink;

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getClassname() {
		return classname;
	}

	public String getClassimg() {
		return classimg;
	}

	public String getOutsidelink() {
		return outsidelink;
	}
}
