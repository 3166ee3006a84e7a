/*
 * Read-only record of one courier company in a lettered list, exposing code, name, phone and logo
 * through getters.
 */
package dorvatra.xinchang.model;

import com.huahan.utils.imp.Indexable;

/**
 * 快递公司：com为查询用的公司代码，名字、电话、logo(原图,大图,小图)是URL编码的，letter为索引的字母
 */
public class EmsCallListModel implements Indexable {
	private String com;
	private String transportname;
	private String telephone;
	private String logo;
	/**
	 * There is no getLetter, so the letter value can only be read through getIndexKey.
	 */
	private String letter;

	public String getCom() {
		return com;
	}

	public String getTransportname() {
		return transportname;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getLogo() {
		return logo;
	}

	@Override
	public String getIndexKey() {
		// Returns the raw letter field, so two companies with the same letter share one index key.
		return letter;
	}
}
