/*
 * One step of a parcel trace: its time text and remark, both read-only.
 */
package dorvatra.xinchang.model;

/**
 * 快递查询结果的一步：时间(yyyy-MM-dd HH:mm:ss)和说明
 */
public class EmsQueryResultListModel {
	private String datetime;
	private String remark;

	public String getDatetime() {
		return datetime;
	}

	public String getRemark() {
		return remark;
	}
}
