/*
 * Read-only record of one traffic violation; penalty points and fine are strings.
 */
package dorvatra.xinchang.model;

/**
 * 一条违章记录：行为、时间、地点、扣分、罚款
 */
public class InllegalListModel {
	private String act;
	private String date;
	private String area;
	/**
	 * fen and money are text, so sums across records need parsing first.
	 */
	private String fen;
	private String money;

	public String getAct() {
		return act;
	}

	public String getDate() {
		return date;
	}

	public String getArea() {
		return area;
	}

	public String getFen() {
		return fen;
	}

	public String getMoney() {
		return money;
	}
}
