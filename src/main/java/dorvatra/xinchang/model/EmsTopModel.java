/*
 * Saved parcel record, the only fully mutable courier model: every field has a plain setter with
 * no checks, so any value, null included, is stored as given.
 */
package dorvatra.xinchang.model;

/**
 * 保存的快递记录：公司、单号、保存时间、最后一步的说明和查询地址
 */
public class EmsTopModel {
	private String name;
	private String num;
	private String time;
	private String mark;
	/**
	 * query is held as plain text; nothing here validates or builds it.
	 */
	private String query;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
