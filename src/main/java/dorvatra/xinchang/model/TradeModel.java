/*
 * Read-only, serializable record of one list row, its three values kept as plain strings.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

/**
 * 行业信息列表(TradelistAdapter)：标题、简介、图片
 */
public class TradeModel implements Serializable {
	private String title;
	private String tradeBiref;
	private String tradeImage;

	public String getTitle() {
		return title;
	}

	public String getTradeBiref() {
		return tradeBiref;
	}

	public String getTradeImage() {
		return tradeImage;
	}
}
