/*
 * Describes one village in the full list, carrying an ID, a name and a grouping letter that it
 * also exposes as its index key.
 */
package dorvatra.xinchang.model;

import com.huahan.utils.imp.Indexable;

/**
 * 全部乡村(按字母分组)
 */
public class CountryAllListModel implements Indexable {
	private String id;
	private String letter;
	private String countryname;

	public String getId() {
		return id;
	}

	public String getLetter() {
		return letter;
	}

	public String getCountryname() {
		return countryname;
	}

	@Override
	public String getIndexKey() {
		// Returns the same letter value as getLetter, so the index key and the displayed letter
		// can never disagree.
		return letter;
	}
}
