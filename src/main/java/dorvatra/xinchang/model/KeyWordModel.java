/*
 * Holds one mutable search keyword.
 */
package dorvatra.xinchang.model;

/**
 * 搜索历史的关键字
 */
public class KeyWordModel {
	private String keyWord;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
