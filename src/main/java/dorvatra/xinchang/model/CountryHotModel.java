/*
 * Read-only record of one featured village: ID, name and image string, with no setters.
 */
package dorvatra.xinchang.model;

/**
 * 热门和推荐的乡村
 */
public class CountryHotModel {
	private String id;
	private String countryname;
	private String countryimg;

	public String getId() {
		return id;
	}

	public String getCountryname() {
		return countryname;
	}

	public String getCountryimg() {
		return countryimg;
	}
}
