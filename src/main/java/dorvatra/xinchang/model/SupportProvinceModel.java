/*
 * Read-only pairing of a province name with the city records nested under it; the list is null
 * until filled.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

/**
 * 违章查询支持的省份和它的城市
 */
public class SupportProvinceModel {
	private String province;
	private ArrayList<SupportCityNameModel> citys;

	public String getProvince() {
		return province;
	}

	public ArrayList<SupportCityNameModel> getCitys() {
		return citys;
	}
}
